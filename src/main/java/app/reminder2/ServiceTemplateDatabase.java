/*
 * Stores service reminder templates in one table of bradevio.db through SQLiteOpenHelper.
 * insertTemplate and updateTemplate map a ServiceTemplate to the same column values, with dates as
 * epoch milliseconds and the active flag as 1 or 0. loadTemplates reads every row back into
 * templates, reversing those mappings. The helper creates the table on first open and, on an
 * upgrade, drops and recreates it, which discards every stored template.
 */
package app.reminder2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.bradevio.ixnelio.models.ServiceTemplate;

import java.util.ArrayList;
import java.util.Date;

public final class ServiceTemplateDatabase extends SQLiteOpenHelper {

    public ServiceTemplateDatabase(Context context) {
        // Schema version 2; raising it runs onUpgrade, which deletes all rows.
        super(context, "bradevio.db", null, 2);
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the row, for example a null customer name
     * in a NOT NULL column.
     */
    public final long insertTemplate(ServiceTemplate template) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("customer_name", template.getCustomerName());
        values.put("service_name", template.getServiceName());
        values.put("message", template.getMessage());
        values.put("phone_number", template.getPhoneNumber());
        // The first reminder date must be non-null, as getTime is called on it directly.
        values.put("first_reminder_date", template.getFirstReminderDate().getTime());
        values.put("monthly_intervals", template.getMonthlyIntervals());
        values.put("remind_before_days", template.getRemindBeforeDays());
        values.put("reminder_time", template.getReminderTime());
        // A missing attachment is stored as SQL NULL.
        values.put("attachment_uri", template.getAttachmentUri() != null ? template.getAttachmentUri().toString() : null);
        values.put("is_active", template.isActive() ? 1 : 0);
        values.put("reminders_sent", template.getRemindersSent());
        // When no reminder has been sent, the column is left out and stays NULL.
        if (template.getLastReminderSent() != null) {
            values.put("last_reminder_sent", template.getLastReminderSent().getTime());
        }
        return db.insert("service_templates", null, values);
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has the template's id.
     */
    public final int updateTemplate(ServiceTemplate template) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("customer_name", template.getCustomerName());
        values.put("service_name", template.getServiceName());
        values.put("message", template.getMessage());
        values.put("phone_number", template.getPhoneNumber());
        values.put("first_reminder_date", template.getFirstReminderDate().getTime());
        values.put("monthly_intervals", template.getMonthlyIntervals());
        values.put("remind_before_days", template.getRemindBeforeDays());
        values.put("reminder_time", template.getReminderTime());
        values.put("attachment_uri", template.getAttachmentUri() != null ? template.getAttachmentUri().toString() : null);
        values.put("is_active", template.isActive() ? 1 : 0);
        values.put("reminders_sent", template.getRemindersSent());
        // Left out when null, so an update keeps the stored date and cannot clear it.
        if (template.getLastReminderSent() != null) {
            values.put("last_reminder_sent", template.getLastReminderSent().getTime());
        }
        return db.update("service_templates", values, "_id = ?",
            new String[] { String.valueOf(template.getId()) });
    }

    /**
     * Returns a raw list of ServiceTemplate objects, in no guaranteed order. It is empty when the
     * table is empty; if reading fails partway, it holds the rows read before the failure.
     */
    public final ArrayList loadTemplates() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = {
                "_id",
                "customer_name",
                "service_name",
                "message",
                "phone_number",
                "first_reminder_date",
                "monthly_intervals",
                "remind_before_days",
                "reminder_time",
                "attachment_uri",
                "is_active",
                "last_reminder_sent",
                "reminders_sent"
        };

        try {
            Cursor cursor = db.query("service_templates", columns,
                null, null, null, null, null);

            // moveToFirst is false on an empty result, so the loop is skipped.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ServiceTemplate template = new ServiceTemplate();

                    // Set all properties based on cursor columns
                    template.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    template.setCustomerName(cursor.getString(cursor.getColumnIndexOrThrow("customer_name")));
                    template.setServiceName(cursor.getString(cursor.getColumnIndexOrThrow("service_name")));
                    template.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
                    template.setPhoneNumber(cursor.getString(cursor.getColumnIndexOrThrow("phone_number")));
                    // Stored milliseconds become a Date again; the column is NOT NULL, so no null
                    // check is needed.
                    template.setFirstReminderDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("first_reminder_date"))));
                    template.setMonthlyIntervals(cursor.getInt(cursor.getColumnIndexOrThrow("monthly_intervals")));
                    template.setRemindBeforeDays(cursor.getInt(cursor.getColumnIndexOrThrow("remind_before_days")));
                    template.setReminderTime(cursor.getString(cursor.getColumnIndexOrThrow("reminder_time")));

                    String attachmentUriStr = cursor.getString(cursor.getColumnIndexOrThrow("attachment_uri"));
                    if (attachmentUriStr != null) {
                        template.setAttachmentUri(Uri.parse(attachmentUriStr));
                    }

                    // Only the value 1 counts as active; any other number reads as inactive.
                    template.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")) == 1);
                    template.setRemindersSent(cursor.getInt(cursor.getColumnIndexOrThrow("reminders_sent")));

                    int lastReminderColumnIndex = cursor.getColumnIndexOrThrow("last_reminder_sent");
                    // Checked first because getLong on NULL returns 0, which would read as the
                    // epoch instead of never sent.
                    if (!cursor.isNull(lastReminderColumnIndex)) {
                        template.setLastReminderSent(new Date(cursor.getLong(lastReminderColumnIndex)));
                    }

                    list.add(template);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            Log.e("DatabaseHelper", "Error getting service templates", e);
        }
        return list;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // NOT NULL columns make inserts of templates lacking those fields fail; is_active defaults
        // to 1 and reminders_sent to 0.
        String createTable = "CREATE TABLE service_templates(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "customer_name TEXT NOT NULL," +
                "service_name TEXT NOT NULL," +
                "message TEXT NOT NULL," +
                "phone_number TEXT NOT NULL," +
                "first_reminder_date INTEGER NOT NULL," +
                "monthly_intervals INTEGER NOT NULL," +
                "remind_before_days INTEGER NOT NULL," +
                "reminder_time TEXT NOT NULL," +
                "attachment_uri TEXT," +
                "is_active INTEGER DEFAULT 1," +
                "last_reminder_sent INTEGER," +
                "reminders_sent INTEGER DEFAULT 0" +
                ")";
        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table before recreating it, so templates do not survive a version change.
        db.execSQL("DROP TABLE IF EXISTS service_templates");
        onCreate(db);
    }
}
