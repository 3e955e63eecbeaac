/*
 * A plain mutable record that OutgoingCallTimingDao reads and writes field by field.
 */
package model;

/**
 * One row of outgoing_call_timing: when a call with phoneNumber started and ended, in epoch
 * milliseconds, and its duration.
 */
public final class CallRecord {
    public int id;
    public String phoneNumber;
    public long startTime;
    public long endTime;
    public long duration;

    public CallRecord() {
    }

    /**
     * Leaves id at 0, so an insert gets a new id, and leaves endTime and duration at 0.
     */
    public CallRecord(String phoneNumber, long startTime) {
        this.phoneNumber = phoneNumber;
        this.startTime = startTime;
    }
}
