/*
 * Holds one reminder's text, schedule and lifecycle as a mutable bean. Plain getters and setters
 * expose every field, while complete() and snooze() change the status or trigger time and stamp
 * the modification time from the system clock. All times are epoch milliseconds, so they compare
 * directly with System.currentTimeMillis().
 */
package com.bradevio.ixnelio.models;

public class Reminder {
    private long id;
    private String title;
    private String details;
    /**
     * Epoch milliseconds at which the reminder is due; snooze() replaces it with a time counted
     * from now, not from the old value.
     */
    private long triggerDateTime; // System.currentTimeMillis()
    private boolean isRepeat;
    private String repeatType;
    private String repeatValue;
    
    /**
     * Meant to hold STATUS_PENDING or STATUS_COMPLETED, but the setter accepts any string and the
     * field is null until set.
     */
    private String status; // PENDING, COMPLETED
    /**
     * Stays 0 until complete() runs.
     */
    private long completedDateTime;
    
    private long createdDateTime;
    private long lastModifiedDateTime;
    
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_COMPLETED = "COMPLETED";

    private String phoneNumber;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    
    public String getDetails() { return details; }
    public void setDetails(String details) { this.details = details; }
    
    public long getTriggerDateTime() { return triggerDateTime; }
    public void setTriggerDateTime(long triggerDateTime) { this.triggerDateTime = triggerDateTime; }
    
    public boolean isRepeat() { return isRepeat; }
    public void setRepeat(boolean repeat) { isRepeat = repeat; }
    
    public String getRepeatType() { return repeatType; }
    public void setRepeatType(String repeatType) { this.repeatType = repeatType; }
    
    public String getRepeatValue() { return repeatValue; }
    public void setRepeatValue(String repeatValue) { this.repeatValue = repeatValue; }
    
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    
    public long getCompletedDateTime() { return completedDateTime; }
    public void setCompletedDateTime(long completedDateTime) { this.completedDateTime = completedDateTime; }
    
    public long getCreatedDateTime() { return createdDateTime; }
    public void setCreatedDateTime(long createdDateTime) { this.createdDateTime = createdDateTime; }
    
    public long getLastModifiedDateTime() { return lastModifiedDateTime; }
    public void setLastModifiedDateTime(long lastModifiedDateTime) { this.lastModifiedDateTime = lastModifiedDateTime; }

    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    /**
     * Marks the reminder done and records both the completion and modification times; calling it
     * again overwrites both with the new moment.
     */
    public void complete() {
        this.status = STATUS_COMPLETED;
        this.completedDateTime = System.currentTimeMillis();
        this.lastModifiedDateTime = System.currentTimeMillis();
    }

    /**
     * Sets the trigger to now plus the duration, so a 600000 ms snooze at 1,000,000 ms gives
     * 1,600,000 ms; zero or a negative value makes it due at once, and the status is left
     * unchanged.
     */
    public void snooze(long snoozeDurationMs) {
        this.triggerDateTime = System.currentTimeMillis() + snoozeDurationMs;
        this.lastModifiedDateTime = System.currentTimeMillis();
    }
}
