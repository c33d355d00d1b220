/* Stand-in for the Facebook Audience Network SDK: the table of distinct event data
 * (com.facebook.ads.internal.database.EventsTable), written from its caller DatabaseManager:
 * getEventId(data) the id of that data (a new row for new data), getCursor() all rows, clear(). Rows are kept
 * in memory; the cursor's columns are "id" and "data". */
package com.facebook.ads.internal.database;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EventsTable extends Table {
    private final Map<String, String> idsByData = new LinkedHashMap<String, String>();

    public EventsTable(DatabaseManager manager) {
        super(manager);
    }

    public synchronized String getEventId(String data) {
        String id = idsByData.get(data);
        if (id == null) {
            id = UUID.randomUUID().toString();
            idsByData.put(data, id);
        }
        return id;
    }

    public synchronized Cursor getCursor() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "data"});
        for (Map.Entry<String, String> row : idsByData.entrySet()) {
            cursor.addRow(new Object[]{row.getValue(), row.getKey()});
        }
        return cursor;
    }

    public synchronized void clear() {
        idsByData.clear();
    }
}
