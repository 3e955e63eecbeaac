// The library's parts of QueuedMessageDao (in the first commit ChildViewHelper, src/main/java/app/calls/dao/ChildViewHelper.java), moved here unchanged; outside the build.
import O.D_2;
import O.W_2;

import a1.w_2;
import a1.x_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import j0.I;
import j0.J_2;
import j0.U_2;
import j0.h0_2;

import N.e_2;

import m.k_2;

import java.io.IOException;
import java.io.InputStream;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

    public final int kind;

    @Override
    public final Bitmap a(BitmapFactory.Options options) {
        // Every read rewinds the shared stream first, so each decode or header probe starts at
        // byte 0 no matter what read it before.
        x_2 stream = (x_2) ((com.bumptech.glide.load.data.h) this.owner).f;
        stream.reset();
        return BitmapFactory.decodeStream(stream, null, options);
    }

    /**
     * Takes a pooled instance and falls back to the factory only when the pool gives back null.
     * The flag cleared here is set again in recycle, so it is false only while the instance is
     * handed out.
     */
    public Object acquire() {
        Object instance = ((e_2) this.store).a();
        if (instance == null) {
            o1.a_2 factory = (o1.a_2) this.owner;
            instance = factory.j();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + instance.getClass());
            }
        }
        if (instance instanceof o1.b_2) {
            ((o1.b_2) instance).a().a = false;
        }
        return instance;
    }

    public void addView(View child, int index, boolean onTop) {
        I callback = (I) this.owner;
        RecyclerView recyclerView = callback.a;
        // A negative index, or a translateIndex result of -1, becomes -1 or the child count;
        // ViewGroup.addView treats -1 as append.
        int childCount = index < 0 ? recyclerView.getChildCount() : translateIndex(index);
        ((a3.a_2) this.helper).e(childCount, onTop);
        if (onTop) {
            hideView(child);
        }
        recyclerView.addView(child, childCount);
        h0_2 childViewHolder = RecyclerView.J(child);
        J_2 adapter = recyclerView.p;
        if (adapter != null && childViewHolder != null) {
            adapter.j(childViewHolder);
        }
        // Each registered entry in E triggers the same check: the page's layout params must be
        // match_parent (-1) in both width and height, or adding fails.
        ArrayList arrayList = recyclerView.E;
        if (arrayList != null) {
            for (int i = arrayList.size() - 1; i >= 0; i--) {
                ((A0.h) recyclerView.E.get(i)).getClass();
                ViewGroup.MarginLayoutParams layoutParams = (U_2) child.getLayoutParams();
                if (layoutParams.width != -1 || layoutParams.height != -1) {
                    throw new IllegalStateException("Pages must fill the whole ViewPager2 (use match_parent)");
                }
            }
        }
    }

    public void attachView(View child, int index, ViewGroup.LayoutParams layoutParams, boolean onTop) {
        I callback = (I) this.owner;
        RecyclerView recyclerView = callback.a;
        int childCount = index < 0 ? recyclerView.getChildCount() : translateIndex(index);
        ((a3.a_2) this.helper).e(childCount, onTop);
        if (onTop) {
            hideView(child);
        }
        // attachView and detachView share bit 256 on the holder. Detach sets it and refuses an
        // already detached child; attach accepts only a detached child and clears it (-257 is
        // ~256).
        h0_2 childViewHolder = RecyclerView.J(child);
        if (childViewHolder != null) {
            if (!childViewHolder.k() && !childViewHolder.p()) {
                throw new IllegalArgumentException("Called attach on a child which is not detached: " + childViewHolder + recyclerView.z());
            }
            childViewHolder.j &= -257;
        }
        RecyclerView.a(recyclerView, child, childCount, layoutParams);
    }



    @Override
    public ImageHeaderParser$ImageType f() throws IOException {
        x_2 stream = (x_2) ((com.bumptech.glide.load.data.h) this.owner).f;
        stream.reset();
        ArrayList arrayList = (ArrayList) this.store;
        return com.bumptech.glide.d.i((U0.g_2) this.helper, stream, arrayList);
    }

    public void detachView(int index) {
        int childIndex = translateIndex(index);
        ((a3.a_2) this.helper).g(childIndex);
        RecyclerView recyclerView = ((I) this.owner).a;
        View childAt = recyclerView.getChildAt(childIndex);
        if (childAt != null) {
            h0_2 childViewHolder = RecyclerView.J(childAt);
            if (childViewHolder != null) {
                if (childViewHolder.k() && !childViewHolder.p()) {
                    throw new IllegalArgumentException("called detach on an already detached child " + childViewHolder + recyclerView.z());
                }
                childViewHolder.a(256);
            }
        }
        RecyclerView.b(recyclerView, childIndex);
    }

    public View getChildAt(int offset) {
        RecyclerView recyclerView = ((I) this.owner).a;
        int childIndex = translateIndex(offset);
        return recyclerView.getChildAt(childIndex);
    }

    @Override
    public void i() {
        x_2 stream = (x_2) ((com.bumptech.glide.load.data.h) this.owner).f;
        // Locks on the stream object itself, the same monitor other users of this stream would
        // hold.
        synchronized (stream) {
            stream.g = stream.e.length;
        }
    }

    @Override
    public int j() throws IOException {
        x_2 stream = (x_2) ((com.bumptech.glide.load.data.h) this.owner).f;
        stream.reset();
        ArrayList arrayList = (ArrayList) this.store;
        return com.bumptech.glide.d.h((U0.g_2) this.helper, stream, arrayList);
    }

    public int getHiddenCount() {
        // Counts the children that are not in the hidden list, that is, the child count minus the
        // hidden-list size.
        return ((I) this.owner).a.getChildCount() - ((ArrayList) this.store).size();
    }

    // Maps an index among the visible children to the RecyclerView child index, skipping hidden children.
    public int translateIndex(int index) {
        // A negative index and an index past the last child both give -1.
        if (index < 0) {
            return -1;
        }
        int childCount = ((I) this.owner).a.getChildCount();
        int offset = index;
        while (offset < childCount) {
            a3.a_2 bucket = (a3.a_2) this.helper;
            // The search only moves forward. With index 5 and b(5) = 2, diff is 2 and the next
            // probe is offset 7. When diff reaches 0, entries where d() is true are stepped over.
            int diff = index - (offset - bucket.b(offset));
            if (diff == 0) {
                while (bucket.d(offset)) {
                    offset++;
                }
                return offset;
            }
            offset += diff;
        }
        return -1;
    }

    public View getViewAt(int index) {
        RecyclerView recyclerView = ((I) this.owner).a;
        // Unlike getChildAt, the index is used raw, so hidden children are counted.
        int childIndex = index;
        return recyclerView.getChildAt(childIndex);
    }

    public int getChildCount() {
        RecyclerView recyclerView = ((I) this.owner).a;
        return recyclerView.getChildCount();
    }

    public void hideView(View child) {
        ((ArrayList) this.store).add(child);
        I callback = (I) this.owner;
        View view = child;
        h0_2 childViewHolder = RecyclerView.J(view);
        if (childViewHolder != null) {
            int pendingState = childViewHolder.q;
            View itemView = childViewHolder.a;
            // A pending value in q (anything but -1) is what gets saved to p; otherwise p is read
            // from the view, so showView can restore it.
            if (pendingState != -1) {
                childViewHolder.p = pendingState;
            }
            else {
                WeakHashMap weakHashMap = W_2.a;
                childViewHolder.p = D_2.c(itemView);
            }
            RecyclerView recyclerView = callback.a;
            // While N() is true the change is only queued: q = 4 and the holder joins w0.
            // Otherwise it is applied to the view at once.
            if (recyclerView.N()) {
                childViewHolder.q = 4;
                recyclerView.w0.add(childViewHolder);
            }
            else {
                WeakHashMap weakHashMap2 = W_2.a;
                D_2.s(itemView, 4);
            }
        }
    }

    public boolean recycle(Object obj) {
        if (obj instanceof o1.b_2) {
            ((o1.b_2) obj).a().a = true;
        }
        switch (((k_2) this.helper).e) {
            case 1:
                break;
            // The list is emptied before pooling unless the helper's e is 1.
            default:
                ((List) obj).clear();
                break;
        }
        return ((e_2) this.store).c(obj);
    }

    public void showView(View child) {
        // A view not in the hidden list is left alone. A hidden view with no holder is removed
        // from the list and nothing else happens.
        if (!((ArrayList) this.store).remove(child)) {
            return;
        }
        I callback = (I) this.owner;
        View view = child;
        h0_2 childViewHolder = RecyclerView.J(view);
        if (childViewHolder == null) {
            return;
        }
        int previousState = childViewHolder.p;
        RecyclerView recyclerView = callback.a;
        if (recyclerView.N()) {
            childViewHolder.q = previousState;
            recyclerView.w0.add(childViewHolder);
        }
        else {
            WeakHashMap weakHashMap = W_2.a;
            D_2.s(childViewHolder.a, previousState);
        }
        // p is reset only after the saved value has been applied or queued.
        childViewHolder.p = 0;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 5:
                StringBuilder sb = new StringBuilder();
                sb.append(((a3.a_2) this.helper).toString());
                sb.append(", hidden list:");
                ArrayList arrayList = (ArrayList) this.store;
                sb.append(arrayList.size());
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public ChildViewHelper(R0.d owner, Object helper, R0.j_2 store) {
        this.kind = 2;
        this.owner = owner;
        this.helper = helper;
        this.store = store;
    }

        this.kind = 0;

    public ChildViewHelper(U0.g_2 arrayPool, InputStream inputStream, ArrayList parsers) {
        this.kind = 3;
        n1.f_2.c(arrayPool, "Argument must not be null");
        this.helper = arrayPool;
        n1.f_2.c(parsers, "Argument must not be null");
        this.store = parsers;
        this.owner = new com.bumptech.glide.load.data.h(inputStream, arrayPool);
    }

    public ChildViewHelper(I callback) {
        this.kind = 5;
        this.owner = callback;
        this.helper = new a3.a_2();
        this.store = new ArrayList();
    }

    public ChildViewHelper(Runnable runnable) {
        this.kind = 1;
        this.helper = new CopyOnWriteArrayList();
        this.store = new HashMap();
        this.owner = runnable;
    }
}
