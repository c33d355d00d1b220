/* Stand-in for the Facebook Audience Network SDK: the table of event deliveries
 * (com.facebook.ads.internal.database.DeliveryTable), written from its caller DatabaseManager: insert(...)
 * adds a row and answers its key, remove(key) deletes it, getCursor() all rows. Rows are kept in memory; the
 * cursor's columns are those of insert, after "id". DatabaseManager calls the key it removes by
 * "triggerTime"; here it is the key insert answered. */
package com.facebook.ads.internal.database;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DeliveryTable extends Table {
    private static final String[] COLUMNS =
            {"id", "event_id", "session_code", "type", "time", "session_id", "value", "extra"};

    private final Map<String, Object[]> rows = new LinkedHashMap<String, Object[]>();

    public DeliveryTable(DatabaseManager manager) {
        super(manager);
    }

    public synchronized String insert(String eventId, int sessionCode, String type, double time, String sessionId,
                                      String value, String extra) {
        String id = UUID.randomUUID().toString();
        rows.put(id, new Object[]{id, eventId, sessionCode, type, time, sessionId, value, extra});
        return id;
    }

    public synchronized boolean remove(String id) {
        return rows.remove(id) != null;
    }

    public synchronized Cursor getCursor() {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rows.values()) {
            cursor.addRow(row);
        }
        return cursor;
    }
}
