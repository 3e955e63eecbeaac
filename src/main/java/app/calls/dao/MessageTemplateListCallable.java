/*
 * Runs a prepared message_templates query each time it is called and returns all rows as an
 * ArrayList of MessageTemplate. Because columns are read by position, the statement it is given
 * must return them in the order the class comment lists. Each call opens and closes its own cursor
 * but keeps the statement, so the same callable can run its query again. The statement is released
 * only when the object is finalized.
 */
package app.calls.dao;

import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.bradevio.ixnelio.models.MessageTemplate;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Reads columns by position: id, name, messageText, call_response_type, isActive,
// attachment_uri, content_uri, attachment_type, attachment_caption.
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageTemplateListCallable implements Callable {
  // Only its database field is used, to run the query.
  public final MessageTemplateDao dao;

  public final RoomSQLiteQuery _statement;

  public MessageTemplateListCallable(MessageTemplateDao dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this._statement = statement;
  }

  @Override
  public final Object call() {
    Cursor _cursor = DBUtil.query(this.dao.database, this._statement, false, null);
    ArrayList<MessageTemplate> _result;
    try {
      int _count = _cursor.getCount();
      // The list is sized to the row count up front; a query with no rows returns an empty list,
      // never null.
      _result = new ArrayList<MessageTemplate>(_count);
      while (_cursor.moveToNext()) {
        MessageTemplate _item;
        _item = new MessageTemplate();
        int _tmp = _cursor.getInt(0);
        _item.setId(_tmp);
        String _tmpName;
        if (_cursor.isNull(1)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(1);
        }
        _item.setName(_tmpName);
        String _tmpMessageText;
        if (_cursor.isNull(2)) {
          _tmpMessageText = null;
        } else {
          _tmpMessageText = _cursor.getString(2);
        }
        _item.setMessageText(_tmpMessageText);
        final String _tmp_1;
        if (_cursor.isNull(3)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(3);
        }
        final MessageTemplate.CallResponseType _tmp_2;
        // valueOf throws IllegalArgumentException for text that names no constant; the exception
        // leaves call and the finally block still closes the cursor.
        _tmp_2 = _tmp_1 == null ? null : MessageTemplate.CallResponseType.valueOf(_tmp_1);
        _item.setCallType(_tmp_2);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(4);
        final boolean _tmp_4;
        // Nonzero counts as active, the same reading MessageTemplateDao uses.
        _tmp_4 = _tmp_3 != 0;
        _item.setActive(_tmp_4);
        String _tmpAttachmentUri;
        if (_cursor.isNull(5)) {
          _tmpAttachmentUri = null;
        } else {
          _tmpAttachmentUri = _cursor.getString(5);
        }
        _item.setAttachmentUri(_tmpAttachmentUri);
        String _tmpContentUri;
        if (_cursor.isNull(6)) {
          _tmpContentUri = null;
        } else {
          _tmpContentUri = _cursor.getString(6);
        }
        _item.setContentUri(_tmpContentUri);
        final String _tmp_5;
        if (_cursor.isNull(7)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(7);
        }
        final MessageTemplate.AttachmentType _tmp_6;
        _tmp_6 = _tmp_5 == null ? null : MessageTemplate.AttachmentType.valueOf(_tmp_5);
        _item.setAttachmentType(_tmp_6);
        String _tmpAttachmentCaption;
        if (_cursor.isNull(8)) {
          _tmpAttachmentCaption = null;
        } else {
          _tmpAttachmentCaption = _cursor.getString(8);
        }
        _item.setAttachmentCaption(_tmpAttachmentCaption);
        _result.add(_item);
      }
    } finally {
      _cursor.close();
    }
    return _result;
  }

  @Override
  public final void finalize() {
      // Returns the statement to Room's pool; this happens only when the garbage collector
      // finalizes the callable, not at the end of call.
      _statement.release();
  }
}
