/*
 * Immutable bundle of call counts and durations for the missed, received and outgoing groups. All
 * six values are fixed in the constructor and only read back through getters. Durations are kept
 * as strings already formatted by the caller, not as numbers.
 */
package com.bradevio.ixnelio.models;

public class CallStats {
    private final int missedCount;
    private final String missedDuration;
    private final int receivedCount;
    private final String receivedDuration;
    private final int outgoingCount;
    private final String outgoingDuration;

    /**
     * Arguments come in count-then-duration pairs, in the order missed, received, outgoing.
     */
    public CallStats(int missedCount, String missedDuration,
                     int receivedCount, String receivedDuration,
                     int outgoingCount, String outgoingDuration) {
        this.missedCount = missedCount;
        this.missedDuration = missedDuration;
        this.receivedCount = receivedCount;
        this.receivedDuration = receivedDuration;
        this.outgoingCount = outgoingCount;
        this.outgoingDuration = outgoingDuration;
    }

    public int getMissedCount() { return missedCount; }
    public String getMissedDuration() { return missedDuration; }
    public int getReceivedCount() { return receivedCount; }
    public String getReceivedDuration() { return receivedDuration; }
    public int getOutgoingCount() { return outgoingCount; }
    public String getOutgoingDuration() { return outgoingDuration; }
}
