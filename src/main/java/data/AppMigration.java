/*
 * Every step runs the same SchemaCallback.upgrade whatever its versions; step is only stored.
 */
package data;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import helpers.SchemaCallback;

/**
 * One step of AppDatabase's migration chain from version 8 to 15 (step 0 is 8 to 9). Each step
 * brings every table to its version-15 form, so a database of any of these versions opens.
 */
public final class AppMigration extends Migration {
    public final int step;

    public AppMigration(int startVersion, int endVersion, int step) {
        super(startVersion, endVersion);
        this.step = step;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        // Repeating upgrade along the chain only adds what is still missing, so later steps find
        // nothing left to do.
        SchemaCallback.upgrade(db);
    }
}
