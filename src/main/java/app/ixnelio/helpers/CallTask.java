/*
 * Runs one of four background jobs, chosen by a kind code, reading its inputs from four untyped
 * slots that the constructors fill. Kinds 1 and 2 send a WhatsApp message for a call log entry.
 * Kind 3 records a call seen by the service and may send an automatic message. Every other kind
 * queries call logs by date and type and exports them to CSV. Kind 1 and the export branch return
 * their outcome by posting DispatchTask or CallLogsTask runnables to the main or UI thread.
 * Database and send calls run on whichever thread calls run().
 */
package app.ixnelio.helpers;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.bradevio.ixnelio.services.WhatsAppSender;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.models.MessageTemplate;
import com.bradevio.ixnelio.services.WellaDorService;
import com.bradevio.ixnelio.ui.CallLogsActivity;
import com.bradevio.ixnelio.ui.SingleMessageActivity;

import app.wellador.SendResult;
import app.ixnelio.ui.CallLogsTask;
import app.reminder2.CallLogCsvExporter;
import app.ui.list.CallLogAdapter;
import app.ui.list.CallLogViewHolder;
import app.ui.list.SingleMessageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CallTask implements Runnable {
    /**
     * Selects the branch in run(): 1, 2 and 3 have their own cases, and any other value, including
     * 0, runs the call log export.
     */
    public final int kind;
    /**
     * Each slot is cast in run() according to kind, so a constructor argument of the wrong type
     * fails with ClassCastException only when the task runs.
     */
    public final Object target;
    public final Object argument;
    public final Object secondArgument;
    public final Object extra;

    /**
     * Builds a kind 3 task: the number goes in argument, the call type in second argument and the
     * message flag in extra. The timestamp is not stored.
     */
    public CallTask(WellaDorService service, String argument, String secondArgument, AtomicBoolean extra, long timestamp) {
        kind = 3;
        target = service;
        this.argument = argument;
        this.secondArgument = secondArgument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Left at 0 for MISSED. The string mapping below overwrites it with 1, 2 or -1 for every
        // other call type.
        int typeIndex = 0;
        Object secondArgumentValue = this.secondArgument;
        Object extraValue = this.extra;
        Object argumentValue = this.argument;
        Object targetValue = this.target;
        switch (this.kind) {
            // Sends on the current thread, then posts the SendResult to the adapter's main
            // handler. There, DispatchTask kind 8 turns any non-success result into a toast.
            case 1: {
                CallLogViewHolder holder = (CallLogViewHolder) targetValue;
                CallLogAdapter adapter = holder.controller;
                SendResult result = WhatsAppSender.send(adapter.context, ((CallLog) argumentValue).getPhoneNumber(), (String) secondArgumentValue, (Uri) extraValue);
                adapter.mainHandler.post(new DispatchTask(holder, 8, result));
                return;
            }
            // Any exception from the send is caught here and reported with both a log entry and a
            // toast.
            case 2: {
                CallLog log = (CallLog) argumentValue;
                MessageTemplate template = (MessageTemplate) secondArgumentValue;
                Uri uri = (Uri) extraValue;
                SingleMessageActivity activity = ((SingleMessageAdapter) targetValue).activity;
                try {
                    // Strips every character except digits and plus signs, so "+1 (555) 010-0100"
                    // becomes "+15550100100".
                    WhatsAppSender.send(activity, log.getPhoneNumber().replaceAll("[^0-9+]", ""), template.getMessageText(), uri);
                } catch (Exception exception) {
                    Log.e("SingleMessageCallAdapter", "Error sending WhatsApp message", exception);
                    Toast.makeText(activity, "Error sending WhatsApp message. Please try again.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 3: {
                String number = (String) argumentValue;
                String callType = (String) secondArgumentValue;
                WellaDorService service = (WellaDorService) targetValue;
                Exception failure;
                try {
                    // The number is saved before the call type is examined. If the save fails, or
                    // the call type is null, the task logs and returns before any call handling or
                    // message.
                    service.database.getOutgoingCallTimingDao().saveNumber(number);
                    // Maps the call type to 0 (MISSED), 1 (RECEIVED), 2 (OUTGOING) or -1.
                    int hashCode = callType.hashCode();
                    // The hash tests only narrow the candidates, and each equals() check confirms
                    // the exact text, so a string with a colliding hash still maps to -1.
                    if (hashCode != -2020551013) {
                        if (hashCode != -26093087) {
                            if (hashCode == 844309356 && callType.equals("OUTGOING")) {
                                typeIndex = 2;
                            } else {
                                typeIndex = -1;
                            }
                        } else if (callType.equals("RECEIVED")) {
                            typeIndex = 1;
                        } else {
                            typeIndex = -1;
                        }
                    } else if (!callType.equals("MISSED")) {
                        typeIndex = -1;
                    }
                } catch (Exception ex) {
                    failure = ex;
                    Log.e("WellaDorService", "Error in database transaction", failure);
                    return;
                }
                AtomicBoolean messageEnabled = (AtomicBoolean) extraValue;
                try {
                    // For a known type, handleCall runs only while isServiceActive() is true, and
                    // the automatic message also needs the flag set when it is read. Unknown types
                    // are only logged.
                    if (typeIndex != 0) {
                        if (typeIndex != 1) {
                            if (typeIndex != 2) {
                                Log.w("WellaDorService", "Unknown call type: ".concat(callType));
                            } else {
                                boolean enabled = messageEnabled.get();
                                if (service.isServiceActive()) {
                                    service.handleCall(number, "OUTGOING");
                                    if (enabled) {
                                        service.sendAutoMessage(number, "OUTGOING");
                                    }
                                }
                            }
                        } else {
                            boolean enabled = messageEnabled.get();
                            if (service.isServiceActive()) {
                                service.handleCall(number, "RECEIVED");
                                if (enabled) {
                                    service.sendAutoMessage(number, "RECEIVED");
                                }
                            }
                        }
                    } else {
                        boolean enabled = messageEnabled.get();
                        if (service.isServiceActive()) {
                            service.handleCall(number, "MISSED");
                            if (enabled) {
                                service.sendAutoMessage(number, "MISSED");
                            }
                        }
                    }
                    // The flag is read again here, so another thread can change it between this
                    // read and the one above. When it is set, a message log row is saved with the
                    // current time.
                    if (messageEnabled.get()) {
                        service.messageLogRepository.saveLog(System.currentTimeMillis(), number, callType);
                    }
                    // This call sits outside the type checks, so it runs for any call type,
                    // including unknown ones, whatever isServiceActive() returns.
                    service.handleCall(number, callType);
                    Log.d("WellaDorService", "Call logged successfully");
                    Log.d("WellaDorService", "Message log saved successfully");
                    return;
                } catch (Exception ex) {
                    failure = ex;
                }
                // Collects any exception from call handling, messaging or message logging, and
                // logs it with the same text as the earlier save failure.
                Log.e("WellaDorService", "Error in database transaction", failure);
                return;
            }
            // Export branch. Target is the activity, argument the start date, second argument the
            // end date, and extra the optional type filter.
            default: {
                CallLogsActivity activity = (CallLogsActivity) targetValue;
                Exception failure;
                // Breaking out of this label jumps to the single error report at the end, so each
                // try below only records the exception.
                exportBlock:
                {
                    AppDatabase database;
                    try {
                        database = AppDatabase.getInstance(activity);
                    } catch (Exception ex) {
                        failure = ex;
                        break exportBlock;
                    }
                    Long startDate = (Long) argumentValue;
                    String type = (String) extraValue;
                    ArrayList list;
                    lookup:
                    {
                        // A date range is used only when both bounds are non-null. With a start
                        // but no end, control falls through to the queries below: start 1000, end
                        // null and type "MISSED" runs getLogsByType("MISSED").
                        if (startDate != null) {
                            Long endDate = (Long) secondArgumentValue;
                            try {
                                if (endDate != null) {
                                    if (type != null) {
                                        list = database.getCallLogDao().getLogsByTypeBetween(type, startDate, endDate);
                                        Log.d("CallLogsActivity", "Getting filtered logs with type and date");
                                        break lookup;
                                    }
                                    list = database.getCallLogDao().getLogsBetween(startDate, endDate);
                                    Log.d("CallLogsActivity", "Getting filtered logs with date only");
                                    break lookup;
                                }
                            } catch (Exception ex) {
                                failure = ex;
                                break exportBlock;
                            }
                        }
                        try {
                            if (type != null) {
                                list = database.getCallLogDao().getLogsByType(type);
                                Log.d("CallLogsActivity", "Getting filtered logs with type only");
                            } else {
                                list = database.getCallLogDao().getAllLogs();
                                Log.d("CallLogsActivity", "Getting all logs");
                            }
                        } catch (Exception ex) {
                            failure = ex;
                            break exportBlock;
                        }
                    }
                    try {
                        Log.d("CallLogsActivity", "Found " + list.size() + " logs to export");
                        if (!list.isEmpty()) {
                            // The label passed to the exporter is the type in lower case, such as
                            // "received" for "RECEIVED", or "all" when there is no type filter.
                            File file = CallLogCsvExporter.exportCallLogsToCsv(activity, list, type != null ? type.toLowerCase() : "all");
                            // Success needs a non-null file that exists and is not empty. Only
                            // then is kind 14 posted to share it; otherwise CallLogsTask 0 reports
                            // the failure.
                            if (file != null && file.exists() && file.length() > 0L) {
                                Log.d("CallLogsActivity", "CSV file created successfully at: " + file.getAbsolutePath());
                                activity.runOnUiThread(new DispatchTask(activity, 14, file));
                                return;
                            }
                            Log.e("CallLogsActivity", "CSV file creation failed or file is empty");
                            activity.runOnUiThread(new CallLogsTask(activity, 0));
                            return;
                        }
                        Log.w("CallLogsActivity", "No logs found to export");
                        // An empty result never reaches the exporter; CallLogsTask 1 reports it on
                        // the UI thread.
                        activity.runOnUiThread(new CallLogsTask(activity, 1));
                        return;
                    } catch (Exception ex) {
                        failure = ex;
                    }
                }
                // Reached when the database lookup, a query or the export throws. DispatchTask
                // kind 15 shows the exception message as a toast.
                Log.e("CallLogsActivity", "Error exporting call logs", failure);
                activity.runOnUiThread(new DispatchTask(activity, 15, failure));
                return;
            }
        }
    }

    /**
     * General constructor used for every kind. The caller must pass objects of the types the
     * chosen branch casts: kind 1 expects a CallLogViewHolder, a CallLog, a message string and a
     * Uri.
     */
    public CallTask(Object target, Object argument, Object secondArgument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.secondArgument = secondArgument;
        this.extra = extra;
    }
}
