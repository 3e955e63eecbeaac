/*
 * Callback from the snooze dialog to the fragment that showed it.
 */
package app.snooze;

/**
 * Takes the snooze a SnoozeDialog was confirmed with, as a delay in milliseconds from now.
 */
public interface SnoozeCallback {
    void onSnooze(long delayMs);
}
