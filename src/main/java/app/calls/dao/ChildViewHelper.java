package app.calls.dao;

import app.tasks.DbUtil;

import O.D_2;
import O.W_2;

import a1.w_2;
import a1.x_2;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.QueuedMessage;

import j0.I;
import j0.J_2;
import j0.U_2;
import j0.h0_2;

import app.monitor.CallRecordDao;
import app.monitor.ReminderWriteAdapter;

import N.e_2;

import m.k_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One class serves several unrelated roles, chosen by the constructor and recorded in kind: 0
 * database access, 1 runnable holder, 2 R0.d owner, 3 Glide image-header reader, 5 RecyclerView
 * child helper. The same three fields hold different types per role, and each method casts them,
 * so calling a method from another role throws ClassCastException.
 */
public final class ChildViewHelper implements w_2 {
    public final int kind;
    public final Object store;
    public final Object owner;
    public final Object helper;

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

    public void deleteById(long id) {
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.owner;
        // The statement is released in the outer finally even if the transaction throws. j() runs
        // whether or not n() was reached, so an exception from b() skips n().
        appDatabase_Impl.b();
        TemplateStatementQuery templateStatementQuery = (TemplateStatementQuery) this.store;
        p0.l_2 statementWrapper = templateStatementQuery.a();
        statementWrapper.k(1, id);
        try {
            appDatabase_Impl.c();
            try {
                statementWrapper.b();
                appDatabase_Impl.n();
            } finally {
                appDatabase_Impl.j();
            }
        } finally {
            templateStatementQuery.n(statementWrapper);
        }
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

    /**
     * Returns only unprocessed rows, earliest original_scheduled_time first. Reads use fixed
     * positions 0 to 9, so the SELECT column order must stay in step with them.
     */
    public ArrayList getQueuedMessages() {
        k0.s_2 query = k0.s_2.g(0,
                "SELECT `queued_messages`.`id` AS `id`, `queued_messages`.`phone_number` AS `phone_number`, `queued_messages`.`message` AS `message`, `queued_messages`.`attachment_uri` AS `attachment_uri`, `queued_messages`.`original_scheduled_time` AS `original_scheduled_time`, `queued_messages`.`message_type` AS `message_type`, `queued_messages`.`source_id` AS `source_id`, `queued_messages`.`retry_count` AS `retry_count`, `queued_messages`.`processed` AS `processed`, `queued_messages`.`created_at` AS `created_at` FROM queued_messages WHERE processed = 0 ORDER BY original_scheduled_time ASC");
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.owner;
        appDatabase_Impl.b();
        Cursor cursor = DbUtil.C(appDatabase_Impl,
                query);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                QueuedMessage queuedMessage = new QueuedMessage();
                // Text columns map NULL to null. The numeric columns are read directly, so a NULL
                // there comes back as 0.
                queuedMessage.setId(cursor.getInt(0));
                queuedMessage.setPhoneNumber(cursor.isNull(1) ? null : cursor.getString(1));
                queuedMessage.setMessage(cursor.isNull(2) ? null : cursor.getString(2));
                queuedMessage.setAttachmentUri(cursor.isNull(3) ? null : cursor.getString(3));
                queuedMessage.setOriginalScheduledTime(cursor.getLong(4));
                queuedMessage.setMessageType(cursor.isNull(5) ? null : cursor.getString(5));
                queuedMessage.setSourceId(cursor.getInt(6));
                queuedMessage.setRetryCount(cursor.getInt(7));
                queuedMessage.setProcessed(cursor.getInt(8) != 0);
                queuedMessage.setCreatedAt(cursor.getLong(9));
                arrayList.add(queuedMessage);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.n();
        }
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

    public void insertMessage(QueuedMessage queuedMessage) {
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.owner;
        appDatabase_Impl.b();
        appDatabase_Impl.c();
        try {
            ((ReminderWriteAdapter) this.helper).q(queuedMessage);
            appDatabase_Impl.n();
        } finally {
            appDatabase_Impl.j();
        }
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

    public ChildViewHelper(AppDatabase_Impl appDatabase_Impl) {
        this.kind = 0;
        this.owner = appDatabase_Impl;
        // The CallRecordDao built here is not stored.
        new CallRecordDao(appDatabase_Impl, 13);
        this.helper = new ReminderWriteAdapter(appDatabase_Impl, 9);
        this.store = new TemplateStatementQuery(appDatabase_Impl, 1);
    }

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
