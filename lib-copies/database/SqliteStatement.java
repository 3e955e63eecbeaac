/*
 * Closeable statement whose parameters are set by index to string, long, blob, null or double
 * values.
 */
package database;

import java.io.Closeable;

public interface SqliteStatement extends Closeable {

    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

    void bindNull(int index);

    void bindDouble(int ix, double i);
}
