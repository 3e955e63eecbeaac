/*
 * Reports that an operation finished, or that it failed with a message.
 */
package app.reminder2;

public interface ResultCallback {
    void onDone();

    void onFailure(String errorMessage);
}
