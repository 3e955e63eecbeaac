/*
 * Runs short follow-up actions that background tasks post back, selected by a kind code and
 * applied to an untyped target and argument. Most kinds touch the UI or LiveData: they show toasts
 * for WhatsApp send results and export errors, share a CSV, update lists, restore scroll position
 * or publish error reports. Kind 21 instead searches call logs itself and posts the result back as
 * kind 20, or as CallLogTask or CallLogErrorTask. Kinds without a case delete a reminder.
 */
package app.ixnelio.helpers;

import androidx.lifecycle.MutableLiveData;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.UserProfile;
import com.bradevio.ixnelio.services.ContactCleanupService;
import com.bradevio.ixnelio.ui.CallLogsActivity;
import com.bradevio.ixnelio.ui.SingleMessageActivity;

import app.calllog.viewmodel.CallLogErrorTask;
import app.calllog.viewmodel.CallLogTask;
import app.calllog.viewmodel.CallLogViewModel;
import app.calllog.viewmodel.CustomerReminderViewModel;
import app.calllog.viewmodel.SearchFilter;
import app.wellador.SendResult;
import app.reminder2.ErrorHandler;
import app.reminder2.ErrorReport;
import app.reminder2.Severity;
import app.reminder2.UserProfileCallback;
import app.ui.list.CallLogViewHolder;
import app.reminder.ScrollPreservingWatcher;
import app.ui.list.SingleMessageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

// Runs one of several small posted tasks, selected by kind, on the given target and argument.
public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run(); a value with no case, such as 0, falls to the reminder delete.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Argument order differs from CallTask: target first, then kind, then argument.
     */
    public DispatchTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Used as View.VISIBLE, whose value is 0, in kind 16.
        int zero = 0;
        switch (this.kind) {
            // Only INVALID_NUMBER gets its own text. SUCCESS shows nothing, and every other result
            // shows the generic failure toast.
            case 8: {
                CallLogViewHolder holder = (CallLogViewHolder) this.target;
                String message;
                switch ((SendResult) this.argument) {
                    case SUCCESS:
                        return;
                    case INVALID_NUMBER:
                        message = "Number is not registered on WhatsApp";
                        break;
                    default:
                        message = "Failed to send WhatsApp message";
                        break;
                }
                Toast.makeText(holder.controller.context, message, Toast.LENGTH_SHORT).show();
                return;
            }
            // Restores the saved vertical scroll of the edit text, with a horizontal offset of 0.
            case 11: {
                int scrollY = ((ScrollPreservingWatcher) this.target).scrollY;
                ((TextInputEditText) this.argument).scrollTo(0, scrollY);
                return;
            }
            case 13: {
                ((ContactCleanupService) this.target).cleanupContacts((ArrayList) this.argument);
                return;
            }
            case 14: {
                File file = (File) this.argument;
                CallLogsActivity activity = (CallLogsActivity) this.target;
                try {
                    // getUriForFile throws for a file outside the provider's configured paths.
                    // That error, and any error from starting the chooser, is caught, logged and
                    // shown as a toast.
                    Uri uri = FileProvider.getUriForFile(activity, "com.ixnelio.wb.fileprovider", file);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/csv");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // Grants the app picked in the share sheet read access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(intent, "Share Call Logs"));
                } catch (Exception exception) {
                    Log.e("CallLogsActivity", "Error sharing file: " + exception.getMessage(), exception);
                    Toast.makeText(activity, "Error sharing file: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 15: {
                CallLogsActivity activity = (CallLogsActivity) this.target;
                Toast.makeText(activity, "Error exporting call logs: " + ((Exception) this.argument).getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // setVisibility takes 0 for VISIBLE and 8 for GONE. An empty list shows the title view
            // and hides the list; a non-empty list does the opposite.
            case 16: {
                SingleMessageActivity activity = (SingleMessageActivity) this.target;
                SingleMessageAdapter adapter = activity.messageAdapter;
                ArrayList messages = (ArrayList) this.argument;
                adapter.submitList(messages);
                activity.titleView.setVisibility(messages.isEmpty() ? 0 : 8);
                activity.messageRecyclerView.setVisibility(messages.isEmpty() ? 8 : zero);
                return;
            }
            case 17: {
                ErrorHandler errorHandler = (ErrorHandler) this.target;
                SecurityException securityException = (SecurityException) this.argument;
                MutableLiveData errorStore = (MutableLiveData) errorHandler.emojiChars;
                // A message containing "permission" in any letter case gives severity ERROR.
                // Anything else, including a null message, gives CRITICAL, so a null message
                // produces "Security error: null".
                if (securityException.getMessage() != null && securityException.getMessage().toLowerCase().contains("permission")) {
                    errorStore.postValue(new ErrorReport("Security permission denied: " + securityException.getMessage(), securityException, Severity.ERROR));
                } else {
                    errorStore.postValue(new ErrorReport("Security error: " + securityException.getMessage(), securityException, Severity.CRITICAL));
                }
                return;
            }
            // ConcurrentHashMap.remove throws NullPointerException for a null key, so the argument
            // must be non-null.
            case 18:
                ((ConcurrentHashMap) ((ErrorHandler) this.target).cache).remove((String) this.argument);
                return;
            case 19:
                ((UserProfileCallback) this.target).onProfileLoaded((UserProfile) this.argument);
                return;
            // LiveData.setValue must run on the main thread, which is why kind 21 posts this kind
            // through a main-looper Handler.
            case 20:
                ((CallLogViewModel) this.target).filteredLogs.setValue((List) this.argument);
                return;
            // Searches call logs on the current thread and sends every outcome to the main thread.
            // No logs posts CallLogTask 1, a search result posts kind 20, and an exception posts
            // CallLogErrorTask.
            case 21: {
                CallLogViewModel viewModel = (CallLogViewModel) this.target;
                Exception error;
                lookup:
                {
                    ArrayList list;
                    try {
                        list = viewModel.database.getCallLogDao().getAllLogs();
                        if (list.isEmpty()) {
                            Log.w("CallLogViewModel", "No call logs available to search");
                            new Handler(Looper.getMainLooper()).post(new CallLogTask(viewModel, 1));
                            return;
                        }
                    } catch (Exception ex) {
                        error = ex;
                        break lookup;
                    }
                    String query = (String) this.argument;
                    try {
                        List matches;
                        // A non-empty query is lowercased with the default locale, and limit(1)
                        // keeps at most one matching log, so a query with no match posts an empty
                        // list. A null or empty query takes the first log, which the emptiness
                        // check above guarantees exists.
                        if (query != null && !query.isEmpty()) {
                            String lowerQuery = query.toLowerCase(Locale.getDefault());
                            matches = (List) list.stream().filter(new SearchFilter(lowerQuery, 0)).limit(1L).collect(Collectors.toList());
                        } else {
                            matches = list.subList(0, 1);
                        }
                        Log.d("CallLogViewModel", "Found match for query: " + query);
                        new Handler(Looper.getMainLooper()).post(new DispatchTask(viewModel, 20, matches));
                        return;
                    } catch (Exception ex) {
                        error = ex;
                    }
                }
                // Reached when loading or filtering throws. CallLogErrorTask kind 0 receives the
                // view model and the exception on the main thread.
                Log.e("CallLogViewModel", "Error searching call logs", error);
                new Handler(Looper.getMainLooper()).post(new CallLogErrorTask(viewModel, error, 0));
                return;
            }
            // Every kind not listed above, including negative ones, deletes the reminder through
            // the customer-reminder DAO on the calling thread.
            default:
                ((CustomerReminderViewModel) this.target).database.getCustomerReminderDao().deleteReminder((CustomerReminder) this.argument);
                return;
        }
    }
}
