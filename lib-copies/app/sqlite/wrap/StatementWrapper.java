package app.sqlite.wrap;

import android.database.sqlite.SQLiteStatement;

/**
 * Keeps the statement typed as SQLiteStatement so it can be executed; binds go through the parent.
 */
public final class StatementWrapper extends ProgramWrapper implements o0.c_2 {
    public final SQLiteStatement statement;

    public StatementWrapper(SQLiteStatement sQLiteStatement) {
        super(sQLiteStatement);
        this.statement = sQLiteStatement;
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public final long executeInsert() {
        return this.statement.executeInsert();
    }

    /**
     * Returns the number of rows changed.
     */
    public final int executeUpdateDelete() {
        return this.statement.executeUpdateDelete();
    }
}
