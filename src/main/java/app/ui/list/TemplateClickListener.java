/*
 * Handles clicks on a service template row. Mode 0 starts ServiceTemplateActivity for the
 * template's id. Other modes show a confirmation whose Delete button passes the host, the code 3
 * and the template to ActionDialogListener. Both do nothing when the adapter has no host.
 */
package app.ui.list;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bradevio.ixnelio.activities.ServiceListActivity;
import com.bradevio.ixnelio.activities.ServiceTemplateActivity;
import com.bradevio.ixnelio.models.ServiceTemplate;

import app.callbacks.FragmentHolder;
import app.carousel.ActionDialogListener;

public final class TemplateClickListener implements View.OnClickListener {

    // 0 opens the template editor, any other value asks to delete the template
    public final int mode;
    public final ServiceTemplate template;
    public final ServiceTemplateAdapter adapter;

    public TemplateClickListener(ServiceTemplateAdapter adapter, ServiceTemplate template, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.template = template;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FragmentHolder holder = adapter.host;
                if (holder != null) {
                    // The host's fragment field must hold a ServiceListActivity, or this cast
                    // throws ClassCastException.
                    Activity activity = (ServiceListActivity) holder.fragment;
                    Intent intent = new Intent(activity, (Class<?>) ServiceTemplateActivity.class);
                    // The editor gets only the id under "template_id", not the template object.
                    intent.putExtra("template_id", template.getId());
                    // The result returns to that activity's onActivityResult with request code
                    // 100.
                    activity.startActivityForResult(intent, 100);
                }
                break;
            default:
                holder = adapter.host;
                if (holder != null) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder((ServiceListActivity) holder.fragment);
                    builder.setTitle("Delete Template");
                    builder.setMessage("Are you sure you want to delete this service template?");
                    builder.setPositiveButton("Delete", new ActionDialogListener(holder, 3, template));
                    // A null listener lets Cancel just dismiss the dialog.
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
        }
    }
}
