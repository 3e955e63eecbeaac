/*
 * Maps CustomerReminderTemplate objects to rows of customer_reminder_templates and back. Three
 * statement adapters share bindTemplate for the column order. The two readers are getTemplates,
 * which reads once, and observeAll, which wraps getTemplates in a LiveData that Room's
 * invalidation tracker reruns.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the customer_reminder_templates table.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class CustomerReminderTemplateDao {
    // The AppDatabase_Impl the adapters were built on; its invalidation tracker drives observeAll.
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    public final EntityDeletionOrUpdateAdapter deletionAdapter;

    public CustomerReminderTemplateDao(AppDatabase_Impl database) {
        this.database = database;
        // nullif(?, 0) turns an id of 0 into NULL, so a new template gets its id from
        // AUTOINCREMENT. Any other id is inserted as given and aborts on a clash.
        this.insertAdapter = new EntityInsertionAdapter<CustomerReminderTemplate>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `customer_reminder_templates` (`id`,`name`,`sms_template`,`whatsapp_template`,`created_at`,`updated_at`,`is_active`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CustomerReminderTemplate entity) {
                bindTemplate(statement, entity);
            }
        };
        // Rewrites every column of the row with the entity's id. The id is bound twice, as the new
        // value and at position 8 as the WHERE key, so the id itself never changes.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CustomerReminderTemplate>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `customer_reminder_templates` SET `id` = ?,`name` = ?,`sms_template` = ?,`whatsapp_template` = ?,`created_at` = ?,`updated_at` = ?,`is_active` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CustomerReminderTemplate entity) {
                bindTemplate(statement, entity);
                statement.bindLong(8, entity.getId());
            }
        };
        // Deletes by id alone; the entity's other fields play no part.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CustomerReminderTemplate>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `customer_reminder_templates` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CustomerReminderTemplate entity) {
                statement.bindLong(1, entity.getId());
            }
        };
    }

    // Binds positions 1 to 7 in the column order of the INSERT and UPDATE statements, so both stay
    // correct only while those lists keep this order. Null strings bind as SQL NULL, and is_active
    // binds as 1 or 0.
    static void bindTemplate(SupportSQLiteStatement statement, CustomerReminderTemplate entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getName());
        }
        if (entity.getSmsTemplate() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getSmsTemplate());
        }
        if (entity.getWhatsappTemplate() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getWhatsappTemplate());
        }
        statement.bindLong(5, entity.getCreatedAt());
        statement.bindLong(6, entity.getUpdatedAt());
        statement.bindLong(7, entity.isActive() ? 1 : 0);
    }

    /** Every template, by name; the LiveData sees each later write to the table. */
    public LiveData<List<CustomerReminderTemplate>> observeAll() {
        // Room watches the named table. false means the query runs outside a transaction, and each
        // rerun calls getTemplates on Room's query executor.
        return database.getInvalidationTracker().createLiveData(new String[] {"customer_reminder_templates"}, false, this::getTemplates);
    }

    /** Every template, by name, read now; call it off the main thread. */
    public ArrayList<CustomerReminderTemplate> getTemplates() {
        // The query takes no arguments. Releasing the statement in the finally block returns it to
        // Room's pool.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM customer_reminder_templates ORDER BY name ASC", 0);
        // false leaves the cursor uncopied, and no cancellation signal is passed.
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Column indices are looked up once by name, so SELECT * works in any column order; a
            // missing column throws.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int smsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sms_template");
            int whatsappIndex = CursorUtil.getColumnIndexOrThrow(cursor, "whatsapp_template");
            int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            int updatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
            int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            // The list is sized to the row count, and an empty table gives an empty list, never
            // null.
            ArrayList<CustomerReminderTemplate> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                CustomerReminderTemplate item = new CustomerReminderTemplate();
                item.setId(cursor.getInt(idIndex));
                item.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                item.setSmsTemplate(cursor.isNull(smsIndex) ? null : cursor.getString(smsIndex));
                item.setWhatsappTemplate(cursor.isNull(whatsappIndex) ? null : cursor.getString(whatsappIndex));
                item.setCreatedAt(cursor.getLong(createdIndex));
                item.setUpdatedAt(cursor.getLong(updatedIndex));
                // Any non-zero is_active reads as active.
                item.setActive(cursor.getInt(activeIndex) != 0);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
