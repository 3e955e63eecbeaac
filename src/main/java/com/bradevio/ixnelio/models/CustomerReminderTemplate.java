/*
 * Holds a named reminder template with separate SMS and WhatsApp texts, an active flag and two
 * timestamps, and can travel between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel read and write the same seven fields in the same order. Any field added to one
 * of them must be added at the same position in the other, or every later value is read from the
 * wrong slot.
 */
package com.bradevio.ixnelio.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class representing a customer reminder template
 */
public class CustomerReminderTemplate implements Parcelable {
    private int id;
    private String name;
    private String smsTemplate;
    private String whatsappTemplate;
    private long createdAt;
    private long updatedAt;
    private boolean isActive;

    public CustomerReminderTemplate() {}

    // Getters and Setters
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getSmsTemplate() { return smsTemplate; }
    public void setSmsTemplate(String smsTemplate) { this.smsTemplate = smsTemplate; }

    public String getWhatsappTemplate() { return whatsappTemplate; }
    public void setWhatsappTemplate(String whatsappTemplate) { this.whatsappTemplate = whatsappTemplate; }

    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }

    public long getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }

    public boolean isActive() { return isActive; }
    public void setActive(boolean active) { isActive = active; }


    @Override
    public String toString() {
        // Returns only the name, so anything that shows the object through toString shows its
        // name; a template without a name yields null.
        return name;
    }

    // Parcelable implementation
    public CustomerReminderTemplate(Parcel in) {
        id = in.readInt();
        name = in.readString();
        smsTemplate = in.readString();
        whatsappTemplate = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isActive = in.readByte() != 0;
        createdAt = in.readLong();
        updatedAt = in.readLong();
    }

    public static final Creator<CustomerReminderTemplate> CREATOR = new Creator<CustomerReminderTemplate>() {
        @Override
        public CustomerReminderTemplate createFromParcel(Parcel in) {
            return new CustomerReminderTemplate(in);
        }

        @Override
        public CustomerReminderTemplate[] newArray(int size) {
            return new CustomerReminderTemplate[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(smsTemplate);
        dest.writeString(whatsappTemplate);
        // The active flag goes before the timestamps here because the Parcel constructor reads it
        // from that position.
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
    }
}
