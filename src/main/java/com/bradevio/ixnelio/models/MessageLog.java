/*
 * Plain holder for one logged message: the number, the text, a timestamp, whether it was sent and
 * any error, plus a call type and a last-message time. It declares no constructor, so unset fields
 * start as 0, null or false, and every value is set and read through matching accessors.
 */
package com.bradevio.ixnelio.models;

public class MessageLog {
    private int id;
    private String phoneNumber;
    private String message;
    private long timestamp;
    private boolean sent;
    private String error;
    /**
     * Kept apart from timestamp; nothing in this class derives one from the other.
     */
    private long lastMessageTime;
    private String callType;

    public String getCallType() { return callType; }

    public String getError() { return error; }

    public int getId() { return id; }
    
    public long getLastMessageTime() { 
        return lastMessageTime; 
    }
    public String getMessage() { return message; }

    public String getPhoneNumber() { return phoneNumber; }

    public long getTimestamp() { return timestamp; }

    public boolean isSent() { return sent; }

    public void setCallType(String callType) { this.callType = callType; }

    public void setError(String error) { this.error = error; }

    public void setId(int id) { this.id = id; }

    public void setLastMessageTime(long lastMessageTime) { 
        this.lastMessageTime = lastMessageTime; 
    }
    public void setMessage(String message) { this.message = message; }

    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    public void setSent(boolean sent) { this.sent = sent; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
