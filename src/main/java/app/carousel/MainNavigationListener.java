/*
 * Routes clicks on MainActivity's navigation controls by the action id given at construction. Id 0
 * builds and shows a support dialog with up to three link buttons. Id 6 opens the system
 * accessibility settings, and id 8 opens the profile's white-label domain in a browser. Each
 * remaining id starts one screen of the app. Most launches sit in a try block that logs or prints
 * the error and shows a toast, so a launch that throws does not crash the click.
 */
package app.carousel;

import android.widget.Toast;

import com.bradevio.ixnelio.MainActivity;
import com.bradevio.ixnelio.R;

public final class MainNavigationListener implements android.view.View.OnClickListener {
    public final int actionId;
    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.actionId) {
            case 0: {
                try {
                    // Inflating with a null parent means the root layout parameters of
                    // dialog_support are not applied; the dialog sizes the view instead.
                    android.view.View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_support, (android.view.ViewGroup) null);
                    if (dialogView == null) {
                        android.util.Log.e("MainActivity", "Failed to inflate dialog_support layout");
                        return;
                    }
                    com.google.android.material.dialog.MaterialAlertDialogBuilder alertBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
                    alertBuilder.setView(dialogView);
                    // The dialog is created before the buttons are wired, so each
                    // SupportLinkListener holds the dialog it dismisses after opening its link.
                    // Ids 0, 1 and 2 choose the video, support chat and licence chat actions.
                    androidx.appcompat.app.AlertDialog dialog = alertBuilder.create();
                    com.google.android.material.button.MaterialButton videoButton = (com.google.android.material.button.MaterialButton) dialogView.findViewById(R.id.btnVideoUrl);
                    com.google.android.material.button.MaterialButton supportButton = (com.google.android.material.button.MaterialButton) dialogView.findViewById(R.id.btnSupport);
                    com.google.android.material.button.MaterialButton moreInfoButton = (com.google.android.material.button.MaterialButton) dialogView.findViewById(R.id.btnMoreInfo);
                    // Each button is optional: if the layout lacks one of these ids, findViewById
                    // returns null and that action is not wired, while the dialog is still shown.
                    if (videoButton != null) {
                        videoButton.setOnClickListener(new SupportLinkListener(activity, dialog, 0));
                    }
                    if (supportButton != null) {
                        supportButton.setOnClickListener(new SupportLinkListener(activity, dialog, 1));
                    }
                    if (moreInfoButton != null) {
                        moreInfoButton.setOnClickListener(new SupportLinkListener(activity, dialog, 2));
                    }
                    dialog.show();
                    return;
                } catch (Exception e) {
                    android.util.Log.e("MainActivity", "Error showing support dialog", e);
                    Toast.makeText(activity, "Error showing support options", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 1: {
                try {
                    activity.startActivity(new android.content.Intent(activity, com.bradevio.ixnelio.ui.TemplateManagementActivity.class));
                    return;
                } catch (Exception e) {
                    android.util.Log.e("MainActivity", "Error opening message template", e);
                    Toast.makeText(activity, "Error opening message template", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 2: {
                try {
                    activity.startActivity(new android.content.Intent(activity, com.bradevio.ixnelio.ui.BirthReminderActivity.class));
                    return;
                } catch (Exception e) {
                    android.util.Log.e("MainActivity", "Error opening birthday reminder", e);
                    Toast.makeText(activity, "Error opening birthday reminder", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 3: {
                try {
                    activity.startActivity(new android.content.Intent(activity, com.bradevio.ixnelio.activities.ExcludedContactsListActivity.class));
                    return;
                } catch (Exception e) {
                    android.util.Log.e("MainActivity", "Error opening exclude contacts", e);
                    Toast.makeText(activity, "Error opening exclude contacts", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 4: {
                try {
                    activity.startActivity(new android.content.Intent(activity, com.bradevio.ixnelio.ui.SingleMessageActivity.class));
                    return;
                } catch (Exception e) {
                    android.util.Log.e("MainActivity", "Error opening single message", e);
                    Toast.makeText(activity, "Error opening single message", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 5: {
                try {
                    activity.startActivity(new android.content.Intent(activity, com.bradevio.ixnelio.activities.ReminderActivity.class));
                    return;
                } catch (Exception e) {
                    android.util.Log.e("MainActivity", "Error opening reminder activity", e);
                    Toast.makeText(activity, "Error opening reminders", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 6: {
                // Starts the system accessibility settings through the platform action string,
                // with no explicit component.
                android.content.Intent intent = new android.content.Intent("android.settings.ACCESSIBILITY_SETTINGS");
                activity.startActivity(intent);
                return;
            }
            case 7: {
                try {
                    activity.startActivity(new android.content.Intent(activity, com.bradevio.ixnelio.activities.CustomerReminderActivity.class));
                    return;
                } catch (Exception e) {
                    android.util.Log.e("MainActivity", "Error opening customer reminder activity", e);
                    Toast.makeText(activity, "Error opening customer reminders", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 8: {
                com.bradevio.ixnelio.models.UserProfile userProfile = activity.profileStore.getUserProfile();
                if (userProfile != null && userProfile.getWhiteLabelDomain() != null && !userProfile.getWhiteLabelDomain().isEmpty()) {
                    String url = "https://" + userProfile.getWhiteLabelDomain();
                    android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                    // Setting the package restricts the intent to Chrome, so startActivity throws
                    // ActivityNotFoundException when Chrome is absent, and the catch below handles
                    // that.
                    intent.setPackage("com.android.chrome");
                    try {
                        activity.startActivity(intent);
                        return;
                    } catch (android.content.ActivityNotFoundException e) {
                        // Chrome is not installed, let the system pick a browser
                        intent.setPackage(null);
                        activity.startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(activity, "Domain not configured", Toast.LENGTH_SHORT).show();
                return;
            }
            case 9: {
                try {
                    activity.startActivity(new android.content.Intent(activity, com.bradevio.ixnelio.ui.CallLogsActivity.class));
                    return;
                } catch (Exception e) {
                    // Cases 9, 10, 12 and the default print the stack trace and put the exception
                    // message into the toast, instead of logging under a tag.
                    e.printStackTrace();
                    Toast.makeText(activity, "Error opening call logs: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 10: {
                try {
                    activity.startActivity(new android.content.Intent(activity, com.bradevio.ixnelio.ui.SettingsActivity.class));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Error opening settings: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 12: {
                try {
                    activity.startActivity(new android.content.Intent(activity, com.bradevio.ixnelio.ui.RecurringMessageActivity.class));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Error opening recurring messages: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Any other id above 10 opens the service list.
            default: {
                // Id 11 has no case of its own, so it lands here and opens the service list, as do
                // negative ids and ids above 12.
                try {
                    activity.startActivity(new android.content.Intent(activity, com.bradevio.ixnelio.activities.ServiceListActivity.class));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Error opening services: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
}
