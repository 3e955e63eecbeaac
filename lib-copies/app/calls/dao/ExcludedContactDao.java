// The library's parts of ExcludedContactDao (in the first commit ContentInfoHelper, src/main/java/app/calls/dao/ContentInfoHelper.java), moved here unchanged; outside the build.
import android.animation.ValueAnimator;
import android.content.ClipDescription;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.lifecycle.U_2;

    public ContentInfoHelper(
        final Object source,
        final Object clipDescription,
        final Object payload
    ) {
        this.source = source;
        this.clipDescription = clipDescription;
        this.payload = payload;
    }

    /**
     * Throws on API level 29 or higher and returns normally below it.
     */
    public static void assertBelowApi29() {
        if (Build.VERSION.SDK_INT >= 29) {
            throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
        } else {
            return;
        }
    }

    @Override
    public final void a() {
    }

    @Override
    public final Uri b() {
        return (Uri) this.payload;
    }

    @Override
    public final ClipDescription c() {
        return (ClipDescription) this.clipDescription;
    }

    @Override
    public final Uri f() {
        return (Uri) this.source;
    }

    @Override
    public final Object e() {
        return null;

    /**
     * A BitmapDrawable is wrapped using the pool in source and passed to clipDescription. An
     * e1.b_2 is passed whole to payload. Any other drawable returns null.
     */
    @Override
    public final A_2 d(
        final A_2 resource,
        final R0.j_2 options
    ) {
        final Object drawable;
        drawable = resource.get();
        A_2 result = null;
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap;
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            final Object pool;
            pool = this.source;
            final a1.c_2 bitmapResource;
            bitmapResource = a1.c_2.e(
                (U0.b_2) pool,
                bitmap
            );
            result = ((L.i) this.clipDescription).d(
                bitmapResource,
                options
            );
            return result;
        }
        if (drawable instanceof e1.b_2) {
            return ((f1.d) this.payload).d(
                resource,
                options
            );
        }
        return result;

    public void addAnimator(int[] specs, ValueAnimator animator) {
        O1.e_2 tuple = new O1.e_2(specs, animator);
        animator.addListener((G1.f_2) this.payload);
        ((ArrayList) this.source).add(tuple);
    }

    /**
     * Before measuring, a MATCH_CONSTRAINT side is switched to FIXED when X is positive and the
     * matching t_3 entry is 4. m.i starts false and is returned, and m.j goes back to 0 so the
     * strategy does not carry into the next call.
     */
    public boolean measureWidget(final int measureStrategy, v.h widget, y.i measurer) {
        w.b_2 m = (w.b_2) this.clipDescription;
        v.g_2 g = widget.T[0];
        m.a = g;
        m.b = widget.T[1];
        m.c = widget.q();
        m.d = widget.k();
        m.i = false;
        m.j = measureStrategy;
        boolean b = m.a == v.g_2.MATCH_CONSTRAINT;
        boolean b_temp = m.b == v.g_2.MATCH_CONSTRAINT;
        boolean m_temp =
            (b && widget.X > 0.0f)
                ? true
                : false;
        boolean n_temp =
            (b_temp && widget.X > 0.0f)
                ? true
                : false;
        if (m_temp && widget.t_3[0] == 4) {
            m.a = v.g_2.FIXED;
        }
        if (n_temp && widget.t_3[1] == 4) {
            m.b = v.g_2.FIXED;
        }
        measurer.b(widget, m);
        widget.O(m.e);
        widget.L(m.f);
        widget.E = m.h;
        widget.I(m.g);
        m.j = 0;
        return m.i;
    }

    /**
     * Any previously stored runnable is run before being replaced. The new one goes to the front
     * of the handler queue rather than the back.
     */
    public void observeLifecycle(androidx.lifecycle.n_2 owner) {
        final U_2 temp = (U_2) this.payload;
        if (temp != null) {
            temp.run();
        }
        U_2 runnable = new U_2((v_2) this.source, owner);
        this.payload = runnable;
        Handler handler = (Handler) this.clipDescription;
        handler.postAtFrontOfQueue(runnable);
    }

    /**
     * c0 and d0 are zeroed while width and height are applied, then restored with negatives
     * clamped to 0. For example, -5 comes back as 0 and 12 stays 12.
     */
    public void layoutContainer(v.i layout, int pass, int width, int height) {
        int t0_temp = layout.c0;
        int t1_temp = layout.d0;
        layout.c0 = 0;
        layout.d0 = 0;
        layout.O(width);
        layout.L(height);
        if (t0_temp < 0) {
            layout.c0 = 0;
        } else {
            layout.c0 = t0_temp;
        }
        if (t1_temp < 0) {
            layout.d0 = 0;
        } else {
            layout.d0 = t1_temp;
        }
        ((v.i) this.payload).t0 = pass;
        ((v.i) this.payload).U();
    }

    /**
     * The list is cleared first, so repeated calls do not accumulate widgets. A widget with
     * MATCH_CONSTRAINT on both sides is added only once.
     */
    public void collectMatchConstraintWidgets(v.i container) {
        ((ArrayList) this.source).clear();
        int count = container.q0.size();
        int i = 0;
        while (i < count) {
            v.h widget = (v.h) container.q0.get(i);
            v.g_2[] behaviours = widget.T;
            v.g_2 first = behaviours[0];
            v.g_2 matchConstraint = v.g_2.MATCH_CONSTRAINT;
            if (first == matchConstraint || behaviours[1] == matchConstraint) {
                ((ArrayList) this.source).add(widget);
            }
            i = i + 1;
        }
        container.s0.b = true;
    }

    public ContentInfoHelper(T0.p_2 payload, j1.h clipDescription, T0.s_2 source) {
        this.payload = payload;
        this.clipDescription = clipDescription;
        this.source = source;
    }

