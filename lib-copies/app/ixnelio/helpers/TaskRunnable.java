// The library's parts of TaskRunnable (first commit, src/main/java/app/ixnelio/helpers/TaskRunnable.java), moved here unchanged; outside the build.
import C0.i;
import app.monitor.WorkId;
import C0.z_2;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.a0_2;
import androidx.fragment.app.e0_2;

import java.util.ArrayList;
import java.util.Iterator;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

            /**
             * Code 0 reports finished work: it reads the reschedule flag from the pending result,
             * then drops the record from the holder and tells every listener, using the key built
             * from the record's g.
             */
            case 0: {
                i listenerHolder = (i) this.first;
                M0.i pendingResult = (M0.k_2) this.second;
                z_2 workRecord = (z_2) this.third;
                // getClass() is called only for its side effect, which is throwing
                // NullPointerException when the holder is null, before any other step runs.
                listenerHolder.getClass();
                // If reading the result is interrupted or fails, the work is reported as needing a
                // reschedule.
                booleanValue = true;
                try {
                    booleanValue = ((Boolean) pendingResult.get()).booleanValue();
                } catch (InterruptedException | ExecutionException unused) {
                }
                // Removal, logging and listener calls share one lock, so another thread holding it
                // cannot interleave between removal and notification.
                synchronized (listenerHolder.k) {
                    // B0.K_2.m gives the WorkId whose a is used for the lookup, and this same
                    // WorkId object is passed to each listener.
                    WorkId executionKey = B0.K_2.m(workRecord.g);
                    String id = executionKey.a;
                    // The entry is removed only if it is still this record; a newer record
                    // registered for the same id stays in place.
                    if (listenerHolder.c(id) == workRecord)
                        listenerHolder.b(id);
                    // The message is passed to B0.w_2.d().a after the removal and before any
                    // listener is called.
                    B0.w_2.d().a(i.l, i.class.getSimpleName() + " " + id + " executed; reschedule = " + booleanValue);
                    // Listeners run in the iteration order of j while k is still held, so a
                    // listener that blocks also holds up every other user of that lock.
                    Iterator iterator = listenerHolder.j.iterator();
                    while (iterator.hasNext()) {
                        ((ExecutionListener) iterator.next()).onExecuted(executionKey, booleanValue);
                    }
                }
                break;
            }
            /**
             * Code 1 takes the config that K0.f_2.k returns for f, points its loader at the given
             * pool, then starts the load with a callback built from initCallback and that same
             * pool.
             */
            case 1: {
                V0.d emojiInitializer = (V0.d) this.first;
                a.a_2 initCallback = (a.a_2) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                emojiInitializer.getClass();
                try {
                    androidx.emoji2.text.g_2 fontConfig = K0.f_2.k(emojiInitializer.f);
                    // A missing font config is thrown so the catch below reports it through the
                    // callback and shuts the executor down.
                    if (fontConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // The same b object is cast to p_2 here and to i below, so it must be of a
                    // type that is both.
                    androidx.emoji2.text.p_2 fontLoader = (androidx.emoji2.text.p_2) fontConfig.b;
                    // The executor is set under the loader's lock before the load is requested.
                    synchronized (fontLoader.h) {
                        fontLoader.j = threadPoolExecutor;
                    }
                    ((androidx.emoji2.text.i) fontConfig.b).a(new androidx.emoji2.text.l_2(initCallback, threadPoolExecutor));
                } catch (Throwable th) {
                    initCallback.n(th);
                    // The executor is shut down only on failure; on success it is handed on to the
                    // load callback.
                    threadPoolExecutor.shutdown();
                }
                break;
            }
            /**
             * Code 2 applies a queued effect once: the list acts as the queue, and the record's a
             * sets its state on the view held in the record's c.J.
             */
            case 2: {
                ArrayList arrayList = (ArrayList) this.first;
                a0_2 transitionRecord = (a0_2) this.second;
                androidx.fragment.app.j_2 controller = (androidx.fragment.app.j_2) this.third;
                F2.h.f(controller, "this$0");
                // Removing the record before applying its state means a second run for the same
                // record does nothing.
                if (arrayList.contains(transitionRecord)) {
                    arrayList.remove(transitionRecord);
                    View view = transitionRecord.c.J;
                    e0_2 specialEffect = transitionRecord.a;
                    F2.h.e(view, "view");
                    specialEffect.applyState(view);
                    break;
                }
                break;
            }
            /**
             * Code 3 finishes with a view the container was holding through startViewTransition:
             * endViewTransition releases it first, and only then is d() called on the animation
             * info.
             */
            case 3: {
                androidx.fragment.app.j_2 controller = (androidx.fragment.app.j_2) this.first;
                F2.h.f(controller, "this$0");
                Y0.c_2 anim = (androidx.fragment.app.f_2) this.third;
                F2.h.f(anim, "$animationInfo");
                ViewGroup viewGroup = controller.a;
                View view2 = (View) this.second;
                ((ViewGroup) viewGroup).endViewTransition(view2);
                anim.d();
                break;
            }
