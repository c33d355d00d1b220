/*
 * Singleton that hands ad events to a database helper and drives the uploader e. Each event method
 * wraps a token and its extra data in a d subclass stamped with the static sessionDuration and
 * sessionId. sendEvent passes that event to the database, and on success asks the uploader to
 * flush, either forced or not depending on event.i(). As the uploader's callback, a() turns the
 * token and event rows the database returns, plus any debug entries, into one JSON payload.
 * a(JSONArray) deletes the events the server acknowledged, and b() runs the database's f() and
 * b(). Obtain the instance through a(Context), which also sets the session values.
 */
package com.facebook.ads.internal.g;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.internal.util.x;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.FacebookAudienceNetworkThreadBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class g implements e.a, f {

    private static String TAG = null;

    private static g instance;
    /**
     * Written only in a(Context), right after the singleton is built, and copied into every event
     * created afterwards.
     */
    private static double sessionDuration;
    private static String sessionId;
    private final e eventUploader;
    private final Context appContext;
    private final com.facebook.ads.internal.e.d database;

    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/g/g;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/g/g;-><clinit>()V");
            initStaticFields();
            stats.stopMeasure("Lcom/facebook/ads/internal/g/g;-><clinit>()V");
        }
    }

    protected g(final Context context) {
        database = new com.facebook.ads.internal.e.d(context);
        eventUploader = new e(context, this);
        // Posts a slow flush at once, so rows the database already holds are uploaded even if no
        // new event arrives.
        eventUploader.a(false);
        appContext = context;

        com.facebook.ads.internal.d.a.a(context).a();
    }

    static void initStaticFields() {
        TAG = g.class.getSimpleName();
    }

    public static g a(final Context context) {
        if (instance == null) {
            final Context appContext = context.getApplicationContext();
            // Locking on the application context gives every caller in the app the same lock; the
            // second null check stops two threads from each building an instance.
            synchronized (appContext) {
                if (instance == null) {
                    instance = new g(appContext);
                    com.facebook.ads.internal.f.g.a();
                    sessionDuration = com.facebook.ads.internal.f.g.b();
                    sessionId = com.facebook.ads.internal.f.g.c();
                }
            }
        }
        return instance;
    }

    private JSONObject tokensToJson(final Cursor data) throws JSONException {
        final JSONObject result = new JSONObject();
        // Each row maps its h.a column to its h.b column; if two rows share a key, the later row's
        // value wins.
        while (data.moveToNext()) {
            result.put(data.getString(com.facebook.ads.internal.e.h.a.a),
                    data.getString(com.facebook.ads.internal.e.h.b.a));
        }
        return result;
    }

    private JSONArray eventsToJson(final Cursor data) throws JSONException {
        final JSONArray result = new JSONArray();
        while (data.moveToNext()) {
            final JSONObject event = new JSONObject();
            event.put("id", data.getString(com.facebook.ads.internal.e.c.a.a));
            event.put("token_id", data.getString(com.facebook.ads.internal.e.c.b.a));
            event.put("type", data.getString(com.facebook.ads.internal.e.c.d.a));
            event.put("time", com.facebook.ads.internal.util.g.a(data.getDouble(com.facebook.ads.internal.e.c.e.a)));
            event.put("session_time",
                    com.facebook.ads.internal.util.g.a(data.getDouble(com.facebook.ads.internal.e.c.f.a)));
            event.put("session_id", data.getString(com.facebook.ads.internal.e.c.g.a));

            final String jsonData = data.getString(com.facebook.ads.internal.e.c.h.a);
            // A null data column becomes an empty object, while malformed data throws
            // JSONException, which makes a() return null for the whole payload.
            event.put("data", (jsonData != null ? new JSONObject(jsonData) : new JSONObject()));

            result.put(event);
        }
        return result;
    }

    @Override
    public JSONObject a() {
        Cursor tokensCursor = null;
        Cursor eventsCursor = null;
        try {
            tokensCursor = database.e();
            eventsCursor = database.d();
            JSONObject result = null;
            // Tokens and events are included only when both cursors have rows. Example: 2 tokens,
            // 0 events and 3 debug entries give a payload with only "debug".
            if (tokensCursor.getCount() > 0 && eventsCursor.getCount() > 0) {
                result = new JSONObject();
                result.put("tokens", tokensToJson(tokensCursor));
                result.put("events", eventsToJson(eventsCursor));
            }

            // When neither part applies, result stays null, which tells e there is nothing to
            // send.
            if (com.facebook.ads.internal.h.d(appContext)) {
                final JSONArray debug = com.facebook.ads.internal.util.n.a(appContext);
                if (debug != null && debug.length() > 0) {
                    if (result == null) {
                        result = new JSONObject();
                    }
                    result.put("debug", debug);
                }
            }

            return result;
        } catch (final JSONException e) {
            return null;
        } finally {
            // The cursors are closed on every path. Exceptions other than JSONException still
            // propagate, and e turns them into a retry.
            if (null != tokensCursor) {
                tokensCursor.close();
            }
            if (null != eventsCursor) {
                eventsCursor.close();
            }
        }
    }

    @Override
    public void a(final String url) {
        // Starts a util.x task with the url and does not wait for its result.
        FacebookAudienceNetworkThreadBridge.asyncTaskExecute(new x(), new String[]{url});
    }

    public void a(final String token, final com.facebook.ads.internal.util.k dataProvider) {
        sendEvent(new a(token, sessionDuration, sessionId, dataProvider));
    }

    public void b(final String error) {
        // Called from sendEvent when storing an event reports an error, except for c events.
        Log.e(TAG, "AdEventManager error: " + error);
    }

    @Override
    public void a(final String token, final Map<String, String> extraData) {
        // A null or empty token is dropped here: nothing is stored and no flush is triggered. The
        // same check guards the other Map-based event methods below.
        if (!TextUtils.isEmpty(token)) {
            sendEvent(new i(appContext, token, sessionDuration, sessionId, extraData));
        }
    }

    @Override
    public void c(String token, Map<String, String> extraData) {
        if (!TextUtils.isEmpty(token)) {
            sendEvent(new o(appContext, token, sessionDuration, sessionId, extraData));
        }
    }

    @Override
    public void b(final String token, final Map<String, String> extraData) {
        if (!TextUtils.isEmpty(token)) {
            sendEvent(new k(appContext, token, sessionDuration, sessionId, extraData));
        }
    }

    @Override
    public void d(final String token, final Map<String, String> extraData) {
        if (!TextUtils.isEmpty(token)) {
            sendEvent(new m(token, sessionDuration, sessionId, extraData));
        }
    }

    @Override
    public void e(final String token, final Map<String, String> extraData) {
        if (!TextUtils.isEmpty(token)) {
            sendEvent(new b(appContext, token, sessionDuration, sessionId, extraData));
        }
    }

    public void f(final String token, final Map<String, String> extraData) {
        if (!TextUtils.isEmpty(token)) {
            sendEvent(new j(appContext, token, sessionDuration, sessionId, extraData));
        }
    }

    public void g(final String token, final Map<String, String> extraData) {
        if (!TextUtils.isEmpty(token)) {
            sendEvent(new n(appContext, token, sessionDuration, sessionId, extraData));
        }
    }

    public void a(final String token, final Map<String, String> extraData,
                  final String requestId, h state) {
        // The caller's requestId and state are passed straight into the l event.
        sendEvent(new l(appContext, token, sessionDuration, sessionId, extraData, requestId, state));
    }

    // Code 1 and codes 2000-2999 remove the event (debug entries are cleared
    // together afterwards); codes 1000-1999 mark the upload as failed.
    @Override
    public boolean a(final JSONArray response) {
        boolean success = true;
        boolean isCleanUpDebugCacheNeeded = false;
        final boolean isDebug = com.facebook.ads.internal.h.d(appContext);

        // Each item is handled on its own. Example: [{id:1,code:1},{id:2,code:1500}] deletes event
        // 1 and returns false, so e retries; a code such as 500 is ignored without failing.
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject item = response.getJSONObject(i);
                final String id = item.getString("id");
                final int code = item.getInt("code");
                if (code == 1) {
                    // In debug mode, an item with dbtype 1 is not deleted by id; it only flags the
                    // debug cache for clearing.
                    if (isDebug && item.optInt("dbtype", 0) == 1) {
                        isCleanUpDebugCacheNeeded = true;
                    } else {
                        database.a(id);
                    }
                } else if (code >= 1000 && code < 2000) {
                    success = false;
                } else if (code >= 2000 && code < 3000) {
                    if (isDebug && item.optInt("dbtype", 0) == 1) {
                        isCleanUpDebugCacheNeeded = true;
                    } else {
                        database.a(id);
                    }
                }
            } catch (JSONException e) {
                // skip
            }
        }

        // The debug cache is cleared once after the loop, however many debug items were
        // acknowledged.
        if (isCleanUpDebugCacheNeeded) {
            com.facebook.ads.internal.util.n.b(appContext);
        }

        return success;
    }

    @Override
    public void b() {
        // Runs the database's f() and then its b(); e calls this only after a reset while its
        // queue is empty.
        database.f();
        database.b();
    }

    private void sendEvent(final d event) {
        // The outcome arrives through this callback. On error the response is logged, except for c
        // events. On success e.a(event.i()) runs: true forces a fast flush that replaces any
        // pending one, and false posts a slow flush only when none is pending.
        database.a(event, new com.facebook.ads.internal.e.a<String>() {
            @Override
            public void a(final int error, final String response) {
                super.a(error, response);
                if (!(event instanceof c)) {
                    g.this.b(response);
                }
            }

            @Override
            public void a(final String rowId) {
                super.a(rowId);
                eventUploader.a(event.i());
            }
        });
    }
}
