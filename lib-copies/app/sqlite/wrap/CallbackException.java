/*
 * Unchecked exception that pairs a failure with the CallbackEvent stage it came from; getCause
 * returns the cause kept in this class's own field, which is the same object handed to the
 * superclass.
 */
package app.sqlite.wrap;

public final class CallbackException extends RuntimeException {
    public final CallbackEvent callbackName;
    public final Throwable cause;

    public CallbackException(CallbackEvent callbackEvent, Throwable cause) {
        super(cause);
        F2.h.f(callbackEvent, "callbackName");
        this.callbackName = callbackEvent;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
