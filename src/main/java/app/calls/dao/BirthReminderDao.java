/*
 * Runs birth reminder writes through adapters that all share one AppDatabase_Impl. The constructor
 * builds an insert adapter (TableInsertAdapter kind 7) and two ReminderWriteAdapter instances:
 * kind 1 as deletionAdapter and kind 2 as updateAdapter. update wraps its adapter call in a
 * transaction, so the change commits only when the adapter returns normally.
 */
package app.calls.dao;

import app.monitor.TableInsertAdapter;
import app.monitor.ReminderWriteAdapter;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.BirthReminder;

/**
 * Data access for the birth_reminders table: its insert, delete and update adapters.
 */
public final class BirthReminderDao {
   public final Object insertionAdapter;
   public final Object db;
   public final Object deletionAdapter;
   public final Object updateAdapter;

   public void update(BirthReminder reminder) {
      AppDatabase_Impl database = (AppDatabase_Impl) this.db;
      // The thread check runs before the transaction opens, so a call from the main thread never
      // starts one.
      database.assertNotSuspendingTransaction();
      database.beginTransaction();

      try {
         ((ReminderWriteAdapter) this.updateAdapter).handle(reminder);
         // Marked successful only after handle returns. If handle throws, endTransaction runs
         // unmarked and the write is rolled back.
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
   }

   /**
    * update opens its transaction on db, so db must be the same database the adapters are built
    * on, as it is here.
    */
   public BirthReminderDao(AppDatabase_Impl database) {
      this.db = database;
      this.insertionAdapter = new TableInsertAdapter(database, 7);
      this.deletionAdapter = new ReminderWriteAdapter(database, 1);
      this.updateAdapter = new ReminderWriteAdapter(database, 2);
   }
}
