/*
 * Provides, per kind, the SQL and parameter binding of Room's delete and update adapters for five
 * tables, and holds the static binders that TableInsertAdapter reuses. Room compiles createQuery's
 * text and calls bind once per entity before running the statement. A delete binds only the id at
 * index 1; an update binds the whole entity through the shared binder, then the id again for the
 * WHERE clause. The entity arrives as Object and is cast by kind, so an adapter must only be given
 * entities of its own table.
 */
package app.monitor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bradevio.ixnelio.models.BirthReminder;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.ExcludedContact;
import com.bradevio.ixnelio.models.MessageTemplate;
import com.bradevio.ixnelio.models.QueuedMessage;
import com.bradevio.ixnelio.models.RecurringMessage;

/**
 * The delete and update adapters of the DAOs, by kind: 1 delete / 2 update birth_reminders,
 * 4 delete / 5 update customer_reminders, 6 delete excluded_contacts, 7 delete message_templates,
 * 9 update queued_messages, 10 delete / 11 update recurring_messages. An update binds every column
 * and then the id of its WHERE.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ReminderWriteAdapter extends EntityDeletionOrUpdateAdapter {
    // Chooses the table and the operation; it cannot change, because Room compiles the createQuery
    // text once and reuses it.
    public final int kind;

    public ReminderWriteAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Kinds 3 and 8 have no case. Any kind not listed, 11 included, takes the
        // recurring_messages update in default.
        switch (this.kind) {
            case 1:
                return "DELETE FROM `birth_reminders` WHERE `id` = ?";
            case 2:
                // UPDATE OR ABORT: a constraint violation ends the statement, undoes its changes
                // and raises an exception to the caller. The SET list writes id as well, which
                // leaves it unchanged as long as the entity's id equals the id in the WHERE
                // clause.
                return "UPDATE OR ABORT `birth_reminders` SET `id` = ?,`personName` = ?,`phoneNumber` = ?,`birthDate` = ?,`reminderTime` = ?,`whatsappMessage` = ?,`smsMessage` = ?,`attachmentUri` = ?,`isActive` = ?,`nextScheduledTime` = ?,`messageType` = ? WHERE `id` = ?";
            case 4:
                return "DELETE FROM `customer_reminders` WHERE `id` = ?";
            case 5:
                // SET has 23 parameters, so the WHERE id is parameter 24.
                return "UPDATE OR ABORT `customer_reminders` SET `id` = ?,`customer_name` = ?,`customer_phone` = ?,`template_id` = ?,`template_name` = ?,`sms_message` = ?,`whatsapp_message` = ?,`trigger_date_time` = ?,`original_trigger_date_time` = ?,`delivery_method` = ?,`is_repeat` = ?,`repeat_type` = ?,`repeat_until` = ?,`repeat_count` = ?,`remind_before` = ?,`status` = ?,`status_message` = ?,`created_date_time` = ?,`completed_date_time` = ?,`last_modified_date_time` = ?,`attempts` = ?,`next_attempt_date_time` = ?,`attachments` = ? WHERE `id` = ?";
            case 6:
                return "DELETE FROM `excluded_contacts` WHERE `id` = ?";
            case 7:
                return "DELETE FROM `message_templates` WHERE `id` = ?";
            case 9:
                return "UPDATE OR ABORT `queued_messages` SET `id` = ?,`phone_number` = ?,`message` = ?,`attachment_uri` = ?,`original_scheduled_time` = ?,`message_type` = ?,`source_id` = ?,`retry_count` = ?,`processed` = ?,`created_at` = ? WHERE `id` = ?";
            case 10:
                return "DELETE FROM `recurring_messages` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `recurring_messages` SET `id` = ?,`phoneNumber` = ?,`messageText` = ?,`intervalDays` = ?,`messageTime` = ?,`isActive` = ?,`last_sent_time` = ?,`next_scheduled_time` = ?,`attachment_uri` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The indexes bound here must match the order of the ? marks in createQuery for the same
        // kind.
        switch (this.kind) {
            case 1:
                statement.bindLong(1, ((BirthReminder) entity).getId());
                return;
            case 2:
                bindBirthReminder(statement, (BirthReminder) entity);
                // Index 12 comes after the 11 SET parameters that bindBirthReminder fills.
                statement.bindLong(12, ((BirthReminder) entity).getId());
                return;
            case 4:
                statement.bindLong(1, ((CustomerReminder) entity).getId());
                return;
            case 5:
                bindCustomerReminder(statement, (CustomerReminder) entity);
                // Index 24: bindCustomerReminder fills 1 to 23.
                statement.bindLong(24, ((CustomerReminder) entity).getId());
                return;
            case 6:
                statement.bindLong(1, ((ExcludedContact) entity).getId());
                return;
            case 7:
                statement.bindLong(1, ((MessageTemplate) entity).getId());
                return;
            case 9:
                bindQueuedMessage(statement, (QueuedMessage) entity);
                // Index 11: bindQueuedMessage fills 1 to 10.
                statement.bindLong(11, ((QueuedMessage) entity).getId());
                return;
            case 10:
                statement.bindLong(1, ((RecurringMessage) entity).getId());
                return;
            default:
                bindRecurringMessage(statement, (RecurringMessage) entity);
                // Index 10: bindRecurringMessage fills 1 to 9.
                statement.bindLong(10, ((RecurringMessage) entity).getId());
        }
    }

    // A null string binds NULL, so the column stores SQL NULL instead of a text value.
    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    // The same rule for nullable longs: a null Long binds NULL, and any other value is unboxed and
    // bound.
    static void bindLong(SupportSQLiteStatement statement, int index, Long value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    // Binds positions 1 to 11 in the column order shared by the birth_reminders insert and update,
    // so one method serves both. isActive is stored as 1 or 0; the message type enum is stored by
    // its name(), and a null type stays NULL.
    static void bindBirthReminder(SupportSQLiteStatement statement, BirthReminder entity) {
        statement.bindLong(1, entity.getId());
        bindText(statement, 2, entity.getPersonName());
        bindText(statement, 3, entity.getPhoneNumber());
        bindText(statement, 4, entity.getBirthDate());
        bindText(statement, 5, entity.getReminderTime());
        bindText(statement, 6, entity.getWhatsappMessage());
        bindText(statement, 7, entity.getSmsMessage());
        bindText(statement, 8, entity.getAttachmentUri());
        statement.bindLong(9, entity.isActive() ? 1 : 0);
        statement.bindLong(10, entity.getNextScheduledTime());
        bindText(statement, 11, entity.getMessageType() == null ? null : entity.getMessageType().name());
    }

    // Binds positions 1 to 23 in the customer_reminders column order. Primitive getters go
    // straight to statement.bindLong. The boxed values (repeat until, repeat count, completed time
    // and next attempt time) go through the bindLong helper, so an absent value is stored as NULL.
    static void bindCustomerReminder(SupportSQLiteStatement statement, CustomerReminder entity) {
        statement.bindLong(1, entity.getId());
        bindText(statement, 2, entity.getCustomerName());
        bindText(statement, 3, entity.getCustomerPhone());
        statement.bindLong(4, entity.getTemplateId());
        bindText(statement, 5, entity.getTemplateName());
        bindText(statement, 6, entity.getSmsMessage());
        bindText(statement, 7, entity.getWhatsappMessage());
        statement.bindLong(8, entity.getTriggerDateTime());
        statement.bindLong(9, entity.getOriginalTriggerDateTime());
        bindText(statement, 10, entity.getDeliveryMethod());
        statement.bindLong(11, entity.isRepeat() ? 1 : 0);
        bindText(statement, 12, entity.getRepeatType());
        bindLong(statement, 13, entity.getRepeatUntil());
        // repeatCount is an Integer, and it is widened to long only when present, because unboxing
        // a null would throw. Example: 3 binds 3, and null binds NULL.
        bindLong(statement, 14, entity.getRepeatCount() == null ? null : (long) entity.getRepeatCount());
        statement.bindLong(15, entity.getRemindBefore());
        bindText(statement, 16, entity.getStatus());
        bindText(statement, 17, entity.getStatusMessage());
        statement.bindLong(18, entity.getCreatedDateTime());
        bindLong(statement, 19, entity.getCompletedDateTime());
        statement.bindLong(20, entity.getLastModifiedDateTime());
        statement.bindLong(21, entity.getAttempts());
        bindLong(statement, 22, entity.getNextAttemptDateTime());
        bindText(statement, 23, entity.getAttachments());
    }

    // Binds positions 1 to 5 for the excluded_contacts insert (TableInsertAdapter kind 10);
    // isSelected becomes 1 or 0.
    static void bindExcludedContact(SupportSQLiteStatement statement, ExcludedContact entity) {
        statement.bindLong(1, entity.getId());
        bindText(statement, 2, entity.getName());
        bindText(statement, 3, entity.getPhoneNumber());
        bindText(statement, 4, entity.getNormalizedNumber());
        statement.bindLong(5, entity.isSelected() ? 1 : 0);
    }

    // Binds positions 1 to 10 in the queued_messages column order; processed is stored as 1 or 0,
    // and messageType is already a string here.
    static void bindQueuedMessage(SupportSQLiteStatement statement, QueuedMessage entity) {
        statement.bindLong(1, entity.getId());
        bindText(statement, 2, entity.getPhoneNumber());
        bindText(statement, 3, entity.getMessage());
        bindText(statement, 4, entity.getAttachmentUri());
        statement.bindLong(5, entity.getOriginalScheduledTime());
        bindText(statement, 6, entity.getMessageType());
        statement.bindLong(7, entity.getSourceId());
        statement.bindLong(8, entity.getRetryCount());
        statement.bindLong(9, entity.isProcessed() ? 1 : 0);
        statement.bindLong(10, entity.getCreatedAt());
    }

    // Binds positions 1 to 9 in the recurring_messages column order. lastSentTime and
    // nextScheduledTime are bound as plain longs, so they are never NULL.
    static void bindRecurringMessage(SupportSQLiteStatement statement, RecurringMessage entity) {
        statement.bindLong(1, entity.getId());
        bindText(statement, 2, entity.getPhoneNumber());
        bindText(statement, 3, entity.getMessageText());
        statement.bindLong(4, entity.getIntervalDays());
        bindText(statement, 5, entity.getMessageTime());
        statement.bindLong(6, entity.isActive() ? 1 : 0);
        statement.bindLong(7, entity.getLastSentTime());
        statement.bindLong(8, entity.getNextScheduledTime());
        bindText(statement, 9, entity.getAttachmentUri());
    }
}
