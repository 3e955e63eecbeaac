/*
 * Maps each CallbackEvent ordinal to a fixed case number from 1 to 5, so a switch can branch on
 * stable numbers; for example ON_UPGRADE, ordinal 2, maps to 3.
 */
package app.sqlite.wrap;

public abstract class CallbackEventOrdinals {
    public static final int[] $SwitchMap$app$sqlite$wrap$CallbackEvent;

    static {
        int[] is = new int[CallbackEvent.values().length];
        // Each slot is set in its own try block, so a constant that is absent at run time
        // (NoSuchFieldError) skips only its own slot, and that slot stays 0.
        try {
            is[CallbackEvent.ON_CONFIGURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[CallbackEvent.ON_CREATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[CallbackEvent.ON_UPGRADE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[CallbackEvent.ON_DOWNGRADE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[CallbackEvent.ON_OPEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$sqlite$wrap$CallbackEvent = is;
    }
}
