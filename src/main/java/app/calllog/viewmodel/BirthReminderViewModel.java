/*
 * Keeps birth reminders in the database and their delivery in WorkManager in step. The reminders
 * LiveData re-runs an ordered query whenever the birth_reminders table changes. scheduleReminder
 * enqueues one uniquely named one-shot worker per reminder id. It pushes a time already in the
 * past forward by whole years and saves that time by queueing a BirthReminderTask of kind 2 on
 * this view model's single-thread executor. cancelReminder removes the worker by the same name.
 */
package app.calllog.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.calls.dao.ReminderQuery;
import app.calls.dao.BirthReminderDao;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.BirthReminder;
import com.bradevio.ixnelio.workers.BirthReminderWorker;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BirthReminderViewModel extends AndroidViewModel {
    public final AppDatabase database;
  /**
   * Every reminder, soonest nextScheduledTime first, refreshed by Room's invalidation tracker on
   * any change to birth_reminders.
   */
  public final LiveData reminders;
    public final ExecutorService executor;
  public final WorkManager workManager;

    public BirthReminderViewModel(@NonNull Application application) {
        super(application);
        this.database = AppDatabase.getInstance(application);
        BirthReminderDao dao = database.getBirthReminderDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT `birth_reminders`.`id` AS `id`, `birth_reminders`.`personName` AS `personName`, `birth_reminders`.`phoneNumber` AS `phoneNumber`, `birth_reminders`.`birthDate` AS `birthDate`, `birth_reminders`.`reminderTime` AS `reminderTime`, `birth_reminders`.`whatsappMessage` AS `whatsappMessage`, `birth_reminders`.`smsMessage` AS `smsMessage`, `birth_reminders`.`attachmentUri` AS `attachmentUri`, `birth_reminders`.`isActive` AS `isActive`, `birth_reminders`.`nextScheduledTime` AS `nextScheduledTime`, `birth_reminders`.`messageType` AS `messageType` FROM birth_reminders ORDER BY nextScheduledTime ASC",
                0);
        RoomDatabase db = (AppDatabase_Impl) dao.db;
        this.reminders = db.getInvalidationTracker().createLiveData(new String[]{"birth_reminders"},
                new ReminderQuery(dao, query, 0));
        // A single thread, so queued database writes run one at a time in submission order.
        this.executor = Executors.newSingleThreadExecutor();
        this.workManager = WorkManager.getInstance(application);
    }

 /**
  * An inactive reminder only has its work cancelled. Otherwise the worker gets just the reminder
  * id as input, plus an initial delay up to nextScheduledTime. Enqueuing with REPLACE under the
  * same name swaps out any pending work for that id.
  */
 public final void scheduleReminder(BirthReminder reminder) {
        if (!reminder.isActive()) {
            Log.d("BirthReminderViewModel", "Cancelling inactive reminder: " + reminder.getId());
            cancelReminder(reminder);
            return;
        }

        // Create unique work name
        String workName = "birth_reminder_" + reminder.getId();

        // Create work data
        Data.Builder inputData = new Data.Builder()
                .putInt("reminder_id", reminder.getId());


        // Calculate initial delay
        long delay = reminder.getNextScheduledTime() - System.currentTimeMillis();

      // If the delay is negative, move the scheduled time ahead a year at a time
      if (delay < 0) {
          Log.d("BirthReminderViewModel", "Delay was negative, adjusting to next year");
          
          // Start from the reminder's scheduled time
          Calendar cal = Calendar.getInstance();
          cal.setTimeInMillis(reminder.getNextScheduledTime());
          
          // Add years to the scheduled time until it lies ahead
          while (cal.getTimeInMillis() < System.currentTimeMillis()) {
              // Example: a time 400 days in the past gains one year and is still about 35 days
              // past, so the loop adds a second year and lands roughly 330 days ahead.
              cal.add(Calendar.YEAR, 1);
          }
          
          // Calculate new delay
          delay = cal.getTimeInMillis() - System.currentTimeMillis();
          
          // Update the reminder with the correct time for next year
          reminder.setNextScheduledTime(cal.getTimeInMillis());
          // The new time is saved asynchronously, and the work below is enqueued with the adjusted
          // delay without waiting for that write.
          this.executor.execute(new BirthReminderTask(this, reminder, 2));
      }

        // Log the scheduling
        Log.d("BirthReminderViewModel", "Scheduling reminder " + reminder.getId() + 
              " for " + reminder.getPersonName() + " with delay: " + delay + "ms");

        // Create one-time work request with the calculated delay
      OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(BirthReminderWorker.class)
                .setInputData(inputData.build())
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .build();

        // Enqueue the work with unique work name and REPLACE policy
        workManager.enqueueUniqueWork(
                workName,
              ExistingWorkPolicy.REPLACE,
                workRequest
        );

        Log.d("BirthReminderViewModel", "Reminder scheduled successfully");
    }

  public final void cancelReminder(BirthReminder reminder) {
    // This name must match the one built in scheduleReminder, or the cancel misses the pending
    // work.
    String workName = "birth_reminder_" + reminder.getId();
      workManager.cancelUniqueWork(workName);
  }

    @Override
    public final void onCleared() {
        // shutdown lets already queued writes finish but refuses new ones.
        executor.shutdown();
    }
}
