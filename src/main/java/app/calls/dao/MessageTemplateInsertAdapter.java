/*
 * Binds a MessageTemplate into Room's insert statement for message_templates, one placeholder per
 * column in the order the column list names them. Null strings bind as NULL, enums as their
 * constant names and the active flag as 1 or 0.
 */
package app.calls.dao;

import com.bradevio.ixnelio.models.MessageTemplate;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MessageTemplateInsertAdapter extends EntityInsertionAdapter {
  public MessageTemplateInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) turns an id of 0 into NULL, so a template not yet saved (id 0) is inserted
    // without an explicit id. OR ABORT makes a constraint conflict fail the statement with an
    // exception.
    return "INSERT OR ABORT INTO `message_templates` (`id`,`name`,`messageText`,`call_response_type`,`isActive`,`attachment_uri`,`content_uri`,`attachment_type`,`attachment_caption`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object obj) {
    final MessageTemplate entity = (MessageTemplate) obj;
    statement.bindLong(1, entity.getId());
    if (entity.getName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getName());
    }
    if (entity.getMessageText() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getMessageText());
    }
    final MessageTemplate.CallResponseType _tmp = entity.getCallType();
    final String _tmp_1;
    // The type is stored as name() so that MessageTemplateDao's valueOf can read it back; renaming
    // a constant breaks rows already written.
    _tmp_1 = _tmp == null ? null : _tmp.name();
    if (_tmp_1 == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, _tmp_1);
    }
    // The flag is written as 1 or 0, which the DAO's isActive = 1 filter depends on.
    final int _tmp_2 = entity.isActive() ? 1 : 0;
    statement.bindLong(5, _tmp_2);
    if (entity.getAttachmentUri() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getAttachmentUri());
    }
    if (entity.getContentUri() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getContentUri());
    }
    final MessageTemplate.AttachmentType _tmp_3 = entity.getAttachmentType();
    final String _tmp_4;
    _tmp_4 = _tmp_3 == null ? null : _tmp_3.name();
    if (_tmp_4 == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, _tmp_4);
    }
    if (entity.getAttachmentCaption() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getAttachmentCaption());
    }
  }
}
