/*
 * Performs one write to the birth reminder table and keeps the reminder's scheduled work in step
 * with it. Kind 0 inserts, kind 1 updates, kind 2 updates without rescheduling, and any other
 * value deletes. Inserts and deletes run inside an explicit Room transaction through the DAO's
 * adapters, and only after the write does the task schedule or cancel work through
 * BirthReminderViewModel. Kinds 0 and 1 catch and log their failures. Kind 2 and delete let
 * exceptions escape to whichever executor runs the task.
 */
package app.calllog.viewmodel;

import android.util.Log;

import androidx.room.RoomDatabase;

import app.calls.dao.BirthReminderDao;
import app.monitor.TableInsertAdapter;
import app.monitor.ReminderWriteAdapter;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.BirthReminder;

public final class BirthReminderTask implements Runnable {
    public final int kind;
    public final BirthReminderViewModel viewModel;
    public final BirthReminder reminder;
    public BirthReminderTask(BirthReminderViewModel viewModel,BirthReminder reminder,int kind){
        this.kind = kind;
        this.viewModel = viewModel;
        this.reminder = reminder;
    }

    @Override
    public  final void run(){

        switch (kind){
            // Arrow cases do not fall through, so each kind runs exactly one branch.
            case 0 -> {
                try {
                    BirthReminderDao dao = viewModel.database.getBirthReminderDao();
                    RoomDatabase db = (AppDatabase_Impl) dao.db;
                    db.assertNotSuspendingTransaction();
                    db.beginTransaction();
                    // Insert inside a transaction and keep the generated row id
                    long id;
                    try {
                        id = ((TableInsertAdapter) dao.insertionAdapter).insertAndReturnId(reminder);
                        // Without marking success, endTransaction rolls the insert back and no id
                        // is kept.
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    // The id is set after the commit so that scheduleReminder builds the work name
                    // from the stored row id. The long row id is narrowed to int here.
                    reminder.setId((int) id);
                    viewModel.scheduleReminder(reminder);
                } catch (Exception e) {
                    Log.e("BirthReminderViewModel", "Error inserting reminder", e);
                }
            }
            case 1 -> {
                try {
                    viewModel.database.getBirthReminderDao().update(reminder);
                    viewModel.scheduleReminder(reminder);
                } catch (Exception e) {
                    Log.e("BirthReminderViewModel", "Error updating reminder", e);
                }

            }
            // Only persists the reminder. scheduleReminder queues this kind after moving the time
            // ahead, so calling it again here would loop back into scheduling.
            case 2-> viewModel.database.getBirthReminderDao().update(reminder);
            default -> {
                BirthReminderDao dao = viewModel.database.getBirthReminderDao();
                RoomDatabase db = (AppDatabase_Impl) dao.db;
                db.assertNotSuspendingTransaction();
                db.beginTransaction();
                // Delete inside a transaction
                try {
                    ((ReminderWriteAdapter) dao.deletionAdapter).handle(reminder);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Work is cancelled only after the delete commits. If the delete throws, the
                // pending work stays in place.
                viewModel.cancelReminder(reminder);
            }




        }
    }
}
