/*
 * Supplies one of several fixed SQL statements to Room's SharedSQLiteStatement, which compiles the
 * SQL from createQuery once and reuses it; queryId picks the statement.
 */
package app.calls.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateStatementQuery extends SharedSQLiteStatement {
  public final int queryId;

  public TemplateStatementQuery(RoomDatabase database, int queryId) {
    super(database);
    this.queryId = queryId;
  }

  @Override
  public final String createQuery() {
    // queryId is read only here; any value outside 0 to 5 falls through to default, which deletes
    // every user_profile row.
    switch (queryId) {
        case 0:
            // Placeholders bind in order: the caption first, then the template id.
            return "UPDATE message_templates SET attachment_caption = ? WHERE id = ?";
        case 1:
            return "DELETE FROM queued_messages WHERE processed = 1 AND created_at < ?";
        case 2:
            return "UPDATE reminders SET status = 'COMPLETED', completedDateTime = ? WHERE id = ?";
        case 3:
            return "UPDATE reminders SET triggerDateTime = ?, lastModifiedDateTime = ? WHERE id = ?";
        case 4:
            return "DELETE FROM reminders WHERE status = 'COMPLETED' AND createdDateTime < ?";
        case 5:
            return "UPDATE user_profile SET localLogoPath = ? WHERE id = 1";
        default:
            return "DELETE FROM user_profile";
    }
  }
}
