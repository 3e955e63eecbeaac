package app.calls.dao;

import com.bradevio.ixnelio.database.AppDatabase_Impl;

/**
 * Data access for the reminders table; its LiveData lists are ReminderQueryCallable's.
 */
public final class ReminderDao {
    public final AppDatabase_Impl database;

    public ReminderDao(AppDatabase_Impl database) {
        this.database = database;
    }
}
