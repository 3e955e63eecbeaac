/*
 * Runs one of four call-related jobs for the service, chosen by taskType. Type 0 saves an unknown
 * number as a numbered lead contact. Type 1 marks a parallel call that is still ringing as missed.
 * Type 2 stores an outgoing call's start time through Room, and any other type finishes a call
 * that went idle. CallStateListener queues types 0, 2 and 3 on the service executor and posts type
 * 1 to the main looper one second after a parallel ring. Types 1 and the idle case read and change
 * activeCall and parallelCalls only while holding service.lock, the same lock the listener holds
 * when it creates or swaps those call states.
 */
package app.wellador;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.CallState;
import com.bradevio.ixnelio.services.WellaDorService;

import dao.OutgoingCallTimingDao;
import model.CallRecord;

import java.util.Iterator;

import androidx.room.RoomDatabase;

public final class CallEventTask implements Runnable {
    /**
     * Selects the switch branch: 0, 1 and 2 are handled explicitly, and every other value, such as
     * the 3 the listener passes on IDLE, runs the call-ended branch.
     */
    public final int taskType;
    public final WellaDorService service;
    public final String number;

    public CallEventTask(WellaDorService service, String number, int taskType) {
        this.taskType = taskType;
        this.service = service;
        this.number = number;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                WellaDorService wellaDorService = this.service;
                String phoneNumber = this.number;
                try {
                    // A contact is written only when the service reports no existing contact for
                    // the number; otherwise the task just logs and ends.
                    if (!wellaDorService.hasContact(phoneNumber)) {
                        Log.d("WellaDorService", "Contact not found by last 7 digits, saving new contact: " + phoneNumber);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(wellaDorService);
                        SharedPreferences.Editor editor = prefs.edit();
                        // The counter defaults to 1 when the key is absent and is advanced before
                        // the save is tried, so a failed save still uses up its number. For
                        // example, the first unknown caller becomes lead 1 and the stored value
                        // becomes 2.
                        int leadNumber = prefs.getInt("next_lead_number", 1);
                        editor.putInt("next_lead_number", leadNumber + 1);
                        editor.apply();
                        // With lead 3 and number 5551234 this yields "WB Lead 3 5551234".
                        String contactName = String.format("WB Lead %d %s", new Object[]{Integer.valueOf(leadNumber), phoneNumber});
                        if (wellaDorService.saveContact(phoneNumber, contactName)) {
                            Log.d("WellaDorService", "Contact saved successfully as: " + contactName);
                            return;
                        }
                        Log.e("WellaDorService", "Failed to save contact for: " + phoneNumber);
                        // This task runs on the executor, so the failure toast is handed to the
                        // main looper as ServiceCheckTask type 0 rather than shown here.
                        new Handler(Looper.getMainLooper()).post(new ServiceCheckTask(wellaDorService, 0));
                        return;
                    }
                    Log.d("WellaDorService", "Contact already exists with matching last 7 digits");
                    return;
                } catch (Exception e) {
                    Log.e("WellaDorService", "Error in handleContactSaving", e);
                    return;
                }
            }
            case 1: {
                WellaDorService wellaDorService = this.service;
                String phoneNumber = this.number;
                synchronized (wellaDorService.lock) {
                    Iterator it = wellaDorService.parallelCalls.iterator();
                    while (it.hasNext()) {
                        CallState parallelCall = (CallState) it.next();
                        // Only a matching call still in RINGING is treated as missed. A call
                        // answered within the second has been moved out of the list or set to
                        // OFFHOOK by the listener, so it is skipped.
                        if (parallelCall.phoneNumber.equals(phoneNumber) && "RINGING".equals(parallelCall.currentState)) {
                            Log.d("WellaDorService", "Parallel incoming call was not answered within 1 second, treating as missed call");
                            parallelCall.callType = "MISSED";
                            wellaDorService.sendMessage(0, phoneNumber, "MISSED");
                            // Removing through the list while iterating is followed at once by
                            // return, so the iterator is never advanced after the change.
                            wellaDorService.parallelCalls.remove(parallelCall);
                            return;
                        }
                    }
                    return;
                }
            }
            case 2: {
                WellaDorService wellaDorService = this.service;
                String phoneNumber = this.number;
                // The start time is taken when this task runs on the executor, slightly after the
                // listener saw OFFHOOK.
                CallRecord callRecord = new CallRecord(phoneNumber, System.currentTimeMillis());
                OutgoingCallTimingDao callLogDao = wellaDorService.callLogDao;
                // Insert the start record inside a database transaction
                RoomDatabase database = callLogDao.database;
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    callLogDao.insertionAdapter.insert(callRecord);
                    database.setTransactionSuccessful();
                } finally {
                    // endTransaction() sits in finally so it runs whether or not the insert throws.
                    database.endTransaction();
                }
                Log.d("WellaDorService", "Stored outgoing call start time for: " + phoneNumber);
                return;
            }
            default: {
                WellaDorService wellaDorService = this.service;
                String phoneNumber = this.number;
                try {
                    synchronized (wellaDorService.lock) {
                        // With no number, nothing is matched or cleared, so activeCall and
                        // parallelCalls stay exactly as they were.
                        if (phoneNumber == null || phoneNumber.isEmpty()) {
                            Log.d("WellaDorService", "Call ended with null/empty number");
                        } else {
                            // Exclusion only suppresses messages. An excluded call is still marked
                            // ended, the call log is refreshed and the call state is removed.
                            boolean isExcluded = wellaDorService.isExcluded(phoneNumber);
                            // A number that is not the active call's is looked up among parallel
                            // calls; a match with activeCall falls through to the active-call
                            // handling below.
                            if (wellaDorService.activeCall == null || !wellaDorService.activeCall.phoneNumber.equals(phoneNumber)) {
                                // The list is scanned from the end, so if the same number appears
                                // twice the most recently added entry is ended. The method then
                                // returns, leaving any older duplicate in place.
                                for (int i = wellaDorService.parallelCalls.size() - 1; i >= 0; i--) {
                                    CallState parallelCall = wellaDorService.parallelCalls.get(i);
                                    if (parallelCall.phoneNumber.equals(phoneNumber)) {
                                        parallelCall.endTime = System.currentTimeMillis();
                                        parallelCall.updateState("IDLE");
                                        parallelCall.isActive = false;
                                        Log.d("WellaDorService", String.format("Parallel call ended - Type=%s, State=%s, Duration=%dms, Answered=%b", new Object[]{parallelCall.callType, parallelCall.currentState, Long.valueOf(parallelCall.getDuration()), Boolean.valueOf(parallelCall.hasReachedOffhook)}));
                                        if (!isExcluded) {
                                            // The offhook check comes before the type checks, so
                                            // any parallel call that never reached OFFHOOK is
                                            // reported as MISSED whatever its callType.
                                            if (!parallelCall.hasReachedOffhook) {
                                                Log.d("WellaDorService", "Parallel call was missed");
                                                wellaDorService.sendMessage(0, phoneNumber, "MISSED");
                                            } else if ("RECEIVED".equals(parallelCall.callType)) {
                                                Log.d("WellaDorService", "Parallel received call ended");
                                                wellaDorService.sendMessage(parallelCall.getDuration(), phoneNumber, "RECEIVED");
                                            } else if ("OUTGOING".equals(parallelCall.callType)) {
                                                if (wellaDorService.shouldSendMessage(parallelCall)) {
                                                    Log.d("WellaDorService", "Sending message for parallel outgoing call");
                                                    wellaDorService.sendMessage(parallelCall.getDuration(), phoneNumber, "OUTGOING");
                                                } else {
                                                    Log.d("WellaDorService", "Not sending message for parallel outgoing call - logging only");
                                                    wellaDorService.logOnly(phoneNumber, "OUTGOING");
                                                }
                                            }
                                        }
                                        wellaDorService.refreshCallLog();
                                        wellaDorService.parallelCalls.remove(i);
                                        Log.d("WellaDorService", String.format("Removed parallel call. Remaining parallel calls: %d", new Object[]{Integer.valueOf(wellaDorService.parallelCalls.size())}));
                                        return;
                                    }
                                }
                                // A number found in neither activeCall nor parallelCalls causes no
                                // change.
                                return;
                            }
                            CallState activeCall = wellaDorService.activeCall;
                            // callType, duration, change count and answered flag are read before
                            // endTime and the IDLE state are applied, so the log line and messages
                            // use the values the call had before it was marked ended.
                            String callType = activeCall.callType;
                            long duration = activeCall.getDuration();
                            int stateChanges = activeCall.stateChanges;
                            boolean hasReachedOffhook = activeCall.hasReachedOffhook;
                            activeCall.endTime = System.currentTimeMillis();
                            activeCall.updateState("IDLE");
                            activeCall.isActive = false;
                            Log.d("WellaDorService", String.format("Active call ended - Type=%s, State=%s, Duration=%dms, Changes=%d, Answered=%b", new Object[]{callType, activeCall.currentState, Long.valueOf(duration), Integer.valueOf(stateChanges), Boolean.valueOf(hasReachedOffhook)}));
                            if (isExcluded) {
                                Log.d("WellaDorService", "Call ended for excluded contact - skipping message processing: " + phoneNumber);
                            } else {
                                if ("OUTGOING".equals(callType)) {
                                    try {
                                        // The stored start row is completed with end time and
                                        // duration. For example, a start of 1000 and an end of
                                        // 61000 gives a duration of 60000 ms. A record with
                                        // startTime 0 or less gets an end time but keeps its old
                                        // duration. Errors here are caught on their own, so the
                                        // message decision below still runs.
                                        CallRecord currentCallRecord = wellaDorService.callLogDao.findByNumber(phoneNumber);
                                        if (currentCallRecord != null) {
                                            currentCallRecord.endTime = System.currentTimeMillis();
                                            if (currentCallRecord.startTime > 0) {
                                                currentCallRecord.duration = currentCallRecord.endTime - currentCallRecord.startTime;
                                            }
                                            wellaDorService.callLogDao.update(currentCallRecord);
                                            Log.d("WellaDorService", "Updated outgoing call end time for: " + phoneNumber);
                                        }
                                    } catch (Exception e) {
                                        Log.e("WellaDorService", "Error updating outgoing call timing", e);
                                    }
                                }
                                // Outgoing calls are handled whether or not they reached OFFHOOK.
                                // Other unanswered calls are sent as MISSED, and answered RECEIVED
                                // calls are sent with their duration; an answered call of any
                                // other type sends nothing.
                                if ("OUTGOING".equals(callType)) {
                                    if (wellaDorService.shouldSendMessage(activeCall)) {
                                        Log.d("WellaDorService", "Sending message for outgoing call");
                                        wellaDorService.sendMessage(duration, phoneNumber, "OUTGOING");
                                    } else {
                                        Log.d("WellaDorService", "Not sending message for outgoing call - logging only");
                                        wellaDorService.logOnly(phoneNumber, "OUTGOING");
                                    }
                                } else if (!hasReachedOffhook) {
                                    Log.d("WellaDorService", "Call was missed");
                                    wellaDorService.sendMessage(0, phoneNumber, "MISSED");
                                } else if ("RECEIVED".equals(callType)) {
                                    Log.d("WellaDorService", "Received call ended - sending message");
                                    wellaDorService.sendMessage(duration, phoneNumber, "RECEIVED");
                                }
                            }
                            wellaDorService.refreshCallLog();
                            // The check that follows only logs, and it reports nothing more unless
                            // removeCallState has left activeCall null.
                            wellaDorService.removeCallState(phoneNumber);
                            if (wellaDorService.activeCall == null) {
                                Log.d("WellaDorService", "No more calls in progress");
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    Log.e("WellaDorService", "Error in handleCallEnded: " + e.getMessage(), e);
                    return;
                }
            }
        }
    }
}
