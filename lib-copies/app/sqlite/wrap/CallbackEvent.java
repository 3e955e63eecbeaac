/*
 * Lists the callback stages that CallbackException records as the stage where a failure happened.
 */
package app.sqlite.wrap;

public enum CallbackEvent {
    ON_CONFIGURE,
    ON_CREATE,
    ON_UPGRADE,
    ON_DOWNGRADE,
    ON_OPEN
}
