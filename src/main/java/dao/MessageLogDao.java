package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.monitor.CallRecordDao;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.MessageLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the message_logs table; AppDatabase_Impl sets its fields.
 */
public final class MessageLogDao {
    public Object database;
    public Object insertAdapter;

    public List<MessageLog> loadMessageLogs(String phoneNumber) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message_logs WHERE phoneNumber = ? ORDER BY lastMessageTime DESC", 1);
        int _argIndex = 1;
        // A null number binds NULL, and phoneNumber = NULL matches no row in SQL, so null yields
        // no logs.
        if (phoneNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, phoneNumber);
        }
        RoomDatabase db = (AppDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageTime");
            int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
            int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
            int _count = _cursor.getCount();
            ArrayList<MessageLog> _result = new ArrayList<MessageLog>(_count);
            while (_cursor.moveToNext()) {
                MessageLog _item = new MessageLog();
                int _tmp = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmp);
                String _tmpPhoneNumber;
                if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                    _tmpPhoneNumber = null;
                } else {
                    _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                }
                _item.setPhoneNumber(_tmpPhoneNumber);
                String _tmpMessage;
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                }
                _item.setMessage(_tmpMessage);
                String _tmpCallType;
                if (_cursor.isNull(_cursorIndexOfCallType)) {
                    _tmpCallType = null;
                } else {
                    _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
                }
                _item.setCallType(_tmpCallType);
                long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                long _tmpLastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
                _item.setLastMessageTime(_tmpLastMessageTime);
                int _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
                // sent is stored as an integer; any nonzero value reads as true.
                boolean _tmpSent = _tmp_1 != 0;
                _item.setSent(_tmpSent);
                String _tmpError;
                if (_cursor.isNull(_cursorIndexOfError)) {
                    _tmpError = null;
                } else {
                    _tmpError = _cursor.getString(_cursorIndexOfError);
                }
                _item.setError(_tmpError);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when a getter throws, so the cursor is closed and the acquired statement
            // returned on every path.
            _cursor.close();
            _statement.release();
        }
    }

    /** Logs a message sent to number for a call of callType at time. */
    public void saveLog(long time, String number, String callType) {
        MessageLog log = new MessageLog();
        log.setPhoneNumber(number);
        log.setCallType(callType);
        log.setTimestamp(time);
        log.setLastMessageTime(time);
        log.setSent(true);
        RoomDatabase db = (AppDatabase_Impl) this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            ((CallRecordDao) this.insertAdapter).insert(log);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
