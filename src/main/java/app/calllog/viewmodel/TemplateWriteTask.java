/*
 * Runnable that inserts, updates or deletes one MessageTemplate through the DAO of the
 * MessageTemplateViewModel's database, on whatever thread runs it. Insert and delete drive the
 * Room transaction by hand, while update goes through a DAO method. Insert and update catch and
 * print failures; delete lets them escape run.
 */
package app.calllog.viewmodel;

import app.calls.dao.MessageTemplateDao;
import androidx.room.RoomDatabase;

import com.bradevio.ixnelio.models.MessageTemplate;

public final class TemplateWriteTask implements Runnable {
    // 0 inserts, 1 updates, anything else deletes the template
    public final int action;
    public final MessageTemplate template;
    public final MessageTemplateViewModel viewModel;

    public TemplateWriteTask(MessageTemplateViewModel messageTemplateViewModel, MessageTemplate messageTemplate, int action) {
        this.action = action;
        this.viewModel = messageTemplateViewModel;
        this.template = messageTemplate;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                MessageTemplate messageTemplate = this.template;
                MessageTemplateViewModel messageTemplateViewModel = this.viewModel;
                try {
                    MessageTemplateDao dao = messageTemplateViewModel.database.getMessageTemplateDao();
                    RoomDatabase db = dao.database;
                    // Room throws here when this thread is inside a suspending transaction, which
                    // a blocking transaction cannot join.
                    db.assertNotSuspendingTransaction();
                    db.beginTransaction();
                    try {
                        dao.insertAdapter.insert(messageTemplate);
                        db.setTransactionSuccessful();
                    } finally {
                        // endTransaction runs in finally so the transaction is always closed; if
                        // the insert threw before setTransactionSuccessful, it is rolled back.
                        db.endTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                MessageTemplate messageTemplate = this.template;
                MessageTemplateViewModel messageTemplateViewModel = this.viewModel;
                try {
                    messageTemplateViewModel.database.getMessageTemplateDao().updateTemplate(messageTemplate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // There is no try/catch here, so a failed delete is rolled back and its exception
            // propagates out of run to the executor.
            default: {
                MessageTemplate messageTemplate = this.template;
                MessageTemplateDao dao = this.viewModel.database.getMessageTemplateDao();
                RoomDatabase db = dao.database;
                // Same order as the insert path: assert, begin, write, mark successful, then end
                // in finally.
                db.assertNotSuspendingTransaction();
                db.beginTransaction();
                try {
                    dao.deleteAdapter.handle(messageTemplate);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return;
            }
        }
    }
}
