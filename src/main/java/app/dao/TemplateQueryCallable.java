/*
 * A Callable that runs one prepared customer_reminder_templates query and maps its first row, if
 * any, to a CustomerReminderTemplate. Each call opens and closes its own cursor but reuses the
 * same statement, so the callable can run many times. The statement goes back to Room's pool only
 * in finalize.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bradevio.ixnelio.models.CustomerReminderTemplate;

import java.util.concurrent.Callable;

import dao.CustomerReminderTemplateDao;

/**
 * The LiveData query of one customer_reminder_templates row: the template, or null when no row
 * matches. The statement is released in finalize, so the query can run again on each change.
 */
public final class TemplateQueryCallable implements Callable<CustomerReminderTemplate> {
    public final CustomerReminderTemplateDao dao;
    public final RoomSQLiteQuery statement;
    /**
     * Stored but never read by call.
     */
    public final int kind;

    public TemplateQueryCallable(CustomerReminderTemplateDao dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public CustomerReminderTemplate call() {
        // Runs without asserting or opening a transaction, directly against dao.database.
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // An empty result returns null, and any rows after the first are ignored.
            if (!cursor.moveToFirst()) {
                return null;
            }
            CustomerReminderTemplate template = new CustomerReminderTemplate();
            // Columns are looked up by name, so the query may select them in any order. A missing
            // column throws.
            template.setId(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
            int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            template.setName(cursor.isNull(name) ? null : cursor.getString(name));
            int sms = CursorUtil.getColumnIndexOrThrow(cursor, "sms_template");
            template.setSmsTemplate(cursor.isNull(sms) ? null : cursor.getString(sms));
            int whatsapp = CursorUtil.getColumnIndexOrThrow(cursor, "whatsapp_template");
            template.setWhatsappTemplate(cursor.isNull(whatsapp) ? null : cursor.getString(whatsapp));
            template.setCreatedAt(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "created_at")));
            template.setUpdatedAt(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "updated_at")));
            // is_active is stored as an integer, and any non-zero value reads as true.
            template.setActive(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_active")) != 0);
            return template;
        } finally {
            // Only the cursor is closed here; the statement is kept for the next call.
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        // Runs only when the garbage collector finalizes this object, so the statement stays out
        // of the pool until then.
        statement.release();
    }
}
