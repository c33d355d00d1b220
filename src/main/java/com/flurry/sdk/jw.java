/*
 * Parses a jw record from a stream: two UTF strings that are read and dropped, the flag b, the
 * long c, then length-prefixed byte blobs that become js entries in list a. The reader a cannot
 * write, and its output method throws.
 */
package com.flurry.sdk;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class jw {
    private static String d = null;
    boolean b;
    long c;
    final List<js> a = new ArrayList<>();

    static {
        Logger.d("FlurryAnalytics|SafeDK: Execution> Lcom/flurry/sdk/jw;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.flurry")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.flurry", "Lcom/flurry/sdk/jw;-><clinit>()V");
            safedk_jw_clinit_c7b98d79e12ae95d8b445e3e910b74f5();
            instance.stopMeasure("Lcom/flurry/sdk/jw;-><clinit>()V");
        }
    }

    static void safedk_jw_clinit_c7b98d79e12ae95d8b445e3e910b74f5() {
        d = jw.class.getSimpleName();
    }

    public static final class a implements lv {
        @Override
        public final Object a(InputStream stream) throws IOException {
            // A null stream yields null rather than an empty record.
            if (stream != null) {
                DataInputStream input = new jw$a$1(this, stream);
                jw result = new jw();
                input.readUTF();
                input.readUTF();
                result.b = input.readBoolean();
                result.c = input.readLong();
                // Length-prefixed entries until a zero length; each one is inserted at the front.
                while (true) {
                    // Lengths are unsigned 16-bit, 1 to 65535 per entry, and 0 ends the list;
                    // blobs X then Y then 0 give a = [Y, X], reversed from stream order.
                    int length = input.readUnsignedShort();
                    if (length == 0) {
                        return result;
                    }
                    // readFully throws EOFException if the stream ends before length bytes arrive,
                    // and the partly read record is not returned.
                    byte[] bytes = new byte[length];
                    input.readFully(bytes);
                    js entry = new js(bytes);
                    result.a.add(0, entry);
                }
            }
            return null;
        }

        @Override
        public final void a(OutputStream stream, Object o) throws IOException {
            throw new UnsupportedOperationException("Serialization not supported");
        }
    }
}
