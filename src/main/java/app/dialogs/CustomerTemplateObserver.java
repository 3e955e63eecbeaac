/*
 * LiveData observer for the template list screen, where the meaning of the value depends only on
 * kind. Kind 0 hands a new list of templates to the adapter. Any other kind reports a delete
 * result as a short toast.
 */
package app.dialogs;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bradevio.ixnelio.activities.CustomerReminderTemplateActivity;

import java.util.List;

public final class CustomerTemplateObserver implements Observer {
    public final int kind;
    public final CustomerReminderTemplateActivity activity;

    public CustomerTemplateObserver(CustomerReminderTemplateActivity customerReminderTemplateActivity, int kind) {
        this.kind = kind;
        this.activity = customerReminderTemplateActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        CustomerReminderTemplateActivity customerReminderTemplateActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The raw Object is cast to List, so a value of any other type throws
                // ClassCastException here.
                customerReminderTemplateActivity.adapter.submitList((List) obj);
                break;
            default:
                Boolean bool = (Boolean) obj;
                // Unboxing a null Boolean throws NullPointerException, so the posted delete result
                // must be non-null.
                if (bool.booleanValue()) {
                    Toast.makeText(customerReminderTemplateActivity, "Template deleted successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(customerReminderTemplateActivity, "Failed to delete template", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
