/*
 * Supplies Room with the SQL of two reusable customer_reminders updates, chosen by kind.
 * SharedSQLiteStatement compiles that text once and hands the same statement to each caller that
 * acquires and releases it.
 */
package app.monitor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The customer_reminders status statements: 25 sets the delivery status (status, status_message,
 * completed_date_time, last_modified_date_time, id); 26 marks a failed attempt (status_message,
 * next_attempt_date_time, last_modified_date_time, id) and counts it.
 */
public final class DaoStatement extends SharedSQLiteStatement {
    public final int kind;

    public DaoStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 25:
                return "UPDATE customer_reminders SET status = ?, status_message = ?, completed_date_time = ?, last_modified_date_time = ? WHERE id = ?";
            default:
                // Every kind other than 25 takes this query. attempts is incremented in SQL, so a
                // row with attempts 2 ends at 3 without being read first.
                return "UPDATE customer_reminders SET status = 'FAILED', status_message = ?, next_attempt_date_time = ?, last_modified_date_time = ?, attempts = attempts + 1 WHERE id = ?";
        }
    }
}
