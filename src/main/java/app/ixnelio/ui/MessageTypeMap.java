/*
 * Gives each MessageType ordinal a small case number: 1 for SMS, 2 for BOTH, and the default 0 for
 * every other type. Switches can then branch on that number.
 */
package app.ixnelio.ui;

import com.bradevio.ixnelio.models.MessageType;

/**
 * Ordinal lookup table used when switching on MessageType.
 */
public abstract class MessageTypeMap {
    public static final int[] $SwitchMap$com$bradevio$ixnelio$models$MessageType = new int[MessageType.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at runtime throws
        // NoSuchFieldError and leaves only its own slot at 0.
        try {
            $SwitchMap$com$bradevio$ixnelio$models$MessageType[MessageType.SMS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$bradevio$ixnelio$models$MessageType[MessageType.BOTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
