/*
 * Cursor factory that binds a query's arguments to the compiled SQLiteQuery and then builds a
 * plain SQLiteCursor over it. The mode field decides how target is read: in mode 0 it is the o0.d
 * query itself, and in any other mode it is a QueryCallbackHolder whose callback field holds that
 * query.
 */
package app.sqlite.wrap;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
    public final int mode;
    /**
     * Its type must match mode, or the cast in newCursor throws ClassCastException.
     */
    public final Object target;

    public QueryCursorFactory(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    // Binds the query's arguments to the compiled program before the cursor is created.
    @Override
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        switch (this.mode) {
            case 0:
                o0.d supportQuery = (o0.d) this.target;
                F2.h.f(supportQuery, "$query");
                F2.h.c(query);
                supportQuery.a(new ProgramWrapper(query));
                // The cursor is built only after binding, so it runs the query with the bound
                // values.
                return new SQLiteCursor(driver, editTable, query);
            default:
                QueryCallbackHolder queryCallbackHolder = (QueryCallbackHolder) this.target;
                F2.h.c(query);
                queryCallbackHolder.callback.a(new ProgramWrapper(query));
                return new SQLiteCursor(driver, editTable, query);
        }
    }
}
