/*
 * Closeable database handle that toggles write-ahead logging and hands out a StatementWrapper.
 */
package database;

import java.io.Closeable;

import app.sqlite.wrap.StatementWrapper;

public interface SqliteDatabase extends Closeable {

    void setWriteAheadLoggingEnabled(boolean i);

    StatementWrapper getStatement();
}
