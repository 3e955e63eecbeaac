/*
 * Gives the UI an observable, name-sorted list of excluded contacts backed by the database, and
 * passes inserts and deletes straight to ExcludedContactDao.
 */
package app.monitor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import app.calls.dao.ExcludedContactDao;
import app.calls.dao.ReminderQuery;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.ExcludedContact;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The excluded contacts: their LiveData list, and the writes that run on executor.
 */
public final class ExcludedContactRepository {
    public final ExcludedContactDao dao;
    /**
     * Single-thread executor: tasks submitted to it run one at a time, in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ExcludedContactRepository(AppDatabase database) {
        this.dao = database.getExcludedContactDao();
    }

    /** Every excluded contact, by name; the LiveData sees each later write. */
    public LiveData<List<ExcludedContact>> getExcludedContacts() {
        // The query has no parameters, so it is acquired with zero bind slots. Each call builds a
        // new query and a new LiveData.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `id`, `name`, `phone_number`, `normalized_number`, `isSelected` FROM excluded_contacts ORDER BY name ASC", 0);
        // The LiveData watches excluded_contacts, so any write to that table reruns the query for
        // active observers; false means the query is not wrapped in a transaction.
        return ((AppDatabase) dao.source).getInvalidationTracker()
                .createLiveData(new String[] {"excluded_contacts"}, false, new ReminderQuery(dao, query, 1));
    }

    /**
     * Runs the DAO insert on the caller's thread.
     */
    public void insert(ExcludedContact contact) {
        dao.insert(contact);
    }

    public void delete(ExcludedContact contact) {
        dao.delete(contact);
    }
}
