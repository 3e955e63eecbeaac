/*
 * Names twelve kinds of error, such as crash, ANR, network and storage.
 */
package app.reminder2;

public enum ErrorCategory {
    ERROR,
    CRASH,
    ANR,
    NETWORK,
    PERMISSION,
    ACCESSIBILITY,
    BATTERY,
    MEMORY,
    STORAGE,
    SECURITY,
    PERFORMANCE,
    OTHER
}
