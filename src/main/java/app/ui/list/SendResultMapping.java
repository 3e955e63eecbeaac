/*
 * Maps SendResult constants to small case numbers for switch statements, indexed by ordinal().
 */
package app.ui.list;

import app.wellador.SendResult;

// Switch table for SendResult constants
public abstract class SendResultMapping {
    /**
     * SUCCESS, INVALID_NUMBER and TEMPORARY_FAILURE get 1, 2 and 3, and any other constant reads
     * 0; a constant missing at run time is skipped by the NoSuchFieldError catch.
     */
    public static final int[] $SwitchMap$app$ixnelio$messaging$SendResult = new int[SendResult.values().length];

    static {
        try {
            $SwitchMap$app$ixnelio$messaging$SendResult[SendResult.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$ixnelio$messaging$SendResult[SendResult.INVALID_NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$ixnelio$messaging$SendResult[SendResult.TEMPORARY_FAILURE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
