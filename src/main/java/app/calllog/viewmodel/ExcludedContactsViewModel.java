/*
 * Holds the state of an excluded-contacts screen: a repository over the app database, a contacts
 * list LiveData and a set of selections. It keeps a lifecycle-free observer on the repository's
 * excluded-contacts query. Every emission goes to ListUpdateObserver kind 10, built with this view
 * model. The constructor starts that observation and onCleared ends it, so the two calls must stay
 * paired.
 */
package app.calllog.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.dialogs.ListUpdateObserver;
import app.monitor.ExcludedContactRepository;

import com.bradevio.ixnelio.database.AppDatabase;

import java.util.ArrayList;
import java.util.HashSet;

public class ExcludedContactsViewModel extends AndroidViewModel {
    public final ExcludedContactRepository repository;
    public final MutableLiveData contacts;
    public final HashSet selected;
    /** Observed for as long as the view model lives; onCleared lets it go. */
    public final LiveData excludedContacts;
    /**
     * Field initializers run before the constructor body, so the observer already exists when
     * observeForever is called.
     */
    public final ListUpdateObserver excludedObserver = new ListUpdateObserver(10, this);

    public ExcludedContactsViewModel(Application app) {
        super(app);
        repository = new ExcludedContactRepository(AppDatabase.getInstance(app));
        // contacts starts as an empty list, so observers see an empty list rather than null
        // before the first database result arrives.
        contacts = new MutableLiveData(new ArrayList());
        selected = new HashSet();
        excludedContacts = repository.getExcludedContacts();
        excludedContacts.observeForever(excludedObserver);
    }

    @Override
    protected void onCleared() {
        excludedContacts.removeObserver(excludedObserver);
    }
}
