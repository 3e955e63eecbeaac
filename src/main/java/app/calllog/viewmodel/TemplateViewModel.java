/*
 * Exposes all reminder templates as LiveData from the template DAO's observeAll, together with the
 * shared database, both set once when the view model is created.
 */
package app.calllog.viewmodel;

import android.app.Application;

import com.bradevio.ixnelio.database.AppDatabase;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

public class TemplateViewModel extends AndroidViewModel {
    public final AppDatabase database;
    public final LiveData templates;

    public TemplateViewModel(@NonNull Application application) {
        super(application);
        database = AppDatabase.getInstance(application);
        templates = database.getCustomerReminderTemplateDao().observeAll();
    }



}
