/*
 * Opens one support link from the support dialog that MainNavigationListener builds, then
 * dismisses that dialog. Id 0 opens a help video page, id 1 opens a WhatsApp chat with a fixed
 * number and message, and any other id opens a WhatsApp chat about the licence using the profile's
 * support number. dismiss comes after startActivity, so a failed launch leaves the dialog open and
 * shows a toast.
 */
package app.carousel;

import android.widget.Toast;

import com.bradevio.ixnelio.MainActivity;

public final class SupportLinkListener implements android.view.View.OnClickListener {
    public final int actionId;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final MainActivity activity;

    public SupportLinkListener(MainActivity activity, androidx.appcompat.app.AlertDialog alertDialog, int i) {
        this.actionId = i;
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        androidx.appcompat.app.AlertDialog alertDialog = this.dialog;
        switch (this.actionId) {
            case 0: {
                try {
                    activity.startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse("https://help.example/How-To-Use-Mobile-App")));
                    alertDialog.dismiss();
                    return;
                } catch (Exception e) {
                    android.util.Log.e("MainActivity", "Error opening video URL", e);
                    Toast.makeText(activity, "Error opening video", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 1: {
                try {
                    activity.startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse("https://api.whatsapp.com/send/?phone=910000000000&text=Need%20Support%20For%20Call%20To%20Whatsapp%20App")));
                    alertDialog.dismiss();
                    return;
                } catch (Exception e) {
                    android.util.Log.e("MainActivity", "Error opening WhatsApp", e);
                    Toast.makeText(activity, "Error opening WhatsApp", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            default: {
                try {
                    com.bradevio.ixnelio.models.UserProfile userProfile = activity.profileStore.getUserProfile();
                    // A null profile gives the empty string. That case, a null number and a blank
                    // number all fall back to the fixed number below.
                    String whiteLabelSupportNumber = userProfile != null ? userProfile.getWhiteLabelSupportNumber() : "";
                    if (whiteLabelSupportNumber == null || whiteLabelSupportNumber.trim().isEmpty()) {
                        whiteLabelSupportNumber = "910000000000";
                    }
                    // Unlike the renewal chat in ActionDialogListener, plus signs are stripped
                    // here too, so +1 (555) 010-99 becomes 155501099. The message text is written
                    // already percent-encoded.
                    String str = "https://api.whatsapp.com/send/?phone=" + whiteLabelSupportNumber.replaceAll("[^0-9]", "") + "&text=I%20Want%20To%20Know%20More%20About%20App%20Licence";
                    android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW");
                    intent.setData(android.net.Uri.parse(str));
                    activity.startActivity(intent);
                    alertDialog.dismiss();
                    return;
                } catch (Exception e) {
                    android.util.Log.e("MainActivity", "Error opening WhatsApp for license support", e);
                    Toast.makeText(activity, "Error opening WhatsApp", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
}
