/*
 * Defines the version-15 schema once, as the CREATE statements in TABLES, and derives every other
 * task from them. Those tasks are creating and dropping tables, building the TableInfo that
 * validation compares with what SQLite reports, and upgrading older databases by adding missing
 * tables and columns. The parsing in tableName and expectedTable depends on the exact text form of
 * those statements. Room calls the instance methods while opening the database, and AppMigration
 * calls the static upgrade for each step.
 */
package helpers;

import android.database.Cursor;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bradevio.ixnelio.database.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The schema of AppDatabase at version 15: creates, drops and validates its twelve tables.
 */
public final class SchemaCallback extends RoomOpenHelper.Delegate {
    /** Each table as its CREATE statement; the columns are "name TYPE" with NOT NULL and PRIMARY KEY where set. */
    public static final String[] TABLES = {
        "CREATE TABLE IF NOT EXISTS `birth_reminders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `personName` TEXT, `phoneNumber` TEXT, `birthDate` TEXT, `reminderTime` TEXT, `whatsappMessage` TEXT, `smsMessage` TEXT, `attachmentUri` TEXT, `isActive` INTEGER NOT NULL, `nextScheduledTime` INTEGER NOT NULL, `messageType` TEXT)",
        "CREATE TABLE IF NOT EXISTS `call_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phoneNumber` TEXT, `contactName` TEXT, `callType` TEXT, `timestamp` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `date` TEXT, `callCount` INTEGER NOT NULL, `isProcessed` INTEGER NOT NULL, `systemCallLogId` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `message_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phoneNumber` TEXT, `message` TEXT, `callType` TEXT, `timestamp` INTEGER NOT NULL, `lastMessageTime` INTEGER NOT NULL, `sent` INTEGER NOT NULL, `error` TEXT)",
        "CREATE TABLE IF NOT EXISTS `recurring_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phoneNumber` TEXT, `messageText` TEXT, `intervalDays` INTEGER NOT NULL, `messageTime` TEXT, `isActive` INTEGER NOT NULL, `last_sent_time` INTEGER NOT NULL, `next_scheduled_time` INTEGER NOT NULL, `attachment_uri` TEXT)",
        "CREATE TABLE IF NOT EXISTS `excluded_contacts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `phone_number` TEXT, `normalized_number` TEXT, `isSelected` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `message_templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `messageText` TEXT, `call_response_type` TEXT, `isActive` INTEGER NOT NULL, `attachment_uri` TEXT, `content_uri` TEXT, `attachment_type` TEXT, `attachment_caption` TEXT)",
        "CREATE TABLE IF NOT EXISTS `queued_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT, `message` TEXT, `attachment_uri` TEXT, `original_scheduled_time` INTEGER NOT NULL, `message_type` TEXT, `source_id` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `processed` INTEGER NOT NULL, `created_at` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `reminders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `phoneNumber` TEXT, `details` TEXT, `triggerDateTime` INTEGER NOT NULL, `completedDateTime` INTEGER NOT NULL, `createdDateTime` INTEGER NOT NULL, `lastModifiedDateTime` INTEGER NOT NULL, `isRepeat` INTEGER NOT NULL, `repeatType` TEXT, `repeatValue` TEXT, `status` TEXT)",
        "CREATE TABLE IF NOT EXISTS `outgoing_call_timing` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phoneNumber` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `customer_reminders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customer_name` TEXT, `customer_phone` TEXT, `template_id` INTEGER NOT NULL, `template_name` TEXT, `sms_message` TEXT, `whatsapp_message` TEXT, `trigger_date_time` INTEGER NOT NULL, `original_trigger_date_time` INTEGER NOT NULL, `delivery_method` TEXT, `is_repeat` INTEGER NOT NULL, `repeat_type` TEXT, `repeat_until` INTEGER, `repeat_count` INTEGER, `remind_before` INTEGER NOT NULL, `status` TEXT, `status_message` TEXT, `created_date_time` INTEGER NOT NULL, `completed_date_time` INTEGER, `last_modified_date_time` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `next_attempt_date_time` INTEGER, `attachments` TEXT)",
        "CREATE TABLE IF NOT EXISTS `customer_reminder_templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `sms_template` TEXT, `whatsapp_template` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `is_active` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `user_profile` (`id` INTEGER PRIMARY KEY NOT NULL, `whiteLabelName` TEXT, `whiteLabelDomain` TEXT, `whiteLabelSupportInfo` TEXT, `daysLeft` INTEGER NOT NULL, `status` TEXT, `userName` TEXT, `packageType` INTEGER NOT NULL, `mobileNumber` TEXT, `logoUrl` TEXT, `localLogoPath` TEXT, `lastUpdated` INTEGER NOT NULL)",
    };

    /**
     * The Room database whose onOpenDatabase is called each time the database is opened.
     */
    public final AppDatabase_Impl database;

    public SchemaCallback(AppDatabase_Impl database) {
        // 15 is the schema version that Room compares with the version stored in the file to
        // decide whether to migrate.
        super(15);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes each statement do nothing for a table that is already present.
        for (String create : TABLES) {
            db.execSQL(create);
        }
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        for (String create : TABLES) {
            // Each table's name is read back from its own CREATE statement, so adding a statement
            // to TABLES also covers drop, validation and upgrade.
            db.execSQL("DROP TABLE IF EXISTS `" + tableName(create) + "`");
        }
    }

    /** AppDatabase registers no RoomDatabase.Callback, so there is nothing to tell. */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // Passes the opened database to AppDatabase_Impl for its own open handling.
        database.onOpenDatabase(db);
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
    }

    /** Each table must read back from SQLite as its CREATE statement declares it. */
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Stops at the first table that differs; Room then fails the open with the message built
        // here.
        for (String create : TABLES) {
            TableInfo expected = expectedTable(create);
            TableInfo existing = TableInfo.read(db, expected.name);
            if (!expected.equals(existing)) {
                return new RoomOpenHelper.ValidationResult(false, expected.name
                        + "(" + getClass().getName() + ").\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }
        // Every table matched, so Room accepts the schema.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Brings an older schema to version 15: creates the tables it lacks and adds the columns its
     * tables lack (NOT NULL ones with the default 0).
     */
    public static void upgrade(SupportSQLiteDatabase db) {
        // Creates the table if it is absent, then compares column names only. A column whose type
        // or constraints have changed, or one no longer listed in TABLES, stays as it is.
        for (String create : TABLES) {
            db.execSQL(create);
            TableInfo expected = expectedTable(create);
            HashSet<String> present = new HashSet<>();
            Cursor cursor = db.query("PRAGMA table_info(`" + expected.name + "`)");
            try {
                while (cursor.moveToNext()) {
                    present.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                }
            } finally {
                cursor.close();
            }
            for (TableInfo.Column column : expected.columns.values()) {
                if (!present.contains(column.name)) {
                    // SQLite refuses ADD COLUMN for a NOT NULL column without a non-null default,
                    // so those columns get DEFAULT 0 and existing rows read 0. For example, a
                    // customer_reminders table lacking attempts gets `attempts` INTEGER NOT NULL
                    // DEFAULT 0, while a missing repeat_until is added as a plain INTEGER.
                    db.execSQL("ALTER TABLE `" + expected.name + "` ADD COLUMN `" + column.name + "` " + column.type
                            + (column.notNull ? " NOT NULL DEFAULT 0" : ""));
                }
            }
        }
    }

    private static String tableName(String create) {
        // Takes the text between the first two backticks: for CREATE TABLE IF NOT EXISTS
        // `reminders` (... the result is reminders.
        int start = create.indexOf('`') + 1;
        return create.substring(start, create.indexOf('`', start));
    }

    /** The TableInfo that Room expects for one CREATE statement of TABLES. */
    private static TableInfo expectedTable(String create) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>();
        // The column list lies between the first '(' and the last ')' and is split on ", ", so no
        // column definition may contain a comma followed by a space.
        String body = create.substring(create.indexOf('(') + 1, create.lastIndexOf(')'));
        for (String definition : body.split(", ")) {
            // Splitting on spaces gives the backticked name and the type as the first two words.
            // `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL yields id, INTEGER, not null and
            // primary-key position 1. `repeat_until` INTEGER yields a nullable column at position
            // 0.
            String[] parts = definition.split(" ");
            String name = parts[0].replace("`", "");
            columns.put(name, new TableInfo.Column(name, parts[1], definition.contains("NOT NULL"),
                    definition.contains("PRIMARY KEY") ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        // No foreign keys and no indices are expected; both are empty sets.
        return new TableInfo(tableName(create), columns, new HashSet<>(0), new HashSet<>(0));
    }
}
