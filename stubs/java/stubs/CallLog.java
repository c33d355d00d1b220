/* Part of the stand-ins (stubs/java), not of the app: the call log the analytics SDK stand-ins (Flurry,
 * AppsFlyer, HockeyApp, DeltaDNA, Kinesis) keep instead of sending anything. Lines are appended, one JSON
 * object each, to <filesDir>/<dir>/<file> of the Context given. Line builds a call's line: {"call", "time",
 * then the stand-in's own keys; a null value is written as JSON null} (Kinesis writes lines of its own).
 * A stand-in that may be called before it knows a Context keeps a CallLog instance: its lines are held in
 * memory and written, in order, once a Context is given, to the files of the latest Context given. */
package stubs;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CallLog {
    private final String tag;
    private final String dir;
    private final String file;
    private final List<String> pending = new ArrayList<>();
    private Context context;

    public CallLog(String tag, String dir, String file) {
        this.tag = tag;
        this.dir = dir;
        this.file = file;
    }

    /** The log goes to the files of this Context's application from now on; null keeps the one known. */
    public synchronized void useContext(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    /** Writes the line, after those still held; all are held while no Context is known or the write fails. */
    public synchronized void record(Line line) {
        pending.add(line.json.toString());
        if (context != null && append(context, tag, dir, file, pending)) {
            pending.clear();
        }
    }

    public static void append(Context context, String tag, String dir, String file, Line line) {
        append(context, tag, dir, file, Collections.singletonList(line.json.toString()));
    }

    /** Appends the lines to <filesDir>/<dir>/<file>; false (and logged under tag) when that fails. */
    public static boolean append(Context context, String tag, String dir, String file, List<String> lines) {
        File folder = new File(context.getFilesDir(), dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.e(tag, "cannot create " + folder);
            return false;
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(folder, file), true),
                StandardCharsets.UTF_8)) {
            for (String line : lines) {
                w.write(line);
                w.write('\n');
            }
        } catch (IOException e) {
            Log.e(tag, "cannot write " + file + ": " + e.getMessage());
            return false;
        }
        return true;
    }

    /** One log line; JSONObject.put's checked exception cannot happen for these keys and values. */
    public static final class Line {
        final JSONObject json = new JSONObject();

        public Line(String call) {
            put("call", call).put("time", System.currentTimeMillis());
        }

        public Line put(String key, Object value) {
            try {
                json.put(key, value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
