/*
 * Click handler for one reminder template row, built with the activity, the template and an action
 * code. Codes 0 and 1 both open EditCustomerReminderTemplateActivity with the template's id under
 * the "template_id" extra; any other code asks for delete confirmation.
 */
package app.ui.list;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.content.Intent;
import android.view.View;

import app.carousel.ActionDialogListener;
import com.bradevio.ixnelio.activities.CustomerReminderTemplateActivity;
import com.bradevio.ixnelio.activities.EditCustomerReminderTemplateActivity;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;

public final class ReminderTemplateClickListener implements View.OnClickListener {
    public final int action;
    public final CustomerReminderTemplateActivity activity;
    public final CustomerReminderTemplate template;

    /**
     * Arguments arrive as activity, template, mode, and mode becomes action.
     */
    public ReminderTemplateClickListener(CustomerReminderTemplateActivity activity, CustomerReminderTemplate template, int mode) {
        this.action = mode;
        this.activity = activity;
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                Intent intent = new Intent(activity, EditCustomerReminderTemplateActivity.class);
                intent.putExtra("template_id", template.getId());
                activity.startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(activity, EditCustomerReminderTemplateActivity.class);
                intent1.putExtra("template_id", template.getId());
                activity.startActivity(intent1);
                break;
            // The template is deleted only if the user confirms, through ActionDialogListener with
            // code 1 on the activity; Cancel has no listener and just closes the dialog.
            default: // Delete
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle("Delete Template");
                builder.setMessage("Are you sure you want to delete this template?");
                builder.setPositiveButton("Delete", new ActionDialogListener(activity, 1, this.template));
                builder.setNegativeButton("Cancel", null);
                builder.show();
                break;
        }


    }

}
