// The library's parts of DispatchTask (first commit, src/main/java/app/ixnelio/helpers/DispatchTask.java), moved here unchanged; outside the build.
import android.content.Context;

import android.graphics.Typeface;

import android.os.Build;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.material.datepicker.H_2;

import com.google.android.material.textfield.TextInputLayout;

import app.monitor.ReminderRepository;
import app.monitor.WorkId;

import concurrent.ListenableResult;
import deferred.DelayedTask;

import fonts.FontLoadCallback;
import futures.AbstractResultFuture;
import futures.CancelledState;
import futures.SettableResultFuture;
import handlers.AsyncHandlers;
import listeners.StateListener;

import logging.ConstraintLogging;
import timeout.WorkTimeoutTracker;
import tracking.StateTracker;
import workapi.RetryResult;
import workutils.ForegroundTask;
import workutils.SerialTaskExecutor;

import java.util.Date;

import java.util.Random;

            /**
             * Each case casts target and argument to its own types, so the pair stored for a task
             * must match the case number it is run with.
             */
            case 0: {
                ListenerHolder holder = (ListenerHolder) this.target;
                WorkId execution = (WorkId) this.argument;
                // Listeners are called while holder.lock is held, so a slow listener holds up
                // every thread waiting on that lock. Each one is told no reschedule is needed
                // (false).
                synchronized (holder.lock) {
                    // holder.listeners must be an ArrayList of ExecutionListener, and every
                    // listener is called with the same execution.
                    for (ExecutionListener listener : (ArrayList<ExecutionListener>) holder.listeners) {
                        listener.onExecuted(execution, false);
                    }
                }
                return;
            }
            /**
             * Case 1 reads task.status.value once, so a cancel that arrives after the check is not
             * passed on by this call.
             */
            case 1: {
                WorkRunner task = (WorkRunner) this.target;
                AbstractResultFuture future = (SettableResultFuture) this.argument;
                // Only a cancelled status reaches the future. Any other status leaves it
                // untouched.
                if (task.status.value instanceof CancelledState) {
                    // cancel(true) allows a running computation behind the future to be
                    // interrupted.
                    future.cancel(true);
                }
                return;
            }
            case 2: {
                WorkTimeoutTracker owner = (WorkTimeoutTracker) this.target;
                WorkToken token = (WorkToken) this.argument;
                ((ReminderRepository) owner.launcher).stopWork(token, 3);
                return;
            }
            /**
             * Case 3 hands the loaded typeface to the callback, so argument must be a Typeface.
             */
            case 3:
                ((FontLoadCallback) this.target).onFontLoaded((Typeface) this.argument);
                return;
            case 4: {
                // Here target is the listener list, and argument is the tracker whose value is
                // sent.
                Iterable listenersList = (List) this.target;
                StateTracker owner = (StateTracker) this.argument;
                // Every listener receives owner.value as read at that moment. The list is iterated
                // without any locking.
                for (StateListener listener : (Iterable<StateListener>) listenersList) {
                    listener.onStateChanged(owner.value);
                }
                return;
            }
            case 5: {
                ForegroundTask task = (ForegroundTask) this.target;
                SettableResultFuture future = (SettableResultFuture) this.argument;
                // The future follows a fresh async request only while the task is not cancelled.
                // Otherwise it is cancelled with interruption allowed.
                if (!(task.status.value instanceof CancelledState)) {
                    // requestAsync runs only on this branch, so a cancelled task starts no new
                    // request.
                    future.setFuture(task.result.requestAsync());
                } else {
                    future.cancel(true);
                }
                return;
            }
            case 6: {
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
                // result must be a ListenableResult, and it is used only when the constraints are
                // met.
                ListenableResult result = (ListenableResult) this.argument;
                // The flag check and the completion of worker.future happen under worker.lock as
                // one step. When constraints are unmet, the future completes with a RetryResult
                // instead of the delegated result.
                synchronized (worker.lock) {
                    if (worker.areConstraintsUnmet) {
                        SettableResultFuture future = worker.future;
                        String tag = ConstraintLogging.TAG;
                        future.set(new RetryResult());
                    } else {
                        // setFuture makes worker.future follow result, so the worker completes
                        // when the delegated work does.
                        worker.future.setFuture(result);
                    }
                }
                return;
            }
            case 7: {
                // formatArgs has one slot, filled below with the date for the footer.
                Object[] formatArgs = new Object[1];
                com.google.android.material.datepicker.f_2 helper = (com.google.android.material.datepicker.f_2) this.target;
                TextInputLayout inputLayout = helper.e;
                Context context = inputLayout.getContext();
                // All three strings come from resource ids. There is a title, a body format filled
                // with argument (which must be a String), and a footer format filled with the
                // date.
                String title = context.getString(2131820774);
                // Spaces become non-breaking spaces so the inserted text does not wrap partway
                // through inside the error.
                String body = String.format(context.getString(2131820776), ((String) this.argument).replace(' ', '\u00a0'));
                String footerFormat = context.getString(2131820775);
                // The date shown is built from the milliseconds of the calendar that H_2.f
                // returns, then formatted with helper.g.
                Date date = new Date(H_2.f().getTimeInMillis());
                // The footer's single format argument is the formatted date, with the same space
                // replacement.
                formatArgs[0] = helper.g.format(date).replace(' ', '\u00a0');
                // The error shows three lines: title, body, then footer.
                inputLayout.setError(title + "\n" + body + "\n" + String.format(footerFormat, formatArgs));
                helper.a();
                return;
            }

            /**
             * Here argument holds the runnable and target holds the serial executor. Case 12
             * stores them the other way round.
             */
            case 9: {
                Runnable runnable = (Runnable) this.argument;
                SerialTaskExecutor guard = (SerialTaskExecutor) this.target;
                // scheduleNext runs in finally, so the serial executor moves on even when the
                // runnable throws. The exception still propagates.
                try {
                    runnable.run();
                } finally {
                    guard.scheduleNext();
                }
                return;
            }
            /**
             * Case 10 calls getClass on target only as a check, so a null target throws
             * NullPointerException before anything is posted.
             */
            case 10: {
                ((ProfileInstallerInitializer) this.target).getClass();
                // From API 28 the main-looper handler comes from AsyncHandlers.create. Older
                // versions get a plain Handler.
                Handler handler = Build.VERSION.SDK_INT >= 28
                        ? AsyncHandlers.create(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is always 1000, so the delay is 5000 plus 0–999 ms, which is
                // 5000–5999 ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                // postDelayed takes milliseconds, so a random draw of 250 makes the task run about
                // 5250 ms later. The task gets argument as its Context, along with 1.
                handler.postDelayed(new DelayedTask((Context) this.argument, 1), nextInt + 5000);
                return;
            }

            case 12: {
                // Same as case 9, but the command is in target and the executor is in argument.
                Runnable command = (Runnable) this.target;
                // Swapping these two slots from the case 9 order would fail both casts, so the
                // pair must be stored in this order.
                SerialTaskExecutor guard = (SerialTaskExecutor) this.argument;
                try {
                    command.run();
                } finally {
                    guard.scheduleNext();
                }
                return;
            }
