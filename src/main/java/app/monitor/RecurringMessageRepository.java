/*
 * Plain mutable holder with no logic. All four fields stay null until the owner assigns them, so
 * readers must run after that setup.
 */
package app.monitor;

import androidx.lifecycle.LiveData;

import com.bradevio.ixnelio.database.AppDatabase;

import java.util.concurrent.ExecutorService;

/**
 * The recurring messages: RecurringMessageViewModel sets its context, database, the LiveData of
 * all messages and the executor that the writes run on.
 */
public final class RecurringMessageRepository {
    public android.content.Context context;
    public AppDatabase database;
    public LiveData allMessages;
    public ExecutorService executor;
}
