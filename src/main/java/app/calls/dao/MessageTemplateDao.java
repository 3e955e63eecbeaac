/*
 * Reads and updates rows of the message_templates table through Room, mapping each row onto a
 * MessageTemplate. updateTemplate hands the template to MessageTemplateUpdateAdapter inside a
 * transaction. findActiveByCallType builds its own query, maps at most one matching row by column
 * name, and returns null when none matches. Enum fields are stored as their constant names and the
 * active flag as an integer, matching what the insert and update adapters bind.
 * MessageTemplateListCallable also runs its queries through this DAO's database field.
 */
package app.calls.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.MessageTemplate;

import app.monitor.DaoStatement;
import app.monitor.ReminderWriteAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageTemplateDao implements DaoInterface {
  public final AppDatabase_Impl database;
      public final MessageTemplateInsertAdapter insertAdapter;
      public final ReminderWriteAdapter deleteAdapter;
      public final MessageTemplateUpdateAdapter updateAdapter;

  public MessageTemplateDao(final AppDatabase_Impl database) {
    this.database = database;
      this.insertAdapter = new MessageTemplateInsertAdapter(database);
            this.deleteAdapter = new ReminderWriteAdapter(database,7);
            this.updateAdapter = new MessageTemplateUpdateAdapter(database);
      new DaoStatement(database,29);
      new TemplateStatementQuery(database,0);
    }

  @Override
  public final void updateTemplate(final MessageTemplate template) {
    // Room's guard against making this blocking call from within a suspending transaction; if that
    // happens, it throws IllegalStateException.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    // setTransactionSuccessful runs only after handle returns. If the update throws,
    // endTransaction in finally rolls the change back and the exception reaches the caller.
    try {
      // The row is matched by the template's id; if no row has that id, nothing changes and no
      // error is raised.
      this.updateAdapter.handle(template);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public final MessageTemplate findActiveByCallType(final MessageTemplate.CallResponseType callType) {
    // LIMIT 1 has no ORDER BY, so if several active templates share a type, SQLite decides which
    // one comes back.
    final String _sql = "SELECT * FROM message_templates WHERE call_response_type = ? AND isActive = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // The enum is bound by name(). A null type binds NULL, and call_response_type = NULL is never
    // true in SQL, so a null argument finds no row and the method returns null.
    _tmp = callType == null ? null : callType.name();
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    this.database.assertNotSuspendingTransaction();
    final RoomDatabase db = this.database;
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Columns are looked up by name because of SELECT *; a missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "call_response_type");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfAttachmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_uri");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfAttachmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_type");
      final int _cursorIndexOfAttachmentCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_caption");
      final MessageTemplate _result;
      // An empty result leaves moveToFirst false and yields null rather than an empty template.
      if (_cursor.moveToFirst()) {
        _result = new MessageTemplate();
        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpMessageText;
        if (_cursor.isNull(_cursorIndexOfMessageText)) {
          _tmpMessageText = null;
        } else {
          _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
        }
        _result.setMessageText(_tmpMessageText);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCallType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCallType);
        }
        final MessageTemplate.CallResponseType _tmp_2;
        // valueOf throws IllegalArgumentException if the stored text names no current constant,
        // for example after a constant is renamed; the finally block still closes the cursor.
        _tmp_2 = _tmp_1 == null ? null : MessageTemplate.CallResponseType.valueOf(_tmp_1);
        _result.setCallType(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
        final boolean _tmp_4;
        // Any nonzero value reads as active: 1 or 2 gives true and 0 gives false.
        _tmp_4 = _tmp_3 != 0;
        _result.setActive(_tmp_4);
        final String _tmpAttachmentUri;
        if (_cursor.isNull(_cursorIndexOfAttachmentUri)) {
          _tmpAttachmentUri = null;
        } else {
          _tmpAttachmentUri = _cursor.getString(_cursorIndexOfAttachmentUri);
        }
        _result.setAttachmentUri(_tmpAttachmentUri);
        final String _tmpContentUri;
        if (_cursor.isNull(_cursorIndexOfContentUri)) {
          _tmpContentUri = null;
        } else {
          _tmpContentUri = _cursor.getString(_cursorIndexOfContentUri);
        }
        _result.setContentUri(_tmpContentUri);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAttachmentType)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAttachmentType);
        }
        final MessageTemplate.AttachmentType _tmp_6;
        _tmp_6 = _tmp_5 == null ? null : MessageTemplate.AttachmentType.valueOf(_tmp_5);
        _result.setAttachmentType(_tmp_6);
        final String _tmpAttachmentCaption;
        if (_cursor.isNull(_cursorIndexOfAttachmentCaption)) {
          _tmpAttachmentCaption = null;
        } else {
          _tmpAttachmentCaption = _cursor.getString(_cursorIndexOfAttachmentCaption);
        }
        _result.setAttachmentCaption(_tmpAttachmentCaption);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // This runs on every path, including mapping errors; after release, the statement goes back
      // to Room's pool and must not be reused.
      _cursor.close();
      _statement.release();
    }
  }

}
