/*
 * Declares the Room database with one abstract getter per DAO, a single shared instance for the
 * process, and a four-thread executor held as a static. getInstance builds that instance on first
 * use over the file appdata.db. It registers seven hand-written migrations that take the schema
 * from version 8 up to 15, one step at a time.
 */
package com.bradevio.ixnelio.database;

import app.calls.dao.SmsReminderHelper;
import app.calls.dao.SubscriptionManager;
import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.calls.dao.QueuedMessageDao;
import app.calls.dao.ExcludedContactDao;
import app.calls.dao.BirthReminderDao;
import app.calls.dao.CallLogDao;
import app.calls.dao.CustomerReminderDao;
import dao.CustomerReminderTemplateDao;
import dao.OutgoingCallTimingDao;
import app.calls.dao.ReminderDao;
import app.calls.dao.UserProfileDao;

import data.AppMigration;
import app.calls.dao.MessageTemplateDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppDatabase extends RoomDatabase {

    public abstract UserProfileDao getUserProfileDao();

    public abstract CustomerReminderTemplateDao getCustomerReminderTemplateDao();

    public abstract ExcludedContactDao getExcludedContactDao();

    public abstract ReminderDao getReminderDao();

    public abstract CustomerReminderDao getCustomerReminderDao();

    public abstract MessageTemplateDao getMessageTemplateDao();

    public abstract SmsReminderHelper getMessageLogDao();

    public abstract CallLogDao getCallLogDao();

    public abstract SubscriptionManager getRecurringMessageDao();

    public abstract BirthReminderDao getBirthReminderDao();

    public abstract QueuedMessageDao getQueuedMessageDao();

    public abstract OutgoingCallTimingDao getOutgoingCallTimingDao();

    /**
     * Written only under the class lock in getInstance; volatile so the unlocked first check never
     * sees a half-built database.
     */
    public static volatile AppDatabase INSTANCE;
    /**
     * Created when the class loads and not shut down anywhere in this class.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    // Schema migrations; the third argument selects the migration step
    public static final AppMigration MIGRATION_8_9 = new AppMigration(8, 9, 0);
    public static final AppMigration MIGRATION_9_10 = new AppMigration(9, 10, 1);
    public static final AppMigration MIGRATION_10_11 = new AppMigration(10, 11, 2);
    public static final AppMigration MIGRATION_11_12 = new AppMigration(11, 12, 3);
    public static final AppMigration MIGRATION_12_13 = new AppMigration(12, 13, 4);
    public static final AppMigration MIGRATION_13_14 = new AppMigration(13, 14, 5);
    /**
     * Room chains these steps, so a file at version 11 runs 11 to 12, 12 to 13, 13 to 14 and 14 to
     * 15 in turn.
     */
    public static final AppMigration MIGRATION_14_15 = new AppMigration(14, 15, 6);

    public static AppDatabase getInstance(final Context context) {
        // Double-checked locking: the outer test skips the lock once the instance is built, and
        // the inner test stops a thread that waited on the lock from building a second instance.
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding an activity or
                    // service alive.
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "appdata.db");
                    builder.addMigrations(MIGRATION_8_9,
                            MIGRATION_9_10,
                            MIGRATION_10_11,
                            MIGRATION_11_12,
                            MIGRATION_12_13,
                            MIGRATION_13_14,
                            MIGRATION_14_15
                    );
                    INSTANCE = builder.build();
                }
            }
        }
        return INSTANCE;
    }
}
