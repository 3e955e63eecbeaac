/*
 * Carries a repository, a contact and an action code, so that a single insert or delete can be
 * handed to an executor as a Runnable and run off the caller's thread.
 */
package app.tasks;

import app.monitor.ExcludedContactRepository;

import com.bradevio.ixnelio.models.ExcludedContact;

/**
 * One write of an excluded contact on the repository's executor: 0 inserts, any other action
 * deletes.
 */
public final class ExcludedContactTask implements Runnable {
    public final ExcludedContactRepository repository;
    public final ExcludedContact contact;
    public final int action;

    public ExcludedContactTask(ExcludedContactRepository repository, ExcludedContact contact, int action) {
        this.repository = repository;
        this.contact = contact;
        this.action = action;
    }

    @Override
    public final void run() {
        // Only 0 inserts; 1, -1 or any other code deletes the contact.
        if (this.action == 0) {
            repository.insert(contact);
        } else {
            repository.delete(contact);
        }
    }
}
