/*
 * Gives Room's insertion adapters their INSERT text and parameter binding per kind. It reuses
 * ReminderWriteAdapter's binders, because each INSERT lists its columns in the same order as the
 * SET list of the matching UPDATE, so the same indexes 1 to n apply. Room compiles createQuery
 * once and calls bind for each entity before executing the insert.
 */
package app.monitor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bradevio.ixnelio.models.BirthReminder;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.ExcludedContact;
import com.bradevio.ixnelio.models.MessageLog;
import com.bradevio.ixnelio.models.QueuedMessage;
import com.bradevio.ixnelio.models.RecurringMessage;

/**
 * The insert adapters of the DAOs, one kind a table: 7 birth_reminders, 9 customer_reminders,
 * 10 excluded_contacts, 11 message_logs, 13 queued_messages, 14 recurring_messages. An id of 0 is
 * bound as NULL (nullif), so SQLite generates it.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class TableInsertAdapter extends EntityInsertionAdapter {
    // Selects the table; it cannot change, because the compiled SQL is reused.
    public final int kind;

    public TableInsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Kinds 8 and 12 have no case; 14 and any other unlisted kind take the recurring_messages
        // insert.
        switch (this.kind) {
            case 7:
                // nullif(?, 0) turns an id of 0 into NULL. An entity with id 0 therefore gets a
                // fresh id from SQLite, while one with id 42 is stored as 42. OR ABORT makes an id
                // already in the table raise a constraint error instead of replacing that row.
                return "INSERT OR ABORT INTO `birth_reminders` (`id`,`personName`,`phoneNumber`,`birthDate`,`reminderTime`,`whatsappMessage`,`smsMessage`,`attachmentUri`,`isActive`,`nextScheduledTime`,`messageType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            case 9:
                return "INSERT OR ABORT INTO `customer_reminders` (`id`,`customer_name`,`customer_phone`,`template_id`,`template_name`,`sms_message`,`whatsapp_message`,`trigger_date_time`,`original_trigger_date_time`,`delivery_method`,`is_repeat`,`repeat_type`,`repeat_until`,`repeat_count`,`remind_before`,`status`,`status_message`,`created_date_time`,`completed_date_time`,`last_modified_date_time`,`attempts`,`next_attempt_date_time`,`attachments`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 10:
                return "INSERT OR ABORT INTO `excluded_contacts` (`id`,`name`,`phone_number`,`normalized_number`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?)";
            case 11:
                return "INSERT OR ABORT INTO `message_logs` (`id`,`phoneNumber`,`message`,`callType`,`timestamp`,`lastMessageTime`,`sent`,`error`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 13:
                return "INSERT OR ABORT INTO `queued_messages` (`id`,`phone_number`,`message`,`attachment_uri`,`original_scheduled_time`,`message_type`,`source_id`,`retry_count`,`processed`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `recurring_messages` (`id`,`phoneNumber`,`messageText`,`intervalDays`,`messageTime`,`isActive`,`last_sent_time`,`next_scheduled_time`,`attachment_uri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Every binder puts the id at index 1, the value that nullif checks.
        switch (this.kind) {
            case 7:
                ReminderWriteAdapter.bindBirthReminder(statement, (BirthReminder) entity);
                return;
            case 9:
                ReminderWriteAdapter.bindCustomerReminder(statement, (CustomerReminder) entity);
                return;
            case 10:
                ReminderWriteAdapter.bindExcludedContact(statement, (ExcludedContact) entity);
                return;
            case 11:
                // message_logs has no shared binder, so its eight parameters are bound here in the
                // INSERT's column order. sent is stored as 1 or 0, and a null message, call type
                // or error is stored as NULL.
                MessageLog log = (MessageLog) entity;
                statement.bindLong(1, log.getId());
                ReminderWriteAdapter.bindText(statement, 2, log.getPhoneNumber());
                ReminderWriteAdapter.bindText(statement, 3, log.getMessage());
                ReminderWriteAdapter.bindText(statement, 4, log.getCallType());
                statement.bindLong(5, log.getTimestamp());
                statement.bindLong(6, log.getLastMessageTime());
                statement.bindLong(7, log.isSent() ? 1 : 0);
                ReminderWriteAdapter.bindText(statement, 8, log.getError());
                return;
            case 13:
                ReminderWriteAdapter.bindQueuedMessage(statement, (QueuedMessage) entity);
                return;
            default:
                ReminderWriteAdapter.bindRecurringMessage(statement, (RecurringMessage) entity);
        }
    }
}
