/*
 * Tracks one phone call in progress through public fields. A new state starts at IDLE with no
 * changes counted, updateState counts only real transitions, and answered status is read from
 * hasReachedOffhook.
 */
package com.bradevio.ixnelio.models;

public class CallState {
    public String phoneNumber;
    public long startTime;
    public long endTime;
    public long answerTime;
    public String callType;
    public boolean isActive;
    public boolean isParallel;
    public boolean hasReachedOffhook;
    public boolean isProcessed;
    public int stateChanges;
    public String currentState;

    public CallState(String phoneNumber, long startTime, String callType, boolean isActive) {
        this.phoneNumber = phoneNumber;
        this.startTime = startTime;
        this.callType = callType;
        this.isActive = isActive;
        this.isParallel = false;
        this.hasReachedOffhook = false;
        this.isProcessed = false;
        this.stateChanges = 0;
        this.currentState = "IDLE";
    }

    /**
     * While endTime is still 0, the duration runs to the current clock in milliseconds. Example:
     * start 1000 and no end, with the clock at 5000, gives 4000.
     */
    public long getDuration() {
        if (endTime > 0) {
            return endTime - startTime;
        }
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Repeating the current state is ignored, so IDLE followed by IDLE leaves stateChanges at 0.
     */
    public void updateState(String newState) {
        if (!currentState.equals(newState)) {
            currentState = newState;
            stateChanges++;
        }
    }

    public boolean wasAnswered() {
        return hasReachedOffhook;
    }
}
