/*
 * Names ten places an error can come from, such as memory or network.
 */
package app.reminder2;

public enum ErrorSource {
    MEMORY,
    SECURITY,
    STORAGE,
    NETWORK,
    PERMISSION,
    ACCESSIBILITY,
    BATTERY,
    ANR,
    CRASH,
    ERROR
}
