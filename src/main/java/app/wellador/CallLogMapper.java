/*
 * Function whose behaviour is chosen by kind. Kind 0 ignores its input and returns a new empty
 * ConcurrentHashMap, kind 1 returns a CallLog's system call-log id, and any other kind returns a
 * CustomerReminderTemplate's name.
 */
package app.wellador;

import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class CallLogMapper implements Function {
    public final int kind;

    public CallLogMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException for a non-String input; otherwise the value
                // is unused.
                String str = (String) obj;
                return new ConcurrentHashMap();
            case 1:
                return ((CallLog) obj).getSystemCallLogId();
            default:
                return ((CustomerReminderTemplate) obj).getName();
        }
    }
}
