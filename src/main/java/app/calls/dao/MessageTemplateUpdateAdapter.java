/*
 * Binds a MessageTemplate into Room's update statement for message_templates, writing every column
 * of the row whose id equals the template's id. MessageTemplateDao.updateTemplate calls it inside
 * a transaction. Binding follows the same order and conversions as MessageTemplateInsertAdapter,
 * with the id bound once more for the WHERE clause.
 */
package app.calls.dao;

import com.bradevio.ixnelio.models.MessageTemplate;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MessageTemplateUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  public MessageTemplateUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // id is bound twice from the same getter: placeholder 1 rewrites id to its own value and
    // placeholder 10 picks the row. For example, a template with id 5 updates row 5 and keeps id
    // 5. OR ABORT turns a constraint conflict into an exception.
    return "UPDATE OR ABORT `message_templates` SET `id` = ?,`name` = ?,`messageText` = ?,`call_response_type` = ?,`isActive` = ?,`attachment_uri` = ?,`content_uri` = ?,`attachment_type` = ?,`attachment_caption` = ? WHERE `id` = ?";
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
    _tmp_1 = _tmp == null ? null : _tmp.name();
    if (_tmp_1 == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, _tmp_1);
    }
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
    // Placeholder 10 is the WHERE key; when no row matches, no row changes.
    statement.bindLong(10, entity.getId());
  }
}
