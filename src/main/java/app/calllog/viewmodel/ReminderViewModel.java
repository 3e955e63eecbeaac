/*
 * Holds a ReminderRepository built from the application, two MutableLiveData result holders and a
 * single-thread executor, which is shut down when the ViewModel is cleared. ReminderInsertTask
 * queues its writes on the repository's executor, not on this one.
 */
package app.calllog.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.monitor.ReminderRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReminderViewModel extends AndroidViewModel {
    public final MutableLiveData insertResult = new MutableLiveData();
    public final MutableLiveData deleteResult = new MutableLiveData();
    public final ReminderRepository repository;
    public final ExecutorService executor;

    public ReminderViewModel(Application application) {
        super(application);
        this.repository = new ReminderRepository(application);
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public final void onCleared() {
        this.executor.shutdown();
    }
}
