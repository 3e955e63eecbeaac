/*
 * Opens a SqliteDatabase from a DatabaseConfiguration through its single method.
 */
package database;

import dbconfig.DatabaseConfiguration;

public interface DatabaseOpener {
    SqliteDatabase open(DatabaseConfiguration configuration);
}
