/*
 * Mutable holder for one DatabaseWrapper reference, which stays null until some code assigns
 * callback.
 */
package app.sqlite.wrap;

public final class CallbackRef {
    public DatabaseWrapper callback = null;
}
