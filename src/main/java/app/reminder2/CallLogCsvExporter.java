/*
 * Builds one CSV export: exportCallLogsToCsv creates the folder, writes a header row and then one
 * row per log. Each text field passes through csv, so commas, quotes and line breaks stay inside
 * their field. The numeric fields are written as they are.
 */
package app.reminder2;

import android.content.Context;

import com.bradevio.ixnelio.models.CallLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes call logs to a CSV file in the app's cache (cache/exports), which the share sheet then
 * hands on through the app's FileProvider.
 */
public final class CallLogCsvExporter {
    private CallLogCsvExporter() {
    }

    public static File exportCallLogsToCsv(Context context, List<CallLog> logs, String type) throws IOException {
        File dir = new File(context.getCacheDir(), "exports");
        // Its result is not read, so a folder that already exists just goes on to the write.
        dir.mkdirs();
        // The millisecond time keeps exports apart: type missed at time 1234 gives
        // call_logs_missed_1234.csv.
        File file = new File(dir, "call_logs_" + type + "_" + System.currentTimeMillis() + ".csv");
        // try-with-resources closes the writer even when a write throws. The IOException then
        // reaches the caller, and a partly written file stays in the folder.
        try (Writer writer = new FileWriter(file)) {
            writer.write("Phone Number,Contact Name,Call Type,Date,Time,Duration (s),Call Count\n");
            for (CallLog log : logs) {
                writer.write(csv(log.getPhoneNumber()) + "," + csv(log.getContactName()) + "," + csv(log.getCallType()) + ","
                        + csv(log.getDate()) + "," + log.getTimestamp() + "," + log.getDuration() + "," + log.getCallCount() + "\n");
            }
        }
        return file;
    }

    /** A field quoted when it holds a comma, quote or line break, with its quotes doubled. */
    static String csv(String value) {
        if (value == null) {
            return "";
        }
        // Example: Smith, J is written as "Smith, J" and say "hi" as "say ""hi""", while a null
        // field is written empty.
        return value.matches(".*[,\"\\n\\r].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }
}
