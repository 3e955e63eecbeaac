/*
 * Gives a screen a view model that holds the app-wide database, fetched once from
 * AppDatabase.getInstance with the application context.
 */
package app.calllog.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.bradevio.ixnelio.database.AppDatabase;

public class AppDatabaseViewModel extends AndroidViewModel {
    public final AppDatabase database;

    public AppDatabaseViewModel(@NonNull Application application){
        super(application);
        this.database = AppDatabase.getInstance(application);
    }
}
