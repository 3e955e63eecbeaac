/*
 * Holds one call record, including an id and a link to a system call log entry, and formats its
 * duration as a clock string. Equality compares all ten fields, the processed flag and call count
 * included, and hashCode uses the same fields.
 */
package com.bradevio.ixnelio.models;

import java.util.Locale;
import java.util.Objects;

public class CallLog {
    private long systemCallLogId;
    private String phoneNumber;
    private String contactName;
    private long timestamp;
    private String callType;
    private long duration;
    private boolean isProcessed = false;
    private String date;

    private int id;

    private int callCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }



    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Treats duration as seconds. Example: 3725 gives 1 hour, 2 minutes and 5 seconds and prints
     * 1:02:05, while 125 has no hours and prints 02:05. Hours are not zero-padded, and digits
     * follow the device locale.
     */
    public String getFormattedDuration() {
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = duration % 60;

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    /**
     * String fields are compared null-safely: two nulls are equal, and null against non-null is
     * not. Because mutable fields such as id and isProcessed are included, changing one after the
     * record is put in a hash set or map changes its hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CallLog callLog = (CallLog) o;
        return id == callLog.id &&
                timestamp == callLog.timestamp &&
                duration == callLog.duration &&
                callCount == callLog.callCount &&
                isProcessed == callLog.isProcessed &&
                systemCallLogId == callLog.systemCallLogId &&
                (phoneNumber != null ? phoneNumber.equals(callLog.phoneNumber) : callLog.phoneNumber == null) &&
                (contactName != null ? contactName.equals(callLog.contactName) : callLog.contactName == null) &&
                (callType != null ? callType.equals(callLog.callType) : callLog.callType == null) &&
                (date != null ? date.equals(callLog.date) : callLog.date == null);
    }

    /** From the same fields as equals, so equal records hash alike. */
    @Override
    public int hashCode() {
        return Objects.hash(id, timestamp, duration, callCount, isProcessed, systemCallLogId, phoneNumber, contactName, callType, date);
    }



    public long getSystemCallLogId() {
        return systemCallLogId;
    }

    public void setSystemCallLogId(long systemCallLogId) {
        this.systemCallLogId = systemCallLogId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isProcessed() {
        return isProcessed;
    }

    public void setProcessed(boolean processed) {
        isProcessed = processed;
    }
}
