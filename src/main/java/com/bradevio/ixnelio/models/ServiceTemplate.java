/*
 * Describes a monthly series of reminders for one customer's service, holding the message, contact
 * details and attachment along with a count of reminders already sent. getNextReminderDate() and
 * isCompleted() derive the schedule from firstReminderDate, lastReminderSent, remindersSent and
 * monthlyIntervals. Callers must update lastReminderSent and remindersSent through their setters
 * after each send, or the schedule does not advance.
 */
package com.bradevio.ixnelio.models;

import android.net.Uri;

import java.util.Calendar;
import java.util.Date;

public class ServiceTemplate {
    private long id;
    private String serviceName;
    private String message;
    private String reminderTime;
    private int remindBeforeDays;
    private int monthlyIntervals;
    private Uri attachmentUri;
    /**
     * New templates start active.
     */
    private boolean isActive = true;
    private String customerName;
    private String phoneNumber;
    private Date firstReminderDate;
    /**
     * Number of reminders sent so far; isCompleted() compares it with monthlyIntervals.
     */
    private int remindersSent = 0;
    private Date lastReminderSent;

    public Uri getAttachmentUri() {
        return attachmentUri;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Date getFirstReminderDate() {
        return firstReminderDate;
    }

    public long getId() {
        return id;
    }

    public Date getLastReminderSent() {
        return lastReminderSent;
    }

    public String getMessage() {
        return message;
    }

    public int getMonthlyIntervals() {
        return monthlyIntervals;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Returns null once the series is completed; before any send it gives firstReminderDate, and
     * after one it gives one calendar month past the last send. Calendar clamps short months, so a
     * last send on 31 January yields 28 or 29 February.
     */
    public Date getNextReminderDate() {
        if (isCompleted()) return null;
        Calendar cal = Calendar.getInstance();
        if (lastReminderSent == null) {
            cal.setTime(firstReminderDate);
        } else {
            cal.setTime(lastReminderSent);
            cal.add(Calendar.MONTH, 1);
        }
        return cal.getTime();
    }

    /**
     * True once the sent count reaches the planned count, for example 3 of 3; with
     * monthlyIntervals left at 0, a new template already counts as completed.
     */
    public boolean isCompleted() {
        return remindersSent >= monthlyIntervals;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getRemindBeforeDays() {
        return remindBeforeDays;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public int getRemindersSent() {
        return remindersSent;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setAttachmentUri(Uri attachmentUri) {
        this.attachmentUri = attachmentUri;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setFirstReminderDate(Date firstReminderDate) {
        this.firstReminderDate = firstReminderDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastReminderSent(Date lastReminderSent) {
        this.lastReminderSent = lastReminderSent;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMonthlyIntervals(int monthlyIntervals) {
        this.monthlyIntervals = monthlyIntervals;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRemindBeforeDays(int remindBeforeDays) {
        this.remindBeforeDays = remindBeforeDays;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setRemindersSent(int remindersSent) {
        this.remindersSent = remindersSent;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
