/* Stand-in for the Facebook Audience Network SDK: the event store (com.facebook.ads.internal.e.d), written
 * from its caller internal/g/g: a(event, callback) stores an event and answers its row id, e() the tokens,
 * d() the events, a(id) deletes an event, f() and b() end an upload cycle. The SDK's database is not
 * rebuilt: events are kept in memory, one token row per distinct token, and the cursors are built from what
 * was stored, with the columns that e.c and e.h index. */
package com.facebook.ads.internal.e;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.util.Log;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class d {
    static final String[] TOKEN_COLUMNS = {"token_id", "token"};
    static final String[] EVENT_COLUMNS = {"id", "token_id", "type", "time", "session_time", "session_id", "data"};

    private final Map<String, String> tokenIds = new LinkedHashMap<String, String>();
    private final Map<String, Object[]> events = new LinkedHashMap<String, Object[]>();

    public d(Context context) {
    }

    public void a(com.facebook.ads.internal.g.d event, a<String> callback) {
        String id;
        synchronized (this) {
            String token = event.getToken();
            String tokenId = tokenIds.get(token);
            if (tokenId == null) {
                tokenId = UUID.randomUUID().toString();
                tokenIds.put(token, tokenId);
            }
            id = UUID.randomUUID().toString();
            Map<String, String> data = event.getData();
            events.put(id, new Object[]{id, tokenId, event.b(), event.getTime(), event.getSessionTime(),
                    event.getSessionId(), data != null ? new JSONObject(data).toString() : null});
        }
        callback.a(id);
    }

    public synchronized Cursor e() {
        MatrixCursor cursor = new MatrixCursor(TOKEN_COLUMNS);
        for (Map.Entry<String, String> token : tokenIds.entrySet()) {
            cursor.addRow(new Object[]{token.getValue(), token.getKey()});
        }
        return cursor;
    }

    public synchronized Cursor d() {
        MatrixCursor cursor = new MatrixCursor(EVENT_COLUMNS);
        for (Object[] row : events.values()) {
            cursor.addRow(row);
        }
        return cursor;
    }

    public synchronized void a(String id) {
        events.remove(id);
    }

    public void f() {
        Log.d("FBEventStore", "upload cycle ended, " + events.size() + " events kept");
    }

    public void b() {
    }
}
