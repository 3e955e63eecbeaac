/*
 * Runs a prepared Room statement and turns its cursor into either one nullable number or a List of
 * CallLog objects, with queryType choosing the conversion. The caller passes in a DAO, a statement
 * and a case number. call() then queries the database taken from the DAO's primary field, reads
 * the cursor and closes it in a finally block. Cases 0, 10 and any unlisted value read one
 * Integer; cases 1–3, 8 and 9 read one Long; cases 4–7 read a list of CallLog rows. finalize()
 * releases the statement when the object is garbage collected, so the statement stays held while
 * the callable is reachable.
 */
package app.calls.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.CallLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs one of the call-log DAO's read queries, chosen by {@code queryType}, and maps the result.
 */
@SuppressWarnings("unchecked")
public final class CallLogCallable implements Callable<Object> {

    /**
     * Selects which branch of call() reads the cursor, and so which type comes back. 0, 10 and any
     * value outside 0–10 give an Integer, 1–3, 8 and 9 give a Long, and 4–7 give a List of
     * CallLog. Two instances with the same statement but different numbers differ only in how the
     * rows are read.
     */
    public final int queryType;
    /**
     * Supplies the database: call() casts the value of its primary field to AppDatabase_Impl on
     * every branch. If that field holds another type, the cast throws ClassCastException before
     * any query runs.
     */
    public final CallLogDao dao;
    /**
     * The bound query that call() executes and finalize() releases. A statement shared with
     * another object would therefore be released when this one is collected.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Only stores the three arguments and checks none of them. A null dao or statement fails
     * later, inside call() or finalize(), not here.
     */
    public CallLogCallable(CallLogDao dao, RoomSQLiteQuery statement, int queryType) {
        this.queryType = queryType;
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Runs the statement once per invocation and returns the mapped result as Object, so the
     * caller casts it to the type its queryType implies. Each branch opens its own cursor and
     * closes it in finally, so once opened the cursor is closed whether mapping returns or throws.
     * The return value is computed before that finally block runs.
     */
    @Override
    public Object call() {
        // No case falls through: every branch returns from inside its own try block.
        switch (queryType) {
            case 0:
                // DBUtil.query with false does not copy the cursor into memory, and null passes no
                // cancellation signal, so the query cannot be cancelled through this call.
                Cursor cursor = DBUtil.query((AppDatabase_Impl) dao.primary, statement, false, null);
                try {
                    Integer result = null;
                    // moveToFirst is checked before isNull, so an empty cursor short-circuits
                    // without reading any column. For example, zero rows give null, one row
                    // holding NULL gives null, and one row holding 7 gives 7. Rows after the first
                    // and columns after the first are ignored.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        result = cursor.getInt(0);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            // Same first-row, first-column rule as case 0, but read with getLong, so values beyond
            // the int range survive. For example, 3000000000 is returned intact here, a value an
            // Integer result cannot hold.
            case 1:
                Cursor cursor1 = DBUtil.query((AppDatabase_Impl) dao.primary, statement, false, null);
                try {
                    Long result = null;
                    if (cursor1.moveToFirst() && !cursor1.isNull(0)) {
                        result = cursor1.getLong(0);
                    }
                    return result;
                } finally {
                    cursor1.close();
                }
            // Reads a Long exactly as case 1 does. Which number it is depends only on the
            // statement supplied, not on this code.
            case 2:
                Cursor cursor2 = DBUtil.query((AppDatabase_Impl) dao.primary, statement, false, null);
                try {
                    Long result = null;
                    if (cursor2.moveToFirst() && !cursor2.isNull(0)) {
                        result = cursor2.getLong(0);
                    }
                    return result;
                } finally {
                    cursor2.close();
                }
            // Another single-Long branch. If getLong throws, the finally block still closes
            // cursor3 before the exception leaves call().
            case 3:
                Cursor cursor3 = DBUtil.query((AppDatabase_Impl) dao.primary, statement, false, null);
                try {
                    Long result = null;
                    if (cursor3.moveToFirst() && !cursor3.isNull(0)) {
                        result = cursor3.getLong(0);
                    }
                    return result;
                } finally {
                    cursor3.close();
                }
            case 4:
                Cursor cursor4 = DBUtil.query((AppDatabase_Impl) dao.primary, statement, false, null);
                try {
                    // Columns are read by fixed position: the statement must return id at 0
                    // through systemCallLogId at 9, in exactly this order. Nothing checks names
                    // here, so a query listing phoneNumber first would place each value into the
                    // wrong CallLog field.
                    int _cursorIndexOfId = 0;
                    int _cursorIndexOfPhoneNumber = 1;
                    int _cursorIndexOfContactName = 2;
                    int _cursorIndexOfCallType = 3;
                    int _cursorIndexOfTimestamp = 4;
                    int _cursorIndexOfDuration = 5;
                    int _cursorIndexOfDate = 6;
                    int _cursorIndexOfCallCount = 7;
                    int _cursorIndexOfIsProcessed = 8;
                    int _cursorIndexOfSystemCallLogId = 9;
                    // Presized to the cursor's row count, so a query with zero rows yields an
                    // empty list, never null.
                    List<com.bradevio.ixnelio.models.CallLog> _result = new ArrayList<>(cursor4.getCount());
                    // moveToNext starts before the first row, so the loop visits each row once,
                    // and the list keeps the cursor's row order.
                    while (cursor4.moveToNext()) {
                        com.bradevio.ixnelio.models.CallLog _item = new com.bradevio.ixnelio.models.CallLog();
                        final int _tmpId;
                        // id, timestamp, duration, callCount and systemCallLogId are read with no
                        // isNull check, so this mapping gives them no null state. The String
                        // fields are the only ones that can become null.
                        _tmpId = cursor4.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpPhoneNumber;
                        // Text columns are tested with isNull first, so a SQL NULL becomes a Java
                        // null instead of going through getString.
                        if (cursor4.isNull(_cursorIndexOfPhoneNumber)) {
                            _tmpPhoneNumber = null;
                        } else {
                            _tmpPhoneNumber = cursor4.getString(_cursorIndexOfPhoneNumber);
                        }
                        _item.setPhoneNumber(_tmpPhoneNumber);
                        final String _tmpContactName;
                        if (cursor4.isNull(_cursorIndexOfContactName)) {
                            _tmpContactName = null;
                        } else {
                            _tmpContactName = cursor4.getString(_cursorIndexOfContactName);
                        }
                        _item.setContactName(_tmpContactName);
                        final String _tmpCallType;
                        if (cursor4.isNull(_cursorIndexOfCallType)) {
                            _tmpCallType = null;
                        } else {
                            _tmpCallType = cursor4.getString(_cursorIndexOfCallType);
                        }
                        _item.setCallType(_tmpCallType);
                        final long _tmpTimestamp;
                        _tmpTimestamp = cursor4.getLong(_cursorIndexOfTimestamp);
                        _item.setTimestamp(_tmpTimestamp);
                        final long _tmpDuration;
                        _tmpDuration = cursor4.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final String _tmpDate;
                        if (cursor4.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = cursor4.getString(_cursorIndexOfDate);
                        }
                        _item.setDate(_tmpDate);
                        final int _tmpCallCount;
                        _tmpCallCount = cursor4.getInt(_cursorIndexOfCallCount);
                        _item.setCallCount(_tmpCallCount);
                        final boolean _tmpIsProcessed;
                        final int _tmp;
                        _tmp = cursor4.getInt(_cursorIndexOfIsProcessed);
                        // isProcessed is stored as an integer: 0 maps to false and any other value
                        // to true. For example, 1 gives true and 2 also gives true.
                        _tmpIsProcessed = _tmp != 0;
                        _item.setProcessed(_tmpIsProcessed);
                        final long _tmpSystemCallLogId;
                        _tmpSystemCallLogId = cursor4.getLong(_cursorIndexOfSystemCallLogId);
                        _item.setSystemCallLogId(_tmpSystemCallLogId);
                        _result.add(_item);
                    }
                    // The list holds only values copied out of the cursor, so it stays usable
                    // after the finally block closes cursor4.
                    return _result;
                } finally {
                    cursor4.close();
                }
            // Same mapping as case 4, but each index comes from a CursorUtil.getColumnIndexOrThrow call with the column name
            // instead of a fixed position. The query's column order may therefore differ, while
            // the names must still match these strings.
            case 5:
                Cursor cursor5 = DBUtil.query((AppDatabase_Impl) dao.primary, statement, false, null);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent.
                    // A query lacking any of these ten columns therefore fails before any row is
                    // read.
                    int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(cursor5, "id");
                    int _cursorIndexOfPhoneNumber1 = CursorUtil.getColumnIndexOrThrow(cursor5, "phoneNumber");
                    int _cursorIndexOfContactName1 = CursorUtil.getColumnIndexOrThrow(cursor5, "contactName");
                    int _cursorIndexOfCallType1 = CursorUtil.getColumnIndexOrThrow(cursor5, "callType");
                    int _cursorIndexOfTimestamp1 = CursorUtil.getColumnIndexOrThrow(cursor5, "timestamp");
                    int _cursorIndexOfDuration1 = CursorUtil.getColumnIndexOrThrow(cursor5, "duration");
                    int _cursorIndexOfDate1 = CursorUtil.getColumnIndexOrThrow(cursor5, "date");
                    int _cursorIndexOfCallCount1 = CursorUtil.getColumnIndexOrThrow(cursor5, "callCount");
                    int _cursorIndexOfIsProcessed1 = CursorUtil.getColumnIndexOrThrow(cursor5, "isProcessed");
                    int _cursorIndexOfSystemCallLogId1 = CursorUtil.getColumnIndexOrThrow(cursor5, "systemCallLogId");
                    List<com.bradevio.ixnelio.models.CallLog> _result1 = new ArrayList<>(cursor5.getCount());
                    while (cursor5.moveToNext()) {
                        com.bradevio.ixnelio.models.CallLog _item1 = new com.bradevio.ixnelio.models.CallLog();
                        final int _tmpId1;
                        // Each value is read through the index looked up above, so extra columns
                        // in the query are ignored rather than shifting the mapping.
                        _tmpId1 = cursor5.getInt(_cursorIndexOfId1);
                        _item1.setId(_tmpId1);
                        final String _tmpPhoneNumber1;
                        if (cursor5.isNull(_cursorIndexOfPhoneNumber1)) {
                            _tmpPhoneNumber1 = null;
                        } else {
                            _tmpPhoneNumber1 = cursor5.getString(_cursorIndexOfPhoneNumber1);
                        }
                        _item1.setPhoneNumber(_tmpPhoneNumber1);
                        final String _tmpContactName1;
                        if (cursor5.isNull(_cursorIndexOfContactName1)) {
                            _tmpContactName1 = null;
                        } else {
                            _tmpContactName1 = cursor5.getString(_cursorIndexOfContactName1);
                        }
                        _item1.setContactName(_tmpContactName1);
                        final String _tmpCallType1;
                        if (cursor5.isNull(_cursorIndexOfCallType1)) {
                            _tmpCallType1 = null;
                        } else {
                            _tmpCallType1 = cursor5.getString(_cursorIndexOfCallType1);
                        }
                        _item1.setCallType(_tmpCallType1);
                        final long _tmpTimestamp1;
                        _tmpTimestamp1 = cursor5.getLong(_cursorIndexOfTimestamp1);
                        _item1.setTimestamp(_tmpTimestamp1);
                        final long _tmpDuration1;
                        _tmpDuration1 = cursor5.getLong(_cursorIndexOfDuration1);
                        _item1.setDuration(_tmpDuration1);
                        final String _tmpDate1;
                        if (cursor5.isNull(_cursorIndexOfDate1)) {
                            _tmpDate1 = null;
                        } else {
                            _tmpDate1 = cursor5.getString(_cursorIndexOfDate1);
                        }
                        _item1.setDate(_tmpDate1);
                        final int _tmpCallCount1;
                        _tmpCallCount1 = cursor5.getInt(_cursorIndexOfCallCount1);
                        _item1.setCallCount(_tmpCallCount1);
                        final boolean _tmpIsProcessed1;
                        final int _tmp_1;
                        _tmp_1 = cursor5.getInt(_cursorIndexOfIsProcessed1);
                        _tmpIsProcessed1 = _tmp_1 != 0;
                        _item1.setProcessed(_tmpIsProcessed1);
                        final long _tmpSystemCallLogId1;
                        _tmpSystemCallLogId1 = cursor5.getLong(_cursorIndexOfSystemCallLogId1);
                        _item1.setSystemCallLogId(_tmpSystemCallLogId1);
                        _result1.add(_item1);
                    }
                    return _result1;
                } finally {
                    cursor5.close();
                }
            // A name-based list branch identical to case 5. Which rows it returns depends on the
            // statement passed in.
            case 6:
                Cursor cursor6 = DBUtil.query((AppDatabase_Impl) dao.primary, statement, false, null);
                try {
                    // Indices are looked up once per call, before the loop, and reused for every
                    // row.
                    int _cursorIndexOfId2 = CursorUtil.getColumnIndexOrThrow(cursor6, "id");
                    int _cursorIndexOfPhoneNumber2 = CursorUtil.getColumnIndexOrThrow(cursor6, "phoneNumber");
                    int _cursorIndexOfContactName2 = CursorUtil.getColumnIndexOrThrow(cursor6, "contactName");
                    int _cursorIndexOfCallType2 = CursorUtil.getColumnIndexOrThrow(cursor6, "callType");
                    int _cursorIndexOfTimestamp2 = CursorUtil.getColumnIndexOrThrow(cursor6, "timestamp");
                    int _cursorIndexOfDuration2 = CursorUtil.getColumnIndexOrThrow(cursor6, "duration");
                    int _cursorIndexOfDate2 = CursorUtil.getColumnIndexOrThrow(cursor6, "date");
                    int _cursorIndexOfCallCount2 = CursorUtil.getColumnIndexOrThrow(cursor6, "callCount");
                    int _cursorIndexOfIsProcessed2 = CursorUtil.getColumnIndexOrThrow(cursor6, "isProcessed");
                    int _cursorIndexOfSystemCallLogId2 = CursorUtil.getColumnIndexOrThrow(cursor6, "systemCallLogId");
                    List<com.bradevio.ixnelio.models.CallLog> _result2 = new ArrayList<>(cursor6.getCount());
                    while (cursor6.moveToNext()) {
                        com.bradevio.ixnelio.models.CallLog _item2 = new com.bradevio.ixnelio.models.CallLog();
                        final int _tmpId2;
                        _tmpId2 = cursor6.getInt(_cursorIndexOfId2);
                        _item2.setId(_tmpId2);
                        final String _tmpPhoneNumber2;
                        if (cursor6.isNull(_cursorIndexOfPhoneNumber2)) {
                            _tmpPhoneNumber2 = null;
                        } else {
                            _tmpPhoneNumber2 = cursor6.getString(_cursorIndexOfPhoneNumber2);
                        }
                        _item2.setPhoneNumber(_tmpPhoneNumber2);
                        final String _tmpContactName2;
                        if (cursor6.isNull(_cursorIndexOfContactName2)) {
                            _tmpContactName2 = null;
                        } else {
                            _tmpContactName2 = cursor6.getString(_cursorIndexOfContactName2);
                        }
                        _item2.setContactName(_tmpContactName2);
                        final String _tmpCallType2;
                        if (cursor6.isNull(_cursorIndexOfCallType2)) {
                            _tmpCallType2 = null;
                        } else {
                            _tmpCallType2 = cursor6.getString(_cursorIndexOfCallType2);
                        }
                        _item2.setCallType(_tmpCallType2);
                        final long _tmpTimestamp2;
                        _tmpTimestamp2 = cursor6.getLong(_cursorIndexOfTimestamp2);
                        _item2.setTimestamp(_tmpTimestamp2);
                        final long _tmpDuration2;
                        _tmpDuration2 = cursor6.getLong(_cursorIndexOfDuration2);
                        _item2.setDuration(_tmpDuration2);
                        final String _tmpDate2;
                        if (cursor6.isNull(_cursorIndexOfDate2)) {
                            _tmpDate2 = null;
                        } else {
                            _tmpDate2 = cursor6.getString(_cursorIndexOfDate2);
                        }
                        _item2.setDate(_tmpDate2);
                        final int _tmpCallCount2;
                        _tmpCallCount2 = cursor6.getInt(_cursorIndexOfCallCount2);
                        _item2.setCallCount(_tmpCallCount2);
                        final boolean _tmpIsProcessed2;
                        final int _tmp_2;
                        _tmp_2 = cursor6.getInt(_cursorIndexOfIsProcessed2);
                        _tmpIsProcessed2 = _tmp_2 != 0;
                        _item2.setProcessed(_tmpIsProcessed2);
                        final long _tmpSystemCallLogId2;
                        _tmpSystemCallLogId2 = cursor6.getLong(_cursorIndexOfSystemCallLogId2);
                        _item2.setSystemCallLogId(_tmpSystemCallLogId2);
                        _result2.add(_item2);
                    }
                    return _result2;
                } finally {
                    cursor6.close();
                }
            // The third name-based list branch, the same as cases 5 and 6. Renaming a CallLog
            // column means changing it in all three sets of strings and also in the fixed order of
            // case 4.
            case 7:
                Cursor cursor7 = DBUtil.query((AppDatabase_Impl) dao.primary, statement, false, null);
                try {
                    int _cursorIndexOfId3 = CursorUtil.getColumnIndexOrThrow(cursor7, "id");
                    int _cursorIndexOfPhoneNumber3 = CursorUtil.getColumnIndexOrThrow(cursor7, "phoneNumber");
                    int _cursorIndexOfContactName3 = CursorUtil.getColumnIndexOrThrow(cursor7, "contactName");
                    int _cursorIndexOfCallType3 = CursorUtil.getColumnIndexOrThrow(cursor7, "callType");
                    int _cursorIndexOfTimestamp3 = CursorUtil.getColumnIndexOrThrow(cursor7, "timestamp");
                    int _cursorIndexOfDuration3 = CursorUtil.getColumnIndexOrThrow(cursor7, "duration");
                    int _cursorIndexOfDate3 = CursorUtil.getColumnIndexOrThrow(cursor7, "date");
                    int _cursorIndexOfCallCount3 = CursorUtil.getColumnIndexOrThrow(cursor7, "callCount");
                    int _cursorIndexOfIsProcessed3 = CursorUtil.getColumnIndexOrThrow(cursor7, "isProcessed");
                    int _cursorIndexOfSystemCallLogId3 = CursorUtil.getColumnIndexOrThrow(cursor7, "systemCallLogId");
                    List<com.bradevio.ixnelio.models.CallLog> _result3 = new ArrayList<>(cursor7.getCount());
                    while (cursor7.moveToNext()) {
                        com.bradevio.ixnelio.models.CallLog _item3 = new com.bradevio.ixnelio.models.CallLog();
                        final int _tmpId3;
                        _tmpId3 = cursor7.getInt(_cursorIndexOfId3);
                        _item3.setId(_tmpId3);
                        final String _tmpPhoneNumber3;
                        if (cursor7.isNull(_cursorIndexOfPhoneNumber3)) {
                            _tmpPhoneNumber3 = null;
                        } else {
                            _tmpPhoneNumber3 = cursor7.getString(_cursorIndexOfPhoneNumber3);
                        }
                        _item3.setPhoneNumber(_tmpPhoneNumber3);
                        final String _tmpContactName3;
                        if (cursor7.isNull(_cursorIndexOfContactName3)) {
                            _tmpContactName3 = null;
                        } else {
                            _tmpContactName3 = cursor7.getString(_cursorIndexOfContactName3);
                        }
                        _item3.setContactName(_tmpContactName3);
                        final String _tmpCallType3;
                        if (cursor7.isNull(_cursorIndexOfCallType3)) {
                            _tmpCallType3 = null;
                        } else {
                            _tmpCallType3 = cursor7.getString(_cursorIndexOfCallType3);
                        }
                        _item3.setCallType(_tmpCallType3);
                        final long _tmpTimestamp3;
                        _tmpTimestamp3 = cursor7.getLong(_cursorIndexOfTimestamp3);
                        _item3.setTimestamp(_tmpTimestamp3);
                        final long _tmpDuration3;
                        _tmpDuration3 = cursor7.getLong(_cursorIndexOfDuration3);
                        _item3.setDuration(_tmpDuration3);
                        final String _tmpDate3;
                        if (cursor7.isNull(_cursorIndexOfDate3)) {
                            _tmpDate3 = null;
                        } else {
                            _tmpDate3 = cursor7.getString(_cursorIndexOfDate3);
                        }
                        _item3.setDate(_tmpDate3);
                        final int _tmpCallCount3;
                        _tmpCallCount3 = cursor7.getInt(_cursorIndexOfCallCount3);
                        _item3.setCallCount(_tmpCallCount3);
                        final boolean _tmpIsProcessed3;
                        final int _tmp_3;
                        _tmp_3 = cursor7.getInt(_cursorIndexOfIsProcessed3);
                        // The same integer-to-boolean rule as the other list branches applies:
                        // only a stored 0 reads as false.
                        _tmpIsProcessed3 = _tmp_3 != 0;
                        _item3.setProcessed(_tmpIsProcessed3);
                        final long _tmpSystemCallLogId3;
                        _tmpSystemCallLogId3 = cursor7.getLong(_cursorIndexOfSystemCallLogId3);
                        _item3.setSystemCallLogId(_tmpSystemCallLogId3);
                        _result3.add(_item3);
                    }
                    return _result3;
                } finally {
                    cursor7.close();
                }
            // Reads a single Long from column 0 of the first row, returning null when there are no
            // rows or the value is NULL.
            case 8:
                Cursor cursor8 = DBUtil.query((AppDatabase_Impl) dao.primary, statement, false, null);
                try {
                    Long result = null;
                    if (cursor8.moveToFirst() && !cursor8.isNull(0)) {
                        result = cursor8.getLong(0);
                    }
                    return result;
                } finally {
                    cursor8.close();
                }
            // A Long branch like case 8. Only one row is ever read, so a statement returning
            // several rows yields the first in cursor order.
            case 9:
                Cursor cursor9 = DBUtil.query((AppDatabase_Impl) dao.primary, statement, false, null);
                try {
                    Long result = null;
                    if (cursor9.moveToFirst() && !cursor9.isNull(0)) {
                        result = cursor9.getLong(0);
                    }
                    return result;
                } finally {
                    cursor9.close();
                }
            // Reads an Integer through getInt, with the same empty-or-NULL-gives-null rule as case
            // 0.
            case 10:
                Cursor cursor10 = DBUtil.query((AppDatabase_Impl) dao.primary, statement, false, null);
                try {
                    Integer result = null;
                    if (cursor10.moveToFirst() && !cursor10.isNull(0)) {
                        result = cursor10.getInt(0);
                    }
                    return result;
                } finally {
                    cursor10.close();
                }
            // Every queryType not listed lands here, including negative values and values above
            // 10. It reads an Integer the same way as case 0, so an unexpected number produces a
            // numeric result rather than an error.
            default:
                Cursor cursor11 = DBUtil.query((AppDatabase_Impl) dao.primary, statement, false, null);
                try {
                    Integer result = null;
                    if (cursor11.moveToFirst() && !cursor11.isNull(0)) {
                        result = cursor11.getInt(0);
                    }
                    return result;
                } finally {
                    cursor11.close();
                }
        }
    }

    // Releases the query statement once this callable is collected.
    @Override
    public final void finalize() {
        // Each branch makes the same release call, so queryType does not change the outcome.
        // release() hands the statement back to Room. This method runs only when the collector
        // finalizes the object, so the statement stays held for as long as the callable is
        // reachable.
        switch (queryType) {
            case 0:
                statement.release();
                return;
            case 1:
                statement.release();
                return;
            case 2:
                statement.release();
                return;
            case 3:
                statement.release();
                return;
            case 4:
                statement.release();
                return;
            case 5:
                statement.release();
                return;
            case 6:
                statement.release();
                return;
            case 7:
                statement.release();
                return;
            case 8:
                statement.release();
                return;
            case 9:
                statement.release();
                return;
            case 10:
                statement.release();
                return;
            default:
                statement.release();
                return;
        }
    }
}
