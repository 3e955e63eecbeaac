/*
 * Four error severity levels; ErrorReport stores them in parcels by name.
 */
package app.reminder2;

public enum Severity {
    INFO,
    WARNING,
    ERROR,
    CRITICAL
}
