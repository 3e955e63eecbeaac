/*
 * Maps each DeliveryMethod constant's ordinal to a fixed case number: 1 for SMS, 2 for WHATSAPP
 * and 3 for BOTH. Switches on the enum keep working if the constant order changes.
 */
package app.reminder;

import app.calllog.viewmodel.DeliveryMethodViewModel;

/* Switch indices for the delivery method constants. */
public abstract class DeliveryMethodSwitchMap {
    /**
     * Sized to the enum's constant count; any constant not listed keeps 0.
     */
    public static final int[] $SwitchMap$app$calllog$viewmodel$DeliveryMethodViewModel$DeliveryMethod =
            new int[DeliveryMethodViewModel.DeliveryMethod.values().length];

    static {
        // Catching NoSuchFieldError lets the class load even if a constant is missing at runtime.
        try {
            $SwitchMap$app$calllog$viewmodel$DeliveryMethodViewModel$DeliveryMethod[DeliveryMethodViewModel.DeliveryMethod.SMS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$calllog$viewmodel$DeliveryMethodViewModel$DeliveryMethod[DeliveryMethodViewModel.DeliveryMethod.WHATSAPP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$calllog$viewmodel$DeliveryMethodViewModel$DeliveryMethod[DeliveryMethodViewModel.DeliveryMethod.BOTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
