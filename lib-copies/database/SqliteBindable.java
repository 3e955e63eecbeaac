/*
 * Pairs an SQL string with a step that binds its parameters onto a statement.
 */
package database;

public interface SqliteBindable {
    void bind(SqliteStatement statement);

    String getSql();
}
