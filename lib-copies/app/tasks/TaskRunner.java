// The library's parts of TaskRunner (first commit, src/main/java/app/tasks/TaskRunner.java), moved here unchanged; outside the build.
import android.app.Activity;
import android.app.Application;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.X_2;
import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.appcompat.BaseActivity;

import app.ixnelio.helpers.DispatchTask;
import app.ixnelio.helpers.StringUtils;
import app.ixnelio.helpers.WorkManager;

import app.calls.dao.ReminderStore;

import app.calls.dao.UserProfileDao;

import app.constraints.ConstraintListening;
import app.content.ContextHelper;
import app.coroutines.CancellableJob;
import app.coroutines.TaskDispatcher;

import app.drag.DragHelper;
import app.executors.InlineExecutor;
import app.fontio.FontFiles;
import app.fontio.MetadataReader;
import app.fonts.FontResult;
import app.futures.CancelledValue;
import app.futures.ListenableResult;
import app.loading.LoaderCallback;

import app.monitor.WorkSpec;
import app.monitor.WorkSpecDao;
import app.recreate.ActivityRecreation;
import app.recreate.RecreationCallbacks;
import app.reminder2.ErrorHandler;

import app.sheet.SettleTracker;

import app.textinput.ClearTextEndIconDelegate;
import app.textinput.DropdownEndIconDelegate;
import app.trace.Tracing;
import app.typeface.TypefaceFactory;

import app.worktags.ConstraintTags;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

    /**
     * Emoji metadata load for the loader in target. It returns before fetching when no callback is
     * registered. Once past that check, both the success and failure paths end by calling
     * loader.b().
     */
    private final void buildEmojiMetadata() {
        // h is the lock for l, and every read of l in this method happens while holding it.
        androidx.emoji2.text.p_2 loader = (androidx.emoji2.text.p_2) this.target;
        synchronized (loader.h) {
            // The callback is read again later because h is released between this check and the
            // fetch, so l can change in the meantime.
            if (loader.l == null) {
                return;
            }
        }

        try {
            // The fetch runs outside the lock, so other threads can use h while the fonts are
            // fetched.
            FontResult fontResult = loader.c();
            int resultCode = fontResult.resultCode;
            if (resultCode == 2) {
                synchronized (loader.h) {
                }
            }
            // Every non-zero code, including 2, becomes a RuntimeException that reaches onFailed
            // through the outer catch.
            if (resultCode != 0) {
                // Example: a result code of 1 fails here with a message ending in (1), and that
                // exception reaches onFailed.
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }

            ErrorHandler metadataRepo;
            try {
                // Each beginSection is paired with one endSection on every path. If create throws,
                // the inner catch closes the inner section and the outer catch closes the outer
                // one. On success the two endSection calls close them in reverse order.
                Tracing.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                // createFromFontInfo gets a one-element array holding the fetched result, with 0
                // as its last argument.
                Context context = loader.e;
                FontResult[] fonts = {fontResult};
                Typeface typeface = TypefaceFactory.impl.createFromFontInfo(context, fonts, 0);
                // The file is mapped from the result's uri, using the loader's e as the context.
                MappedByteBuffer buffer = FontFiles.mapFile(loader.e, fontResult.uri);
                // Both the typeface and the mapped buffer are required. Either one being null is
                // reported through onFailed, like a fetch failure.
                if (buffer == null || typeface == null) {
                    // This throw happens inside the buildTypeface section, so the outer catch
                    // still closes that section.
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Tracing.beginSection("EmojiCompat.MetadataRepo.create");
                    // Any throw from read or from the ErrorHandler constructor travels out through
                    // both catches and ends in onFailed.
                    metadataRepo = new ErrorHandler(typeface, MetadataReader.read(buffer));
                } catch (Throwable createError) {
                    Tracing.endSection();
                    throw createError;
                }
                Tracing.endSection();
            } catch (Throwable buildError) {
                Tracing.endSection();
                throw buildError;
            }
            Tracing.endSection();

            // The callback is read again under the lock rather than reused from the first check.
            // If it is null by now, the loaded repo is dropped without any call.
            synchronized (loader.h) {
                // Because l is read under h, a callback cleared on another thread before this
                // point is not called.
                LoaderCallback callback = loader.l;
                if (callback != null) {
                    callback.onLoaded(metadataRepo);
                }
            }
            // b() runs after the callback and outside the lock on the success path.
            loader.b();
        } catch (Throwable error) {
            // Catching Throwable sends Errors as well as exceptions to onFailed.
            synchronized (loader.h) {
                LoaderCallback callback = loader.l;
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
            loader.b();
        }
    }


            /**
             * The task's code picks one branch, and target is cast to the type that branch
             * expects, so a target of any other type throws ClassCastException. Code 0 calls
             * i.cancel(null) only when j holds a CancelledValue; any other value in j leaves i
             * untouched.
             */
            case 0:
                {
                    CoroutineWorker worker = (CoroutineWorker) this.target;
                    if (worker.j.value instanceof CancelledValue) {
                        worker.i.cancel(null);
                    }
                    return;
                }
            /**
             * Code 1 recreates the activity, taking a reflective path below API 28 when the needed
             * members exist.
             */
            case 1:
                {
                    Activity activity = (Activity) this.target;
                    // An activity that is already finishing is left as it is, on every API level.
                    if (!activity.isFinishing()) {
                        // Build.VERSION.SDK_INT is read once, and that value drives every branch
                        // below.
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= 28) {
                            activity.recreate();
                        } else {
                            // Example: on API 27 needsRelaunch is true, so requestRelaunchMethod
                            // must also be present. On API 25 only one of the performStop methods
                            // is needed, and recreate() is then called inside the try.
                            boolean needsRelaunch = sdk == 26 || sdk == 27;
                            Method relaunchMethod = ActivityRecreation.requestRelaunchMethod;
                            // Below API 28, recreation goes through reflection only when the
                            // needed members were found. API 26 and 27 also need
                            // requestRelaunchMethod, and every level needs one of the performStop
                            // methods. If they are missing, or any reflective call throws, the
                            // plain recreate below runs instead.
                            if ((!needsRelaunch || relaunchMethod != null)
                                    && (ActivityRecreation.performStopMethod != null
                                    || ActivityRecreation.performStopLegacyMethod != null)) {
                                try {
                                    // Reflective reads can throw, for example
                                    // IllegalAccessException, and any such throw lands in the
                                    // catch below.
                                    Object token = ActivityRecreation.tokenField.get(activity);
                                    // activityThreadField is read only when a token exists. If
                                    // either value is null, control falls through to the plain
                                    // recreate.
                                    Object activityThread = token == null
                                            ? null
                                            : ActivityRecreation.activityThreadField.get(activity);
                                    if (token != null && activityThread != null) {
                                        Application application = activity.getApplication();
                                        RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                                        // The callbacks are registered before either task is
                                        // posted and before the relaunch call.
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        Handler mainHandler = ActivityRecreation.mainHandler;
                                        // post queues the task on mainHandler instead of running
                                        // it now. This first task takes the callbacks and the
                                        // token.
                                        mainHandler.post(new PairTask(callbacks, token, 1, false));
                                        try {
                                            if (needsRelaunch) {
                                                // The ten arguments are positional and must match
                                                // the reflected method's parameter order. Primitive
                                                // parameters are passed boxed.
                                                relaunchMethod.invoke(activityThread, token, null, null, 0,
                                                        Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                // On API 25 and lower, recreate() is called here,
                                                // between the two posted tasks.
                                                activity.recreate();
                                            }
                                        } finally {
                                            // This second task is posted in finally, so it is
                                            // queued even when invoke or recreate throws.
                                            mainHandler.post(new PairTask(application, callbacks, 2, false));
                                        }
                                        // Returning here keeps the fallback recreate below from
                                        // running a second time.
                                        return;
                                    }
                                } catch (Throwable e) {
                                    // Any reflective failure falls back to a plain recreate below.
                                }
                            }
                            // This call is reached below API 28 when the reflective path was
                            // skipped, did not find both values, or threw.
                            activity.recreate();
                        }
                    }
                    return;
                }
            case 2:
                {
                    // Code 2 is also posted by code 18 after the edit text takes focus.
                    View view = (View) this.target;
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    ContextHelper.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                    return;
                }
            case 3:
                {
                    // Code 3 runs a delegate worker on behalf of this worker. l is set to failure
                    // when the delegate cannot be made or its spec is missing, and to retry when
                    // constraints are unmet. Otherwise l follows the delegate's own result.
                    ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
                    // If the result future was already cancelled, the delegate is never created or
                    // started.
                    if (!(worker.l.value instanceof CancelledValue)) {
                        String className = worker.f.b.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                        WorkLogger logger = WorkLogger.get();
                        // A missing or empty delegate class name ends in failure, not retry.
                        if (className != null && className.length() != 0) {
                            Context context = worker.e;
                            WorkerParameters parameters = worker.i;
                            // worker.m is assigned even when creation returns null.
                            if ((worker.m = WorkerCreator.createWorker(context, className, parameters)) == null) {
                                logger.debug(ConstraintTags.TAG, "No worker to delegate to.");
                                worker.l.set(new FailureResult());
                            } else {
                                // The database, trackers and task executor all come from the
                                // shared WorkManager for the worker's context e.
                                WorkManager workManager = WorkManager.getInstance(worker.e);
                                WorkSpecDao workSpecDao = workManager.database.workSpecDao();
                                // The spec is looked up by the string form of f.a.
                                String id = worker.f.a.toString();
                                WorkSpec workSpec = workSpecDao.getWorkSpec(id);
                                // A spec missing from the database ends in failure before any
                                // constraint tracking starts.
                                if (workSpec == null) {
                                    worker.l.set(new FailureResult());
                                } else {
                                    ReminderStore trackers = workManager.trackers;
                                    UserProfileDao constraintsTracker = new UserProfileDao(trackers);
                                    TaskDispatcher dispatcher = (TaskDispatcher) workManager.taskExecutor.dispatcher;
                                    // The tracker, spec, dispatcher and worker go to listen, which
                                    // returns the job that code 4 later cancels.
                                    CancellableJob job = ConstraintListening.listen(constraintsTracker, workSpec, dispatcher, worker);
                                    // This listener is added before the delegate starts, so the
                                    // constraint-listening job is cancelled whatever result l ends
                                    // with, including the early retry below.
                                    worker.l.addListener(new TaskRunner(4, job), new InlineExecutor(0));
                                    // Constraints are checked once, here. When they are unmet, the
                                    // delegate is never started and l is set to retry.
                                    if (constraintsTracker.constraintsMet(workSpec)) {
                                        logger.debug(ConstraintTags.TAG, "Constraints met for delegate ".concat(className));
                                        try {
                                            BaseWorker delegate = worker.m;
                                            // startWork can throw before returning its result, and
                                            // such a throw is handled by the catch below rather
                                            // than through the result.
                                            ListenableResult result = delegate.startWork();
                                            // The delegate's result is forwarded from its own
                                            // future on the executor in worker.f.c.
                                            result.addListener(new DispatchTask(worker, 6, result), worker.f.c);
                                        } catch (Throwable e) {
                                            String message = StringUtils.concat("Delegated worker ", className,
                                                    " threw exception in startWork.");
                                            // The stack trace is logged only when the logger level
                                            // allows debug output; 3 is Log.DEBUG.
                                            if (logger.level <= 3) {
                                                Log.d(ConstraintTags.TAG, message, e);
                                            }
                                            // k is read under the lock on j. When it is set, a
                                            // startWork exception becomes a retry instead of a
                                            // failure.
                                            synchronized (worker.j) {
                                                if (worker.k) {
                                                    logger.debug(ConstraintTags.TAG, "Constraints were unmet, Retrying.");
                                                    worker.l.set(new RetryResult());
                                                } else {
                                                    worker.l.set(new FailureResult());
                                                }
                                            }
                                        }
                                    } else {
                                        logger.debug(ConstraintTags.TAG,
                                                "Constraints not met for delegate " + className + ". Requesting retry.");
                                        worker.l.set(new RetryResult());
                                    }
                                }
                            }
                        } else {
                            // This case logs at error level, while a worker that cannot be created
                            // is logged only at debug level.
                            logger.error(ConstraintTags.TAG, "No worker to delegate to.");
                            worker.l.set(new FailureResult());
                        }
                    }
                    return;
                }
            /**
             * Code 4 calls cancel(null) on the CancellableJob it holds; code 3 registers this task
             * on l with an InlineExecutor.
             */
            case 4:
                ((CancellableJob) this.target).cancel(null);
                return;
            case 5:
                {
                    SettleTracker tracker = (SettleTracker) this.target;
                    // The flag is cleared before settleTo runs, so settleTo can post this task
                    // again while the drag helper keeps settling.
                    tracker.settlingPosted = false;
                    // behavior.i holds the drag helper. When it is null, only the state check on
                    // h_2 runs.
                    SideSheetBehavior behavior = (SideSheetBehavior) tracker.behavior;
                    DragHelper dragHelper = behavior.i;
                    // While continueSettling returns true, settleTo runs again with the same
                    // targetState. When it returns false, or there is no helper, x is called with
                    // targetState only if h_2 is 2, and otherwise nothing changes.
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        tracker.settleTo(tracker.targetState);
                    } else if (behavior.h_2 == 2) {
                        behavior.x(tracker.targetState);
                    }
                    return;
                }
            case 6:
                ((ClearTextEndIconDelegate) this.target).animateToState(true);
                return;
            case 7:
                {
                    // Code 7 keeps the dropdown end icon in step with whether the popup is
                    // showing.
                    DropdownEndIconDelegate delegate = (DropdownEndIconDelegate) this.target;
                    // isPopupShowing is read fresh on each run, so the icon follows the popup's
                    // current state.
                    boolean popupShowing = delegate.autoCompleteView.isPopupShowing();
                    // updateEndIcon runs before the field is updated, so during that call the
                    // field still holds the previous popup state.
                    delegate.updateEndIcon(popupShowing);
                    delegate.popupShowing = popupShowing;
                    return;
                }
            /**
             * requestLayout only schedules a new layout pass of h_2; the layout itself happens on
             * a later frame.
             */
            case 8:
                ((TextInputLayout) this.target).h_2.requestLayout();
                return;
            /**
             * invalidateOptionsMenu marks the menu to be built again rather than rebuilding it
             * during this call.
             */
            case 9:
                ((BaseActivity) this.target).invalidateOptionsMenu();
                return;
            case 10:
                {
                    // Code 10 runs the holder's pending runnable f at most once for each value set
                    // in f.
                    androidx.activity.j_2 holder = (androidx.activity.j_2) this.target;
                    // f is read once into a local, so the run and the clear act on the same
                    // runnable.
                    Runnable pending = holder.f;
                    if (pending != null) {
                        // The pending runnable runs once and is then cleared. If it throws, f
                        // stays set.
                        pending.run();
                        holder.f = null;
                    }
                    return;
                }
            case 11:
                androidx.activity.l_2.a((androidx.activity.l_2) this.target);
                return;
            case 12:
                /**
                 * Code 12 runs the emoji metadata load above with target as the loader, on
                 * whatever thread runs this task.
                 */
                this.buildEmojiMetadata();
                return;
            case 13:
                {
                    // Code 13 passes the fragment's saved bundle h_2 to c on the j of T.
                    androidx.fragment.app.w_2 fragment = (androidx.fragment.app.w_2) this.target;
                    X_2 stateHolder = fragment.T;
                    Bundle savedState = fragment.h_2;
                    // If h_2 is already null, for example after an earlier run, c receives null.
                    stateHolder.j.c(savedState);
                    // The saved bundle is cleared after being passed on, so a later run does not
                    // pass it again.
                    fragment.h_2 = null;
                    return;
                }
            case 14:
                {
                    // Code 14 dispatches ON_PAUSE and ON_STOP to the registry j, based on the
                    // owner's fields f, e and g.
                    androidx.lifecycle.I owner = (androidx.lifecycle.I) this.target;
                    // Example: with f 0 and e 0, one run dispatches ON_PAUSE and then ON_STOP.
                    // With f 1 and e 0, the run never dispatches ON_PAUSE and dispatches ON_STOP
                    // only if an earlier run set g.
                    int resumedCount = owner.f;
                    androidx.lifecycle.v_2 registry = owner.j;
                    // ON_PAUSE is dispatched only when f is zero. ON_STOP also needs e to be zero
                    // and g to be set, and g is set by the pause branch, so stop never comes
                    // before pause.
                    if (resumedCount == 0) {
                        // g is set before ON_PAUSE is dispatched, so it is already true when the
                        // ON_STOP check below runs.
                        owner.g = true;
                        registry.d(androidx.lifecycle.n_2.ON_PAUSE);
                    }
                    if (owner.e == 0 && owner.g) {
                        registry.d(androidx.lifecycle.n_2.ON_STOP);
                        // h_2 is set right after ON_STOP is dispatched, and only on that path.
                        owner.h_2 = true;
                    }
                    return;
                }

            case 18:
                {
                    // Code 18 focuses the edit text here and leaves the keyboard request to code
                    // 2.
                    EditText editText = (EditText) this.target;
                    editText.requestFocus();
                    // Focus is requested first and the keyboard request is posted, so
                    // showSoftInput runs on a later loop pass with the view already focused.
                    editText.post(new TaskRunner(2, editText));
                    return;
                }

            /**
             * Any code without its own case falls through to here and calls l0 on the
             * CarouselLayoutManager target.
             */
            default:
                ((CarouselLayoutManager) this.target).l0();
                return;
