/*
 * Exposes every row of message_templates as LiveData that Room re-queries whenever that table
 * changes. It also keeps the database, through which TemplateWriteTask reaches the DAO, and a
 * single-thread executor. All setup happens in the constructor, and the executor is shut down when
 * the ViewModel is cleared.
 */
package app.calllog.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.calls.dao.MessageTemplateDao;
import app.calls.dao.MessageTemplateListCallable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.lifecycle.LiveData;

import com.bradevio.ixnelio.database.AppDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageTemplateViewModel extends AndroidViewModel {
    public final AppDatabase database;
    public final LiveData templates;
    public final ExecutorService executor;

    public MessageTemplateViewModel(Application app) {
        super(app);
        database = AppDatabase.getInstance(app);
        MessageTemplateDao dao = database.getMessageTemplateDao();
        // The SQL names each column with an alias equal to its column name, and the 0 means the
        // query takes no bind arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `message_templates`.`id` AS `id`, `message_templates`.`name` AS `name`, `message_templates`.`messageText` AS `messageText`, `message_templates`.`call_response_type` AS `call_response_type`, `message_templates`.`isActive` AS `isActive`, `message_templates`.`attachment_uri` AS `attachment_uri`, `message_templates`.`content_uri` AS `content_uri`, `message_templates`.`attachment_type` AS `attachment_type`, `message_templates`.`attachment_caption` AS `attachment_caption` FROM message_templates", 0);
        RoomDatabase db = dao.database;
        String[] tables = {"message_templates"};
        MessageTemplateListCallable callable = new MessageTemplateListCallable(dao, query);
        // The tracker re-runs the callable whenever message_templates is invalidated while the
        // LiveData is active, so inserts, updates and deletes show up without a manual reload.
        this.templates = db.getInvalidationTracker().createLiveData(tables, callable);
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public final void onCleared() {
        executor.shutdown();
    }
}
