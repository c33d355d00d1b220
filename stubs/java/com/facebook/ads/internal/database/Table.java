/* Stand-in for the Facebook Audience Network SDK: a table of the SDK database
 * (com.facebook.ads.internal.database.Table), written from its caller DatabaseManager (close()). The tables
 * of the stand-in keep their rows in memory: closing one keeps its rows. */
package com.facebook.ads.internal.database;

public abstract class Table {
    protected final DatabaseManager manager;

    protected Table(DatabaseManager manager) {
        this.manager = manager;
    }

    public void close() {
    }
}
