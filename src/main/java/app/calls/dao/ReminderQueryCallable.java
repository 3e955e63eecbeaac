/*
 * Runs a prepared Room query against the owner's database and maps each result row to a Reminder
 * by column position, returning the rows as an ArrayList. Both switch branches in call and
 * finalize do the same work, so the variant value does not change the result. The statement stays
 * bound for the object's lifetime, so call can run more than once. The statement is released only
 * in finalize.
 */
package app.calls.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.bradevio.ixnelio.models.Reminder;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ReminderQueryCallable implements Callable {
    /**
     * Picks the switch branch in call and finalize. Because the branches are identical, 0 and any
     * other value behave the same.
     */
    public final int variant;
    /**
     * Is not released after each call, so repeated calls reuse the same bound query until finalize
     * hands it back.
     */
    public final RoomSQLiteQuery statement;
    /**
     * Only its database field is read, as the target of every query.
     */
    public final ReminderDao owner;

    @Override
    public final Object call() {
        switch (this.variant) {
            case 0: {
                // Columns are read by position below, so the statement must return these twelve
                // columns in this order: id, title, phone number, details, four timestamps, the
                // repeat flag, repeat type, repeat value and status.
                Cursor cursor = DBUtil.query(this.owner.database, this.statement, false, null);
                try {
                    // The list is sized from the row count, so three rows give a list of capacity
                    // 3. An empty result returns an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Reminder reminder = new Reminder();
                        reminder.setId(cursor.getLong(0));
                        // Text columns are checked with isNull first, so a SQL NULL becomes a null
                        // field rather than going through getString.
                        reminder.setTitle(cursor.isNull(1) ? null : cursor.getString(1));
                        reminder.setPhoneNumber(cursor.isNull(2) ? null : cursor.getString(2));
                        reminder.setDetails(cursor.isNull(3) ? null : cursor.getString(3));
                        reminder.setTriggerDateTime(cursor.getLong(4));
                        reminder.setCompletedDateTime(cursor.getLong(5));
                        reminder.setCreatedDateTime(cursor.getLong(6));
                        reminder.setLastModifiedDateTime(cursor.getLong(7));
                        // The repeat flag is stored as an integer, so 1 (or any non-zero value)
                        // maps to true and 0 maps to false.
                        reminder.setRepeat(cursor.getInt(8) != 0);
                        reminder.setRepeatType(cursor.isNull(9) ? null : cursor.getString(9));
                        reminder.setRepeatValue(cursor.isNull(10) ? null : cursor.getString(10));
                        reminder.setStatus(cursor.isNull(11) ? null : cursor.getString(11));
                        arrayList.add(reminder);
                    }
                    return arrayList;
                } finally {
                    // The finally block closes the cursor even when mapping a row throws. The
                    // statement itself is left bound for later calls.
                    cursor.close();
                }
            }
            default: {
                // This branch repeats branch 0 column for column.
                Cursor cursor2 = DBUtil.query(this.owner.database, this.statement, false, null);
                try {
                    ArrayList arrayList2 = new ArrayList(cursor2.getCount());
                    while (cursor2.moveToNext()) {
                        Reminder reminder2 = new Reminder();
                        reminder2.setId(cursor2.getLong(0));
                        reminder2.setTitle(cursor2.isNull(1) ? null : cursor2.getString(1));
                        reminder2.setPhoneNumber(cursor2.isNull(2) ? null : cursor2.getString(2));
                        reminder2.setDetails(cursor2.isNull(3) ? null : cursor2.getString(3));
                        reminder2.setTriggerDateTime(cursor2.getLong(4));
                        reminder2.setCompletedDateTime(cursor2.getLong(5));
                        reminder2.setCreatedDateTime(cursor2.getLong(6));
                        reminder2.setLastModifiedDateTime(cursor2.getLong(7));
                        reminder2.setRepeat(cursor2.getInt(8) != 0);
                        reminder2.setRepeatType(cursor2.isNull(9) ? null : cursor2.getString(9));
                        reminder2.setRepeatValue(cursor2.isNull(10) ? null : cursor2.getString(10));
                        reminder2.setStatus(cursor2.isNull(11) ? null : cursor2.getString(11));
                        arrayList2.add(reminder2);
                    }
                    return arrayList2;
                } finally {
                    cursor2.close();
                }
            }
        }
    }

    @Override
    public final void finalize() {
        switch (this.variant) {
            case 0:
                // Runs only when the object is collected, which returns the query to Room; call
                // must not run after this.
                this.statement.release();
                break;
            default:
                this.statement.release();
                break;
        }
    }

    public ReminderQueryCallable(ReminderDao reminderDao, RoomSQLiteQuery queryStatement, int variant) {
        this.variant = variant;
        this.owner = reminderDao;
        this.statement = queryStatement;
    }
}
