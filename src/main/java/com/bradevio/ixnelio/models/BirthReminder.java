/*
 * Holds one birthday reminder and lets it travel between Android components as a Parcelable. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them, and the
 * message type travels as its enum name. getMessage and setMessage route to the SMS text or the
 * WhatsApp text according to the current message type, so set the type before the text.
 */
package com.bradevio.ixnelio.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BirthReminder implements Parcelable {
    private int id;
    private String personName;
    private String phoneNumber;
    private String birthDate;
    private String reminderTime;
    private String whatsappMessage;
    private String smsMessage;
    private String attachmentUri;
    private boolean isActive;
    private long nextScheduledTime;
    /**
     * Defaults to WHATSAPP, so a reminder built with the empty constructor reads and writes
     * whatsappMessage through getMessage and setMessage.
     */
    private MessageType messageType = MessageType.WHATSAPP;

    public BirthReminder() {
    }

    /**
     * Reads in the order writeToParcel writes: an int, seven strings, a byte, a long, then the
     * enum name. Any change to one side must be mirrored in the other, or later fields are read
     * from the wrong positions.
     */
    public BirthReminder(Parcel in) {
        id = in.readInt();
        personName = in.readString();
        phoneNumber = in.readString();
        birthDate = in.readString();
        reminderTime = in.readString();
        whatsappMessage = in.readString();
        smsMessage = in.readString();
        attachmentUri = in.readString();
        // A byte of 0 means false and any other value means true, matching the 1 or 0 that
        // writeToParcel writes.
        isActive = in.readByte() != 0;
        nextScheduledTime = in.readLong();
        // valueOf accepts only one of MessageType's constant names and throws
        // IllegalArgumentException for any other text.
        messageType = MessageType.valueOf(in.readString());
    }

    /**
     * Lets Android rebuild instances from a parcel; newArray supplies a typed array of the
     * requested size.
     */
    public static final Creator<BirthReminder> CREATOR = new Creator<BirthReminder>() {
        @Override
        public BirthReminder createFromParcel(Parcel in) {
            return new BirthReminder(in);
        }

        @Override
        public BirthReminder[] newArray(int size) {
            return new BirthReminder[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(personName);
        dest.writeString(phoneNumber);
        dest.writeString(birthDate);
        dest.writeString(reminderTime);
        dest.writeString(whatsappMessage);
        dest.writeString(smsMessage);
        dest.writeString(attachmentUri);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeLong(nextScheduledTime);
        dest.writeString(messageType.name());
    }

    // Getters and setters

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getWhatsappMessage() {
        return whatsappMessage;
    }

    public void setWhatsappMessage(String whatsappMessage) {
        this.whatsappMessage = whatsappMessage;
    }

    public String getSmsMessage() {
        return smsMessage;
    }

    public void setSmsMessage(String smsMessage) {
        this.smsMessage = smsMessage;
    }

    /**
     * Example: with messageType SMS this returns smsMessage; with WHATSAPP, the default, it
     * returns whatsappMessage. The other text is never consulted.
     */
    public String getMessage() {
        return messageType == MessageType.SMS ? smsMessage : whatsappMessage;
    }

    /**
     * Writes only the field chosen by the current type; changing the type afterwards makes
     * getMessage return the other, possibly null, field.
     */
    public void setMessage(String message) {
        if (messageType == MessageType.SMS) {
            this.smsMessage = message;
        } else {
            this.whatsappMessage = message;
        }
    }

    public String getAttachmentUri() {
        return attachmentUri;
    }

    public void setAttachmentUri(String attachmentUri) {
        this.attachmentUri = attachmentUri;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public long getNextScheduledTime() {
        return nextScheduledTime;
    }

    public void setNextScheduledTime(long nextScheduledTime) {
        this.nextScheduledTime = nextScheduledTime;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }
}
