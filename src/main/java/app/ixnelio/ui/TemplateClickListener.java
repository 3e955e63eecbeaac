/*
 * Click handler that TemplateAdapter creates for each row, where mode picks the action. Modes 0
 * and 1 run the same code: they put the template into a MessageTemplateDialog's arguments and show
 * the dialog through the host activity's support fragment manager. Any other mode opens a
 * confirmation dialog whose Delete button hands the template to an ActionDialogListener. Every
 * mode does nothing when birthReminderHost is null. Every mode casts the host's activity field to
 * TemplateManagementActivity, which throws ClassCastException if that field holds any other type.
 */
package app.ixnelio.ui;

import android.os.Bundle;
import android.view.View;

import app.prefs.BirthReminderHost;
import app.carousel.ActionDialogListener;
import com.bradevio.ixnelio.models.MessageTemplate;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bradevio.ixnelio.ui.TemplateManagementActivity;

public final class TemplateClickListener implements View.OnClickListener {
    public final int mode;
    public final BirthReminderHost birthReminderHost;
    public final MessageTemplate messageTemplate;

    public TemplateClickListener(BirthReminderHost birthReminderHost, MessageTemplate messageTemplate, int i) {
        this.mode = i;
        this.birthReminderHost = birthReminderHost;
        this.messageTemplate = messageTemplate;
    }

    // Modes 0 and 1 open the edit dialog, any other mode asks to delete the template.
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // A null host means the click is silently ignored.
                if (birthReminderHost != null) {
                    TemplateManagementActivity templateManagementActivity = (TemplateManagementActivity) birthReminderHost.activity;
                    MessageTemplateDialog messageTemplateDialog = new MessageTemplateDialog();
                    Bundle bundle = new Bundle();
                    // The template travels as a Parcelable under the key "template", and the
                    // dialog reads it back from its arguments; fragment arguments are kept when
                    // the fragment is recreated.
                    bundle.putParcelable("template", messageTemplate);
                    messageTemplateDialog.setArguments(bundle);
                    // "edit_template" is the fragment tag, so the dialog can later be found by
                    // that name in the fragment manager.
                    messageTemplateDialog.show(templateManagementActivity.getSupportFragmentManager(), "edit_template");
                    return;
                }
                return;
            case 1:
                if (birthReminderHost != null) {
                    TemplateManagementActivity templateManagementActivity2 = (TemplateManagementActivity) birthReminderHost.activity;
                    MessageTemplateDialog messageTemplateDialog2 = new MessageTemplateDialog();
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("template", messageTemplate);
                    messageTemplateDialog2.setArguments(bundle2);
                    messageTemplateDialog2.show(templateManagementActivity2.getSupportFragmentManager(), "edit_template");
                    return;
                }
                return;
            default:
                if (birthReminderHost != null) {
                    TemplateManagementActivity templateManagementActivity3 = (TemplateManagementActivity) birthReminderHost.activity;
                    // Building the dialog on the activity ties its theme and lifetime to that
                    // activity.
                    MaterialAlertDialogBuilder confirmDialogBuilder = new MaterialAlertDialogBuilder(templateManagementActivity3);
                    confirmDialogBuilder.setTitle("Delete Template");
                    confirmDialogBuilder.setMessage("Are you sure you want to delete this template?");
                    // The template is deleted only through this listener, so nothing changes
                    // unless the user confirms.
                    confirmDialogBuilder.setPositiveButton("Delete", new ActionDialogListener(templateManagementActivity3, 11, messageTemplate));
                    // A null listener still lets Cancel close the dialog, because dialog buttons
                    // dismiss it by default.
                    confirmDialogBuilder.setNegativeButton("Cancel", null);
                    confirmDialogBuilder.show();
                    return;
                }
                return;
        }
    }
}
