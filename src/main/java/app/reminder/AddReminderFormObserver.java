/*
 * One observer class serves several LiveData sources of the add reminder form. The mode given at
 * construction decides how the untyped value is cast and which of the owner's views it updates.
 * Modes 0 and the default case replace the adapter of the owner's templateInput, and mode 1
 * updates the owner's deliveryGroup. Only views the owner already holds are touched, so the
 * owner's views must exist before any value is delivered.
 */
package app.reminder;

import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import androidx.lifecycle.Observer;

import com.bradevio.ixnelio.R;

import java.util.List;

import app.calllog.viewmodel.DeliveryMethodViewModel;

/**
 * Mode 0 fills the template name list, mode 1 checks the delivery radio button, and any other mode
 * fills the template list without an empty check.
 */
public final class AddReminderFormObserver implements Observer {
    /**
     * Fixed for the observer's lifetime. The observed value must match it: a List for 0 and the
     * default, and a DeliveryMethod for 1.
     */
    public final int mode;
    public final AddReminderFragment owner;

    public AddReminderFormObserver(AddReminderFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        switch (mode) {
            case 0:
                // The raw List cast is unchecked. The items appear in the dropdown through their
                // toString text.
                List<String> templateNames = (List) value;
                AddReminderFragment bindingEvent = owner;
                // A null or empty list keeps the adapter that is already set.
                if (templateNames != null && !templateNames.isEmpty()) {
                    // Each non-empty update builds a new adapter over this list rather than
                    // changing the old one. requireContext throws if the fragment is not attached
                    // when the value arrives.
                    final ArrayAdapter adapter = new ArrayAdapter(
                            bindingEvent.requireContext(),
                            android.R.layout.simple_dropdown_item_1line,
                            templateNames);
                    bindingEvent.templateInput.setAdapter(adapter);
                }
                break;
            case 1:
                final DeliveryMethodViewModel.DeliveryMethod method = (DeliveryMethodViewModel.DeliveryMethod) value;
                bindingEvent = owner;
                if (method != null) {
                    RadioButton radioButton = null;
                    switch (method) {
                        case SMS:
                            radioButton = bindingEvent.deliveryGroup.findViewById(R.id.radioSms);
                            break;
                        case WHATSAPP:
                            radioButton = bindingEvent.deliveryGroup.findViewById(R.id.radioWhatsapp);
                            break;
                        case BOTH:
                            radioButton = bindingEvent.deliveryGroup.findViewById(R.id.radioBoth);
                            break;
                    }
                    // Enum values without a case leave radioButton null, so the selection stays
                    // unchanged.
                    if (radioButton != null && !radioButton.isChecked()) {
                        radioButton.setChecked(true);
                    }
                }
                break;
            default:
                List items = (List) value;
                bindingEvent = owner;
                // Like mode 0, this takes the context through requireContext, so the owner must be
                // attached when the value is delivered.
                ArrayAdapter adapter2 = new ArrayAdapter(bindingEvent.requireContext(), android.R.layout.simple_dropdown_item_1line, items);
                // Unlike mode 0, an empty list here still replaces the adapter.
                bindingEvent.templateInput.setAdapter(adapter2);

        }
    }
}
