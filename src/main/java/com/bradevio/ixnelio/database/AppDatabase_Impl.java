/*
 * Implements the database class with lazily created DAOs and the Room hooks for opening, change
 * tracking and clearing. Each DAO getter returns its cached instance when set, and otherwise
 * creates it under the lock on this object, passing the database to the DAO's constructor.
 * createOpenHelper wraps SchemaCallback in a RoomOpenHelper and hands it to the configured SQLite
 * factory. onOpenDatabase then stores the open connection and starts the invalidation tracker on
 * it. The tracker and clearAllTables name the same twelve tables in the same order, and no
 * automatic migrations or type converters are declared.
 */
package com.bradevio.ixnelio.database;

import app.calls.dao.SmsReminderHelper;
import app.calls.dao.SubscriptionManager;
import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.calls.dao.QueuedMessageDao;
import app.calls.dao.ExcludedContactDao;
import app.calls.dao.BirthReminderDao;
import app.calls.dao.CallLogDao;
import app.calls.dao.CustomerReminderDao;
import dao.CustomerReminderTemplateDao;
import dao.OutgoingCallTimingDao;
import app.calls.dao.ReminderDao;
import app.calls.dao.UserProfileDao;

import app.calls.dao.MessageTemplateDao;

import helpers.SchemaCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * A blank static final, assigned once in the static initializer below, which is the only place
     * Java allows it to be set.
     */
    public static final int VERSION;
    /**
     * Each DAO field below starts null and is written at most once, by its getter under the lock
     * on this object; volatile lets the getters' unlocked first read see a fully constructed DAO.
     */
    public volatile BirthReminderDao _birthReminderDao;
    public volatile CustomerReminderDao _customerReminderDao;
    public volatile MessageTemplateDao _messageTemplateDao;
    public volatile SmsReminderHelper _messageLogDao;
    public volatile CustomerReminderTemplateDao _customerReminderTemplateDao;
    public volatile ExcludedContactDao _excludedContactDao;
    public volatile ReminderDao _reminderDao;
    /**
     * Stored and handed out as the implementation type.
     */
    public volatile SubscriptionManager _recurringMessageDao;
    public volatile OutgoingCallTimingDao _outgoingCallTimingDao;
    public volatile CallLogDao _callLogDao;
    public volatile QueuedMessageDao _queuedMessageDao;
    public volatile UserProfileDao _userProfileDao;

    static {
        VERSION = 0;
    }

    /**
     * The fast path returns the cached DAO without locking. Otherwise the lock is taken and the
     * field is checked again, so if two threads race, only the first creates the DAO and both
     * return that same instance.
     */
    @Override
    public final CustomerReminderDao getCustomerReminderDao() {
        CustomerReminderDao customerReminderDao;
        if (this._customerReminderDao != null) {
            return this._customerReminderDao;
        }
        synchronized (this) {
            if (this._customerReminderDao == null) {
                this._customerReminderDao = new CustomerReminderDao(this);
            }
            // Reads the field while still holding the lock, so the returned value is the one
            // stored by whichever thread created it.
            customerReminderDao = this._customerReminderDao;
        }
        return customerReminderDao;
    }

    @Override
    public final CustomerReminderTemplateDao getCustomerReminderTemplateDao() {
        CustomerReminderTemplateDao customerReminderTemplateDao;
        if (this._customerReminderTemplateDao != null) {
            return this._customerReminderTemplateDao;
        }
        synchronized (this) {
            if (this._customerReminderTemplateDao == null) {
                this._customerReminderTemplateDao = new CustomerReminderTemplateDao(this);
            }
            customerReminderTemplateDao = this._customerReminderTemplateDao;
        }
        return customerReminderTemplateDao;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables and no views, so changes are
        // tracked only for the twelve tables named directly.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "birth_reminders", "call_logs", "message_logs", "recurring_messages", "excluded_contacts", "message_templates", "queued_messages", "reminders", "outgoing_call_timing", "customer_reminders", "customer_reminder_templates", "user_profile");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // SchemaCallback is given this database, and RoomOpenHelper wraps it as the open callback.
        // The file name and SQLite helper factory come from the configuration, so a database built
        // by AppDatabase.getInstance opens as appdata.db.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new SchemaCallback(this), "b581b738a53d41bb6c8466fef4118faa", "69cb8be87b0f2885cd1499605e34d795");
        Context context = configuration.context;
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    /**
     * Empties every table in one transaction, then checkpoints and compacts the file.
     */
    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All twelve DELETEs share one transaction; if any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every table.
            beginTransaction();
            for (String table : new String[] {"birth_reminders", "call_logs", "message_logs", "recurring_messages", "excluded_contacts", "message_templates", "queued_messages", "reminders", "outgoing_call_timing", "customer_reminders", "customer_reminder_templates", "user_profile"}) {
                // DELETE without WHERE removes every row but leaves each table and its schema in
                // place.
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            // Runs whether or not a DELETE threw, so the checkpoint and VACUUM below are tried
            // after a failure too.
            endTransaction();
            // A full WAL checkpoint copies logged pages into the main file before compaction; the
            // cursor is closed at once because only the side effect is wanted.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Called by SchemaCallback when the database opens, so that the invalidation tracker watches
     * the tables of this connection.
     */
    public final void onOpenDatabase(SupportSQLiteDatabase db) {
        // Stores the connection that Room uses for this database before the tracker is set up on
        // it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    /**
     * Returns a new empty list; every schema step comes from the manual migrations registered in
     * AppDatabase.getInstance.
     */
    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    /**
     * Empty, since no auto migration needs a spec class.
     */
    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Lists all twelve DAO classes, each with an empty list, telling Room that none of them needs
     * a type converter.
     */
    @Override
    public final Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        map.put(ExcludedContactDao.class, Collections.emptyList());
        map.put(ReminderDao.class, Collections.emptyList());
        map.put(SubscriptionManager.class, Collections.emptyList());
        map.put(OutgoingCallTimingDao.class, Collections.emptyList());
        map.put(CallLogDao.class, Collections.emptyList());
        map.put(QueuedMessageDao.class, Collections.emptyList());
        map.put(UserProfileDao.class, Collections.emptyList());
        map.put(BirthReminderDao.class, Collections.emptyList());
        map.put(CustomerReminderDao.class, Collections.emptyList());
        map.put(MessageTemplateDao.class, Collections.emptyList());
        map.put(SmsReminderHelper.class, Collections.emptyList());
        map.put(CustomerReminderTemplateDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public final BirthReminderDao getBirthReminderDao() {
        BirthReminderDao birthReminderDao;
        if (this._birthReminderDao != null) {
            return this._birthReminderDao;
        }
        synchronized (this) {
            if (this._birthReminderDao == null) {
                this._birthReminderDao = new BirthReminderDao(this);
            }
            birthReminderDao = this._birthReminderDao;
        }
        return birthReminderDao;
    }

    @Override
    public final CallLogDao getCallLogDao() {
        CallLogDao callLogDao;
        if (this._callLogDao != null) {
            return this._callLogDao;
        }
        synchronized (this) {
            if (this._callLogDao == null) {
                this._callLogDao = new CallLogDao(this);
            }
            callLogDao = this._callLogDao;
        }
        return callLogDao;
    }

    @Override
    public final SmsReminderHelper getMessageLogDao() {
        SmsReminderHelper messageLogDao;
        if (this._messageLogDao != null) {
            return this._messageLogDao;
        }
        synchronized (this) {
            if (this._messageLogDao == null) {
                // The message log DAO is a SmsReminderHelper built on this database, and callers
                // receive it under that type.
                this._messageLogDao = new SmsReminderHelper(this);
            }
            messageLogDao = this._messageLogDao;
        }
        return messageLogDao;
    }

    @Override
    public final OutgoingCallTimingDao getOutgoingCallTimingDao() {
        OutgoingCallTimingDao outgoingCallTimingDao;
        if (this._outgoingCallTimingDao != null) {
            return this._outgoingCallTimingDao;
        }
        synchronized (this) {
            if (this._outgoingCallTimingDao == null) {
                this._outgoingCallTimingDao = new OutgoingCallTimingDao(this);
            }
            outgoingCallTimingDao = this._outgoingCallTimingDao;
        }
        return outgoingCallTimingDao;
    }

    @Override
    public final QueuedMessageDao getQueuedMessageDao() {
        QueuedMessageDao queuedMessageDao;
        if (this._queuedMessageDao != null) {
            return this._queuedMessageDao;
        }
        synchronized (this) {
            if (this._queuedMessageDao == null) {
                this._queuedMessageDao = new QueuedMessageDao(this);
            }
            queuedMessageDao = this._queuedMessageDao;
        }
        return queuedMessageDao;
    }

    @Override
    public final ReminderDao getReminderDao() {
        ReminderDao reminderDao;
        if (this._reminderDao != null) {
            return this._reminderDao;
        }
        synchronized (this) {
            if (this._reminderDao == null) {
                this._reminderDao = new ReminderDao(this);
            }
            reminderDao = this._reminderDao;
        }
        return reminderDao;
    }

    @Override
    public final SubscriptionManager getRecurringMessageDao() {
        SubscriptionManager recurringMessageDao;
        if (this._recurringMessageDao != null) {
            return this._recurringMessageDao;
        }
        synchronized (this) {
            if (this._recurringMessageDao == null) {
                // The recurring message DAO is a SubscriptionManager, created here like every
                // other DAO: at most once per database object.
                this._recurringMessageDao = new SubscriptionManager(this);
            }
            recurringMessageDao = this._recurringMessageDao;
        }
        return recurringMessageDao;
    }

    @Override
    public final MessageTemplateDao getMessageTemplateDao() {
        MessageTemplateDao messageTemplateDao;
        if (this._messageTemplateDao != null) {
            return this._messageTemplateDao;
        }
        synchronized (this) {
            if (this._messageTemplateDao == null) {
                this._messageTemplateDao = new MessageTemplateDao(this);
            }
            messageTemplateDao = this._messageTemplateDao;
        }
        return messageTemplateDao;
    }

    @Override
    public final UserProfileDao getUserProfileDao() {
        UserProfileDao userProfileDao;
        if (this._userProfileDao != null) {
            return this._userProfileDao;
        }
        synchronized (this) {
            if (this._userProfileDao == null) {
                this._userProfileDao = new UserProfileDao(this);
            }
            userProfileDao = this._userProfileDao;
        }
        return userProfileDao;
    }

    @Override
    public final ExcludedContactDao getExcludedContactDao() {
        ExcludedContactDao excludedContactDao;
        if (this._excludedContactDao != null) {
            return this._excludedContactDao;
        }
        synchronized (this) {
            if (this._excludedContactDao == null) {
                this._excludedContactDao = new ExcludedContactDao(this);
            }
            excludedContactDao = this._excludedContactDao;
        }
        return excludedContactDao;
    }
}
