/*
 * Logs a critical error together with a snapshot of the device's state, then hands the report to
 * observers. logCritical writes the throwable at wtf level, measures memory in megabytes, free and
 * total space of the app's files directory, and the battery percentage, and logs them as one
 * block. It then posts the report to the LiveData held in emojiChars. The app-level context stored
 * at construction is what both the storage and battery lookups use.
 */
package app.reminder2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class ErrorHandler {
    public final Object appContext;
    public final Object cache;
    public final Object emojiChars;
    public final Object storage;
    public static volatile ErrorHandler instance;

    /**
     * Needs a report with a non-null tag, since the tag is searched for substrings at the end.
     */
    public void logCritical(ErrorReport report) {
        String tag = report.tag;
        Throwable throwable = report.throwable;
        Log.wtf("ErrorHandler", "Critical error in " + tag, throwable);
        Runtime runtime = Runtime.getRuntime();
        Object[] args = new Object[3];
        // Dividing by 1048576 (1024 × 1024) turns bytes into whole megabytes, dropping the
        // remainder; for example 268435456 bytes gives 256.
        args[0] = runtime.maxMemory() / 1048576; // 1MB
        args[1] = runtime.totalMemory() / 1048576;
        args[2] = runtime.freeMemory() / 1048576;
        String state = String.format("Max: %dMB, Total: %dMB, Free: %dMB", args);
        File appDir = ((Context) this.appContext).getFilesDir();
        Object[] space = new Object[2];
        space[0] = appDir.getFreeSpace() / (1024 * 1024);
        space[1] = appDir.getTotalSpace() / (1024 * 1024);
        String str = String.format("Free: %dMB, Total: %dMB", space);
        Context context = (Context) appContext;
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing to later ones.
        Intent batteryStatus = context.registerReceiver(null, 
            new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level = batteryStatus.getIntExtra("level", -1);
        int scale = batteryStatus.getIntExtra("scale", -1);
        // Scales the raw level to a percentage; for example level 45 and scale 50 give 90.0,
        // printed as "90.0%".
        float battery = (float) (level * 100) / scale;
        Object batteryStr = String.format("%.1f%%", battery);
        String deviceState = "Device State:\n" +
            "Memory: " + state + "\n" +
            "Storage: " + str + "\n" +
            "Battery: " + batteryStr + "\n";
        Log.e("ErrorHandler", deviceState);
        ((MutableLiveData) emojiChars).postValue(report);
        Log.d("ErrorHandler", "Saving application state");
        // Tags containing any of these three substrings only add a log line; nothing further
        // happens in this branch.
        if (tag.contains("Database") || tag.contains("WellaDorService") || tag.contains("MessageService")) {
            Log.d("ErrorHandler", "Scheduling application restart");
        }
    }

    /**
     * Keeps the application context rather than the caller's, so the handler does not hold on to
     * an activity or service.
     */
    public ErrorHandler(Context context) {
        this.appContext = context.getApplicationContext();
        this.cache = new ConcurrentHashMap<>();
        this.emojiChars = new MutableLiveData();
        this.storage = null;
    }

}
