/*
 * Holds one scheduled customer reminder with its delivery state, repeat settings and timestamps,
 * all in mutable fields set through plain setters. Attachments are kept twice, as a JSON string
 * and as a lazily parsed list, and the accessors for both keep the two forms in step. Status is a
 * plain string that the markAs and resetStatus methods move between values, each of them also
 * refreshing lastModifiedDateTime, while the is helpers read it back.
 */
package com.bradevio.ixnelio.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Model class representing a customer reminder scheduled for a specific customer
 */
public class CustomerReminder {
    private long id;
    private long templateId;
    private String customerName;
    private String customerPhone;
    private long triggerDateTime;
    private long originalTriggerDateTime;
    private String smsMessage;
    private String whatsappMessage;
    private String attachments; // JSON string of attachment URIs
    private String deliveryMethod;
    private String status; // PENDING, SENT, FAILED, COMPLETED, CANCELLED
    private String statusMessage;
    private int attempts;
    /**
     * Boxed so that null can mean no next attempt is set; in this class only its setter assigns
     * it.
     */
    private Long nextAttemptDateTime;
    private boolean isRepeat;
    private String repeatType;
    /**
     * Like repeatUntil, this is boxed and left null by the constructor, so callers must check for
     * null before unboxing.
     */
    private Integer repeatCount;
    private Long repeatUntil;
    private int remindBefore;
    /**
     * Stays null until markAsCompleted stamps it; the other status changes leave it as it was.
     */
    private Long completedDateTime;
    private long createdDateTime;
    private long lastModifiedDateTime;
    
    private String templateName;
    /**
     * Cached form of attachments. setAttachments clears it and setAttachmentList refills the JSON,
     * so the two fields stay in step.
     */
    private List<String> attachmentList; // Parsed from JSON

    /**
     * Starts every reminder as PENDING with no attempts and no repeat; createdDateTime and
     * lastModifiedDateTime each read the clock separately, so they can differ by a millisecond.
     */
    public CustomerReminder() {
        this.status = "PENDING";
        this.attempts = 0;
        this.isRepeat = false;
        this.remindBefore = 0;
        this.createdDateTime = System.currentTimeMillis();
        this.lastModifiedDateTime = System.currentTimeMillis();
    }

    // Getters and Setters
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public long getTemplateId() { return templateId; }
    public void setTemplateId(long templateId) { this.templateId = templateId; }

    public String getCustomerName() { return customerName; }
    public void setCustomerName(String customerName) { this.customerName = customerName; }

    public String getCustomerPhone() { return customerPhone; }
    public void setCustomerPhone(String customerPhone) { this.customerPhone = customerPhone; }

    public long getTriggerDateTime() { return triggerDateTime; }
    public void setTriggerDateTime(long triggerDateTime) { this.triggerDateTime = triggerDateTime; }

    public long getOriginalTriggerDateTime() { return originalTriggerDateTime; }
    public void setOriginalTriggerDateTime(long originalTriggerDateTime) { this.originalTriggerDateTime = originalTriggerDateTime; }

    public String getSmsMessage() { return smsMessage; }
    public void setSmsMessage(String smsMessage) { this.smsMessage = smsMessage; }

    public String getWhatsappMessage() { return whatsappMessage; }
    public void setWhatsappMessage(String whatsappMessage) { this.whatsappMessage = whatsappMessage; }

    public String getAttachments() { return attachments; }
    /**
     * Dropping the cached list here makes the next getAttachmentList call parse the new JSON
     * instead of returning the old entries.
     */
    public void setAttachments(String attachments) { this.attachments = attachments; this.attachmentList = null; }

    public String getDeliveryMethod() { return deliveryMethod; }
    public void setDeliveryMethod(String deliveryMethod) { this.deliveryMethod = deliveryMethod; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getStatusMessage() { return statusMessage; }
    public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }

    public int getAttempts() { return attempts; }
    public void setAttempts(int attempts) { this.attempts = attempts; }

    public Long getNextAttemptDateTime() { return nextAttemptDateTime; }
    public void setNextAttemptDateTime(Long nextAttemptDateTime) { this.nextAttemptDateTime = nextAttemptDateTime; }

    public boolean isRepeat() { return isRepeat; }
    public void setRepeat(boolean repeat) { this.isRepeat = repeat; }

    public String getRepeatType() { return repeatType; }
    public void setRepeatType(String repeatType) { this.repeatType = repeatType; }

    public Integer getRepeatCount() { return repeatCount; }
    public void setRepeatCount(Integer repeatCount) { this.repeatCount = repeatCount; }

    public Long getRepeatUntil() { return repeatUntil; }
    public void setRepeatUntil(Long repeatUntil) { this.repeatUntil = repeatUntil; }

    public int getRemindBefore() { return remindBefore; }
    public void setRemindBefore(int remindBefore) { this.remindBefore = remindBefore; }

    public Long getCompletedDateTime() { return completedDateTime; }
    public void setCompletedDateTime(Long completedDateTime) { this.completedDateTime = completedDateTime; }

    public long getCreatedDateTime() { return createdDateTime; }
    public void setCreatedDateTime(long createdDateTime) { this.createdDateTime = createdDateTime; }

    public long getLastModifiedDateTime() { return lastModifiedDateTime; }
    public void setLastModifiedDateTime(long lastModifiedDateTime) { this.lastModifiedDateTime = lastModifiedDateTime; }

    public String getTemplateName() { return templateName; }
    public void setTemplateName(String templateName) { this.templateName = templateName; }

    /**
     * Parses the JSON on first use and caches the result, so ["a.jpg","b.pdf"] becomes a two-item
     * list that later calls return directly. When attachments is null, each call returns a new
     * empty list and nothing is cached. Edits to the returned list are not written back to the
     * JSON string; pass the list to setAttachmentList for that. Malformed JSON makes Gson throw
     * rather than return an empty list.
     */
    public List<String> getAttachmentList() {
        if (attachmentList == null && attachments != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>(){}.getType();
            attachmentList = gson.fromJson(attachments, listType);
        }
        return attachmentList != null ? attachmentList : new ArrayList<>();
    }

    /**
     * Keeps the given list as the cache and serialises it with Gson, so a list holding a.jpg is
     * stored as ["a.jpg"]; a null list clears both forms.
     */
    public void setAttachmentList(List<String> attachmentList) {
        this.attachmentList = attachmentList;
        if (attachmentList != null) {
            Gson gson = new Gson();
            this.attachments = gson.toJson(attachmentList);
        } else {
            this.attachments = null;
        }
    }

    // Helper methods
    public boolean isPending() {
        // Each status check puts the constant first, so a null status gives false rather than an
        // exception.
        return "PENDING".equals(status);
    }

    public boolean isSent() {
        return "SENT".equals(status);
    }

    public boolean isFailed() {
        return "FAILED".equals(status);
    }

    public boolean isCompleted() {
        return "COMPLETED".equals(status);
    }

    public boolean isCancelled() {
        return "CANCELLED".equals(status);
    }

    public void markAsSent() {
        // Only status and the modification time change; attempts, statusMessage and
        // completedDateTime keep their values.
        this.status = "SENT";
        this.lastModifiedDateTime = System.currentTimeMillis();
    }

    public void markAsCompleted() {
        this.status = "COMPLETED";
        // Completion time and modification time come from two clock reads, so they may differ
        // slightly.
        this.completedDateTime = System.currentTimeMillis();
        this.lastModifiedDateTime = System.currentTimeMillis();
    }

    public void markAsFailed(String reason) {
        this.status = "FAILED";
        this.statusMessage = reason;
        // Each failure adds one attempt, so a reminder that has failed twice goes from 2 to 3
        // here; resetStatus does not clear the count, only setAttempts does.
        this.attempts++;
        this.lastModifiedDateTime = System.currentTimeMillis();
    }

    public void markAsCancelled(String reason) {
        this.status = "CANCELLED";
        // Unlike markAsFailed, cancelling leaves the attempt count unchanged.
        this.statusMessage = reason;
        this.lastModifiedDateTime = System.currentTimeMillis();
    }

    public void resetStatus() {
        // Returns the reminder to PENDING and clears the reason, but keeps attempts,
        // nextAttemptDateTime and completedDateTime as they were.
        this.status = "PENDING";
        this.statusMessage = null;
        this.lastModifiedDateTime = System.currentTimeMillis();
    }
}
