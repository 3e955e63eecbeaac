/*
 * Holds the call-log screen state as LiveData: the full list, the filtered list, an error message,
 * a loading flag and pending logs. Loading and searching set the loading flag on the calling
 * thread and hand the work to CallLogTask on a single-thread executor. Those jobs therefore run
 * one after another in submission order. Room-backed LiveData from the call-log DAO supplies the
 * live list and the duration sums, each re-queried when the call_logs table changes.
 */
package app.calllog.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.calls.dao.CallLogCallable;
import app.calls.dao.CallLogDao;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.database.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallLogViewModel extends AndroidViewModel {
    
    private static final String TAG = "CallLogViewModel";
    public final AppDatabase database;
   public final ExecutorService executor;
    public final MutableLiveData logs;
    public final MutableLiveData filteredLogs;
    public final MutableLiveData errorMessage;
    public final MutableLiveData loading;
    public final MutableLiveData pendingLogs;
    /**
     * Set by setSearchQuery just before the kind 3 task is queued. It is null until a query is
     * first set.
     */
    public String searchQuery = null;

    /**
     * Construction starts a load of kind 0, unless the database is missing. It then queues kind 2
     * behind it on the same executor.
     */
    public CallLogViewModel(@NonNull Application application) {
        super(application);
        this.pendingLogs = new MutableLiveData<>();
        this.database = AppDatabase.getInstance(application);
        this.executor = Executors.newSingleThreadExecutor();
        this.logs = new MutableLiveData<>(new ArrayList<>());
        this.filteredLogs = new MutableLiveData<>(new ArrayList<>());
        this.errorMessage = new MutableLiveData<>();
        this.loading = new MutableLiveData<>(false);
        loadCallLogs();
        executor.execute(new CallLogTask(this, 2));
    }

    @Override
    public final void onCleared() {
        Log.d(TAG, "ViewModel cleared, shutting down executor");
        executor.shutdown();
    }

  /**
   * Returns a LiveData of all logs, newest timestamp first. Each call builds a new LiveData and
   * also triggers a fresh loadCallLogs as a side effect.
   */
  public final LiveData getCallLogs() {
        CallLogDao dao = database.getCallLogDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT `call_logs`.`id` AS `id`, `call_logs`.`phoneNumber` AS `phoneNumber`, `call_logs`.`contactName` AS `contactName`, `call_logs`.`callType` AS `callType`, `call_logs`.`timestamp` AS `timestamp`, `call_logs`.`duration` AS `duration`, `call_logs`.`date` AS `date`, `call_logs`.`callCount` AS `callCount`, `call_logs`.`isProcessed` AS `isProcessed`, `call_logs`.`systemCallLogId` AS `systemCallLogId` FROM call_logs ORDER BY timestamp DESC",
                0);
        RoomDatabase db = (AppDatabase_Impl) dao.primary;
        LiveData result = db.getInvalidationTracker().createLiveData(new String[]{"call_logs"},
                new CallLogCallable(dao, query, 4));
        loadCallLogs();
     return  result;
    }

 /**
  * Must be called on the main thread, because it uses setValue on loading. When the database is
  * missing, the error is posted and loading is cleared without queuing any work.
  */
 public final void loadCallLogs() {
        loading.setValue(true);
        
        if (database == null) {
            Log.e(TAG, "Database not initialized");
            errorMessage.postValue("Database not initialized");
            loading.setValue(false);
            return;
        }

        executor.execute(new CallLogTask(this, 0));
    }

    public final void setSearchQuery(String query) {
        Log.d(TAG, "Setting search query: " + query);
        this.searchQuery = query;
        loading.setValue(true);

        executor.execute(new CallLogTask(this, 3));
    }

  /**
   * Both bounds are inclusive. Example: startTime 0 and endTime 1000 cover timestamps 0 through
   * 1000. When no row matches, SQL SUM yields NULL rather than 0.
   */
  public final LiveData getTotalDurationInRange(String callType, long startTime, long endTime) {
        CallLogDao dao = database.getCallLogDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT SUM(duration) FROM call_logs WHERE callType = ? AND timestamp >= ? AND timestamp <= ?", 3);
        query.bindString(1, callType);
        query.bindLong(2, startTime);
        query.bindLong(3, endTime);
        RoomDatabase db = (AppDatabase_Impl) dao.primary;
        return db.getInvalidationTracker().createLiveData(new String[]{"call_logs"},
                new CallLogCallable(dao, query, 9));
    }

 /**
  * Sums duration over every row of one call type and re-queries whenever call_logs changes.
  */
 public final LiveData getTotalDurationByType(String callType) {
        CallLogDao dao = database.getCallLogDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT SUM(duration) FROM call_logs WHERE callType = ?", 1);
        query.bindString(1, callType);
        RoomDatabase db = (AppDatabase_Impl) dao.primary;
        return db.getInvalidationTracker().createLiveData(new String[]{"call_logs"},
                new CallLogCallable(dao, query, 8));
    }

 /**
  * Splits seconds into hours, minutes and seconds with integer division. Example: 3725 gives
  * 3725/3600 = 1 hour, 125/60 = 2 minutes and 3725%60 = 5 seconds, so 01:02:05. Hours are not
  * capped, so 90000 gives 25:00:00.
  */
 public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long remainingSeconds = seconds % 60;
        
        return String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d",
                hours, minutes, remainingSeconds
        );
    }
}
