/*
 * Deletes contacts in batches for as long as the app holds the contacts write permission.
 * syncServiceState starts or stops the service from that permission, and onStartCommand posts the
 * first ContactCleanupTask on the main handler once per running service. deleteContacts hands a
 * copied batch to the single-thread executor, and cleanupContacts turns each row's raw id into one
 * delete operation and applies them all together. The running flag and the handler are public, and
 * the posted task receives this service.
 */
package com.bradevio.ixnelio.services;

import android.Manifest;
import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ixnelio.helpers.DispatchTask;
import app.wellador.ContactCleanupTask;

/**
 * Removes the "WB Lead" contacts that the call watcher saves: once a minute (ContactCleanupTask)
 * they are looked up and deleted in batches.
 */
public class ContactCleanupService extends Service {
    /**
     * With a single thread, batches handed over by deleteContacts are deleted one after another
     * and never at the same time, off the main thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile, so a change made on one thread is seen on the others. It keeps repeated start
     * commands from posting a second task.
     */
    public volatile boolean running;

    /** Runs the cleanup while the app may change contacts, and stops it otherwise. */
    public static void syncServiceState(Context context) {
        Intent intent = new Intent(context, ContactCleanupService.class);
        // Only WRITE_CONTACTS decides this. When it is granted the service is started, and a
        // repeated start does no harm because onStartCommand posts only while running is false;
        // otherwise the service is stopped.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            handler.post(new ContactCleanupTask(this, 0));
        }
        // If the system kills the process, it recreates the service; the new instance starts with
        // running false, so the cleanup task is posted again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        // Passing null clears every pending post on this handler, so no cleanup task fires after
        // destroy. After shutdown, an already queued batch still runs, but a new deleteContacts
        // call throws RejectedExecutionException.
        handler.removeCallbacksAndMessages(null);
        executor.shutdown();
        super.onDestroy();
    }

    /** Deletes a copy of the batch ({raw id, contact id, name, account type} rows) on the executor. */
    public void deleteContacts(List<String[]> contacts) {
        // The copy lets the caller clear or reuse its list while this batch waits in the
        // executor's queue.
        executor.execute(new DispatchTask(this, 13, new ArrayList<>(contacts)));
    }

    public void cleanupContacts(ArrayList<String[]> contacts) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (String[] contact : contacts) {
            // contact[0] must be a numeric raw contact id; for example, "42" becomes a delete of
            // raw contact 42. A non-numeric value throws NumberFormatException here, outside the
            // try, so nothing in the batch is applied.
            operations.add(ContentProviderOperation.newDelete(
                    ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, Long.parseLong(contact[0]))).build());
        }
        try {
            // All deletes go to the provider in one applyBatch call. A failure is only logged, and
            // the rows are not retried by this method.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            Log.i("ContactCleanupService", "Deleted " + contacts.size() + " contacts");
        } catch (Exception e) {
            Log.e("ContactCleanupService", "Error deleting contacts", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
