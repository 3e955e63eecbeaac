/*
 * Holds one message waiting to be sent: the target number, text, a message type string, an
 * optional attachment, a source id, timing fields, a retry count and a processed flag. The
 * constructor stamps the creation time and starts the message unprocessed with no retries. All
 * other fields are set through setters, and nothing in the class changes them on its own.
 */
package com.bradevio.ixnelio.models;

/**
 * Model class representing a message queued for sending
 */
public class QueuedMessage {
    private int id;
    private String phoneNumber;
    private String message;
    /**
     * A free string rather than the MessageType enum, so any value is accepted.
     */
    private String messageType;
    private String attachmentUri;
    private int sourceId;
    private long createdAt;
    /**
     * Stays 0 until set, since the constructor does not touch it.
     */
    private long originalScheduledTime;
    private int retryCount;
    private boolean processed;
    
    public QueuedMessage() {
        // The current time is only a default; setCreatedAt replaces it with any value supplied.
        this.createdAt = System.currentTimeMillis();
        this.retryCount = 0;
        this.processed = false;
    }
    
    // Getters
    public int getId() {
        return id;
    }
    
    public String getPhoneNumber() {
        return phoneNumber;
    }
    
    public String getMessage() {
        return message;
    }
    
    public String getMessageType() {
        return messageType;
    }
    
    public String getAttachmentUri() {
        return attachmentUri;
    }
    
    public int getSourceId() {
        return sourceId;
    }
    
    public long getCreatedAt() {
        return createdAt;
    }
    
    public long getOriginalScheduledTime() {
        return originalScheduledTime;
    }
    
    public int getRetryCount() {
        return retryCount;
    }
    
    public boolean isProcessed() {
        return processed;
    }
    
    // Setters
    public void setId(int id) {
        this.id = id;
    }
    
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
    
    public void setAttachmentUri(String attachmentUri) {
        this.attachmentUri = attachmentUri;
    }
    
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
    
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setOriginalScheduledTime(long originalScheduledTime) {
        this.originalScheduledTime = originalScheduledTime;
    }
    
    /**
     * retryCount changes only through this setter; nothing here increments it.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    
    public void setProcessed(boolean processed) {
        this.processed = processed;
    }
}
