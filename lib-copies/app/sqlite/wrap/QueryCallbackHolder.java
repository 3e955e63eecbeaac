/*
 * Carries a query object so that QueryCursorFactory's non-zero mode can bind that query's
 * arguments when a cursor is made.
 */
package app.sqlite.wrap;

public final class QueryCallbackHolder extends F2.i implements s2.a_2 {
    public final o0.d callback;

    public QueryCallbackHolder(o0.d query) {
        super(4);
        this.callback = query;
    }
}
