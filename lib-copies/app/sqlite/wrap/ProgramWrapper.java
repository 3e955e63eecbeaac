/*
 * Adapts an Android SQLiteProgram to the o0.c_2 interface by forwarding each bind call and close
 * to the wrapped delegate. Indexes pass through unchanged, so they follow SQLite's 1-based
 * parameter numbering.
 */
package app.sqlite.wrap;

import android.database.sqlite.SQLiteProgram;

public class ProgramWrapper implements o0.c_2 {
    public final SQLiteProgram delegate;

    public ProgramWrapper(SQLiteProgram program) {
        F2.h.f(program, "delegate");
        this.delegate = program;
    }

    @Override
    public final void p(int index, byte[] value) {
        this.delegate.bindBlob(index, value);
    }

    @Override
    public final void r(int index, double value) {
        this.delegate.bindDouble(index, value);
    }

    @Override
    public final void k(int index, long value) {
        this.delegate.bindLong(index, value);
    }

    @Override
    public final void q(int index) {
        this.delegate.bindNull(index);
    }

    @Override
    public final void j(int index, String str) {
        F2.h.f(str, "value");
        this.delegate.bindString(index, str);
    }

    @Override
    public final void close() {
        this.delegate.close();
    }
}
