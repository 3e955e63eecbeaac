/*
 * Processes every customer reminder that the DAO returns as pending at the current time by passing
 * each one to ReminderStatusManager. No result is awaited, so the run reports success once all are
 * handed over, and an empty list gives success with no work.
 */
package com.bradevio.ixnelio.workers;


import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CustomerReminder;

import java.util.List;

import app.reminder2.ReminderStatusManager;

public class CustomerReminderCheckWorker extends Worker {
    public CustomerReminderCheckWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        Context context = getApplicationContext();
        AppDatabase db = AppDatabase.getInstance(context);
        long now = System.currentTimeMillis();

        List<CustomerReminder> pendingReminders = db.getCustomerReminderDao().getPendingReminders(now);

        for (CustomerReminder reminder : pendingReminders) {
            // The null callback means results are neither awaited nor checked here.
            ReminderStatusManager.processReminder(context, reminder, null);
        }

        return Result.success();
    }
}
