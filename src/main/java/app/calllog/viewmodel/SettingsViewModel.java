/*
 * Holds the shared database for settings screens, obtained once in the constructor from
 * AppDatabase.getInstance with the application.
 */
package app.calllog.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.bradevio.ixnelio.database.AppDatabase;

public class SettingsViewModel extends AndroidViewModel {
    public final AppDatabase database;

    public SettingsViewModel(@NonNull Application application){
        super(application);
        this.database = AppDatabase.getInstance(application);
    }
}
