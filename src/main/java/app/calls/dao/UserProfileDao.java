/*
 * Keeps only the database it was built with; it declares no queries of its own.
 */
package app.calls.dao;

import com.bradevio.ixnelio.database.AppDatabase_Impl;

/**
 * Data access for the user_profile table (one row, id 1); ReminderQuery reads it.
 */
public final class UserProfileDao {
    public final AppDatabase_Impl database;

    public UserProfileDao(AppDatabase_Impl database) {
        this.database = database;
    }
}
