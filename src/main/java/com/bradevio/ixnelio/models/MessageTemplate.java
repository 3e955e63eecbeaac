/*
 * Describes one message template: its name and text, the call response type it applies to, an
 * on/off flag and optional attachment details. Android can pass it between components as a
 * Parcelable, with both enums carried as their constant names. writeToParcel and the Parcel
 * constructor must keep the same field order, or every later field is read from the wrong slot.
 */
package com.bradevio.ixnelio.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageTemplate implements Parcelable {
    
    /**
     * Call outcomes a template can be tied to; the constant names go into parcels, so renaming one
     * makes valueOf fail on parcels written with the old name.
     */
    public enum CallResponseType {
        RECEIVED, MISSED, OUTGOING
    }

    /**
     * Also stored by name in parcels; a null type is allowed and is written as a null string.
     */
    public enum AttachmentType {
        TEXT_ONLY, IMAGE, VIDEO, PDF, GIF
    }

    private int id;
    private String name;
    private String messageText;
    private CallResponseType callType;
    private boolean isActive;

    private String attachmentUri;
    private String contentUri;
    private AttachmentType attachmentType; // Type of attachment (TEXT_ONLY, IMAGE, VIDEO, PDF, GIF)
    private String attachmentCaption;    // Caption for the attachment

    public MessageTemplate() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public CallResponseType getCallType() {
        return callType;
    }

    public void setCallType(CallResponseType callType) {
        this.callType = callType;
    }

    /**
     * This pair and getCallType/setCallType read and write the same callType field, so either name
     * works.
     */
    public void setCallResponseType(CallResponseType callType) {
        this.callType = callType;
    }

    public CallResponseType getCallResponseType() {
        return callType;
    }

    /**
     * Gives the fixed label Enabled or Disabled from isActive for display.
     */
    public String getStatusText() {
        return isActive ? "Enabled" : "Disabled";
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getAttachmentUri() {
        return attachmentUri;
    }

    public void setAttachmentUri(String attachmentUri) {
        this.attachmentUri = attachmentUri;
    }

    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public AttachmentType getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(AttachmentType attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getAttachmentCaption() {
        return attachmentCaption;
    }

    public void setAttachmentCaption(String attachmentCaption) {
        this.attachmentCaption = attachmentCaption;
    }

    // Parcelable implementation
    public MessageTemplate(Parcel in) {
        id = in.readInt();
        name = in.readString();
        messageText = in.readString();
        // valueOf rebuilds the enum from the stored name, so the string MISSED gives
        // CallResponseType.MISSED; an unknown name throws IllegalArgumentException.
        callType = CallResponseType.valueOf(in.readString());
        isActive = in.readByte() != 0;
        attachmentUri = in.readString();
        contentUri = in.readString();
        String attachmentTypeStr = in.readString();
        // A null string stands for no attachment type, so it becomes null again instead of being
        // passed to valueOf, which would throw.
        attachmentType = attachmentTypeStr != null ? AttachmentType.valueOf(attachmentTypeStr) : null;
        attachmentCaption = in.readString();
    }

    public static final Creator<MessageTemplate> CREATOR = new Creator<MessageTemplate>() {
        @Override
        public MessageTemplate createFromParcel(Parcel in) {
            return new MessageTemplate(in);
        }

        @Override
        public MessageTemplate[] newArray(int size) {
            return new MessageTemplate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(messageText);
        // Written by name with no null branch, so callType must be set before the template is
        // parcelled.
        dest.writeString(callType.name());
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(attachmentUri);
        dest.writeString(contentUri);
        // This null check mirrors the one on read, so a missing attachment type stays null across
        // the round trip.
        dest.writeString(attachmentType != null ? attachmentType.name() : null);
        dest.writeString(attachmentCaption);
    }

    
}
