/*
 * Builds a RecurringMessageRepository by hand, filling its context, database, list LiveData and
 * executor before anything reads them, and re-exposes that list as messages. The list covers every
 * row of recurring_messages and is re-queried by Room whenever that table is invalidated. Clearing
 * the ViewModel shuts down the repository's executor.
 */
package app.calllog.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.calls.dao.SubscriptionManager;
import app.calls.dao.ReminderQuery;
import app.monitor.RecurringMessageRepository;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.lifecycle.LiveData;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.database.AppDatabase_Impl;

import java.util.concurrent.Executors;

public class RecurringMessageViewModel extends AndroidViewModel {
    public final LiveData messages;
    public final RecurringMessageRepository repository;

    public RecurringMessageViewModel(Application app) {
        super(app);
        RecurringMessageRepository newRepository = new RecurringMessageRepository();
        AppDatabase database = AppDatabase.getInstance(app);
        // The repository is created with no arguments here, so each of its fields must be assigned
        // before it is used.
        newRepository.context = app;
        newRepository.database = database;
        SubscriptionManager dao = database.getRecurringMessageDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `recurring_messages`.`id` AS `id`, `recurring_messages`.`phoneNumber` AS `phoneNumber`, `recurring_messages`.`messageText` AS `messageText`, `recurring_messages`.`intervalDays` AS `intervalDays`, `recurring_messages`.`messageTime` AS `messageTime`, `recurring_messages`.`isActive` AS `isActive`, `recurring_messages`.`last_sent_time` AS `last_sent_time`, `recurring_messages`.`next_scheduled_time` AS `next_scheduled_time`, `recurring_messages`.`attachment_uri` AS `attachment_uri` FROM recurring_messages", 0);
        // The invalidation tracker is taken from the DAO's own database object, cast to the
        // generated implementation class.
        RoomDatabase db = (AppDatabase_Impl) dao.context;
        String[] tables = {"recurring_messages"};
        ReminderQuery callable = new ReminderQuery(dao, query, 2);
        newRepository.allMessages = db.getInvalidationTracker().createLiveData(tables, callable);
        newRepository.executor = Executors.newSingleThreadExecutor();
        this.repository = newRepository;
        // messages and repository.allMessages are the same LiveData instance, so observing either
        // gives the same updates.
        this.messages = this.repository.allMessages;
    }

    /** Writes already queued still run; the thread then ends. */
    @Override
    protected void onCleared() {
        repository.executor.shutdown();
    }
}
