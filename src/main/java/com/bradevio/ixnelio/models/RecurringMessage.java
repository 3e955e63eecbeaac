/*
 * Describes a message to resend on a schedule: the target number, text, an optional attachment, an
 * interval in days, a time-of-day string, an active flag, and the last and next send times. It
 * holds no scheduling logic and stores the times as given. As a Parcelable, its Parcel constructor
 * and writeToParcel share one order that differs from the field order, with attachmentUri last in
 * the parcel.
 */
package com.bradevio.ixnelio.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RecurringMessage implements Parcelable {
    private int id;
    private String phoneNumber;
    private String messageText;
    private String attachmentUri;
    private int intervalDays;
    /**
     * Kept as text; this class never parses it or checks its format.
     */
    private String messageTime;
    private boolean isActive;
    private long lastSentTime;
    private long nextScheduledTime;
    
    /**
     * Leaves every field at its default, so a new instance has interval 0, is inactive and has no
     * send times.
     */
    public RecurringMessage() {
    }
    
    public RecurringMessage(Parcel in) {
        id = in.readInt();
        phoneNumber = in.readString();
        messageText = in.readString();
        intervalDays = in.readInt();
        messageTime = in.readString();
        isActive = in.readByte() != 0;
        lastSentTime = in.readLong();
        nextScheduledTime = in.readLong();
        // Read last to match writeToParcel, which writes it after the times; moving only one side
        // shifts every later value.
        attachmentUri = in.readString();
    }
    
    public static final Creator<RecurringMessage> CREATOR = new Creator<RecurringMessage>() {
        @Override
        public RecurringMessage createFromParcel(Parcel in) {
            return new RecurringMessage(in);
        }
        
        @Override
        public RecurringMessage[] newArray(int size) {
            return new RecurringMessage[size];
        }
    };
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public String getPhoneNumber() {
        return phoneNumber;
    }
    
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    
    public String getMessageText() {
        return messageText;
    }
    
    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }
    
    public int getIntervalDays() {
        return intervalDays;
    }
    
    public void setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
    }
    
    public String getMessageTime() {
        return messageTime;
    }
    
    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }
    
    public boolean isActive() {
        return isActive;
    }
    
    public void setActive(boolean active) {
        isActive = active;
    }
    
    public long getLastSentTime() {
        return lastSentTime;
    }
    
    public void setLastSentTime(long lastSentTime) {
        this.lastSentTime = lastSentTime;
    }
    
    public long getNextScheduledTime() {
        return nextScheduledTime;
    }
    
    public void setNextScheduledTime(long nextScheduledTime) {
        this.nextScheduledTime = nextScheduledTime;
    }
    
    public String getAttachmentUri() {
        return attachmentUri;
    }

    public void setAttachmentUri(String attachmentUri) {
        this.attachmentUri = attachmentUri;
    }
    
    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(phoneNumber);
        dest.writeString(messageText);
        dest.writeInt(intervalDays);
        dest.writeString(messageTime);
        // The flag takes one byte, 1 when active, and any non-zero byte reads back as true.
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeLong(lastSentTime);
        dest.writeLong(nextScheduledTime);
        // Must stay last, after nextScheduledTime, so the Parcel constructor reads it from the
        // matching position.
        dest.writeString(attachmentUri);
    }
}
