/*
 * Messages are gated by several checks that can only turn canCall from true to false. The checks
 * are exclusion, a 45-second minimum for outgoing calls unless send_all_outgoing_calls is set, the
 * per-type messaging switch, and a cooldown in days checked against the service's cooldownTracker
 * cache. The flag is passed to CallTask rather than returned, so the outcome of a blocked call is
 * left to CallTask.
 */
package app.wellador;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bradevio.ixnelio.services.WellaDorService;

import app.ixnelio.helpers.CallTask;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.RoomDatabase;

/**
 * Decides whether a message may be sent for one finished call, then always runs CallTask with that
 * decision between beginTransaction() and endTransaction().
 */
public final class CallMessageTask implements Runnable {

    public final WellaDorService service;

    public final String callType;

    public final String number;
    public final long durationMs;

    public CallMessageTask(WellaDorService wellaDorService, String number, String callType, long durationMs) {
        this.service = wellaDorService;
        this.number = number;
        this.callType = callType;
        this.durationMs = durationMs;
    }

    @Override
    public void run() {
        try {
            // Starts true and is passed to CallTask as a shared mutable flag, so CallTask sees the
            // final decision.
            AtomicBoolean canCall = new AtomicBoolean(true);
            final int count;
            if (service.isExcluded(number)) {
                Log.d("WellaDorService", "Number is excluded, skipping message: " + number);
                canCall.set(false);
            }

            if ("OUTGOING".equals(callType) && canCall.get()) {
                SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(service);
                prefs1.edit();

                boolean sendAllOutgoing = prefs1.getBoolean("send_all_outgoing_calls", false);
                Log.d("WellaDorService", "Send messages for all outgoing calls setting: " + sendAllOutgoing);
                // For example, a 30000 ms outgoing call is blocked while the setting is off, and a
                // 45000 ms call passes.
                if (!sendAllOutgoing && this.durationMs < 45000) {
                    Log.d("WellaDorService", "Not sending message - duration too short and send_all_outgoing_calls is disabled");
                    canCall.set(false);
                }

            }

            if (canCall.get()) {
                if (!service.isMessagingEnabled(callType)) {
                    Log.d("WellaDorService", "Messaging disabled for call type: " + callType);
                    canCall.set(false);
                } else {
                    // lastSent maps a number to a map from call type to the time a message was
                    // last sent. An unknown number gets an empty map, so called is null and no
                    // cooldown applies.
                    Map cachedCalls = (Map) ((ConcurrentHashMap) service.cooldownTracker.lastSent).getOrDefault(number, Collections.emptyMap());
                    Long called = (Long) cachedCalls.get(callType);
                    if (called != null) {
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(service);
                        settings.edit();
                        long cooldownMillis;
                        if ("MISSED".equals(callType)) {
                            // The setting is stored as a string. A non-numeric value makes
                            // parseInt throw, the outer catch logs it, and CallTask never runs.
                            count = Integer.parseInt(settings.getString("missed_call_cooldown_days", "7"));
                            // Long arithmetic keeps large day counts from overflowing int. The
                            // default of 7 days gives 7 × 86,400,000 = 604,800,000 ms.
                            cooldownMillis = (long) count * 24L * 60L * 60L * 1000L;
                        } else {
                            count = Integer.parseInt(settings.getString("call_cooldown_days", "7"));
                            cooldownMillis = (long) count * 24L * 60L * 60L * 1000L;
                        }

                        // For example, a message sent 3 days ago under a 7-day cooldown leaves
                        // about 4 days to go, so sending is blocked.
                        long timeSinceLastCall = System.currentTimeMillis() - called;
                        if (timeSinceLastCall < cooldownMillis) {
                            Log.d("WellaDorService", "Cooldown not passed (from cache) for " + callType + " call: " + number);
                            canCall.set(false);
                        }
                    }
                }
            }

            RoomDatabase database = service.database;
            CallTask callTask = new CallTask(service, number, callType, canCall, durationMs);
            database.beginTransaction();
            try {
                callTask.run();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Log.e("WellaDorService", "Error in logCallAndSendMessage", e);
        }
    }
}
