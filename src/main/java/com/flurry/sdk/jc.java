/*
 * Models one session record holding ids, times, flags, a jj state, an optional string map and a
 * list of jd events, and links back to its owning jg through g. jd.a() appends events and can
 * raise m, and c() reports completion to g. Nested a writes every field in a fixed order and then
 * hands the event list to an lu built over jd.a. Reading follows the same order and calls d() so
 * the restored events point at the new session.
 */
package com.flurry.sdk;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class jc extends ll {

   /**
    * Owning report. c() dereferences it, so it must be set first; jg's constructor and jg.a's
    * reader both set it.
    */
   public jg g;
   public ArrayList<jd> f;

   final jj d;

   /**
    * May be null. The writer stores a null map as count 0 and the reader turns count 0 back into
    * null, so an empty map also comes back as null.
    */
   final Map<String, String> e;

   String l;

   String k;

   /**
    * Set to true by jd.a() when an added event has d set; nothing here clears it.
    */
   boolean m;

   int i;

   int j;

   final int b;

   final int c;

   final long a;

   long h;

   private static String t = null;

   // SafeDK instrumentation around the static initialisation
   static {
      Logger.d("FlurryAnalytics|SafeDK: Execution> Lcom/flurry/sdk/jc;-><clinit>()V");
      if (DexBridge.isSDKEnabled("com.flurry")) {
         StartTimeStats instance = StartTimeStats.getInstance();
         instance.startMeasure("com.flurry", "Lcom/flurry/sdk/jc;-><clinit>()V");
         safedk_jc_clinit_8a1612097f8e85b6666283a7aa91e08f();
         instance.stopMeasure("Lcom/flurry/sdk/jc;-><clinit>()V");
      }
   }

   static void safedk_jc_clinit_8a1612097f8e85b6666283a7aa91e08f() {
      t = jc.class.getName();
   }

   public jc(String id, long startTime, String isReportLabel, long localTime, int kind, int flags, jj state, Map<String, String> params, int priority, int offset, String cookie) {
      a(isReportLabel);
      this.n = localTime;
      a_();
      this.l = id;
      this.a = startTime;
      this.s = kind;
      this.b = kind;
      this.c = flags;
      this.d = state;
      this.e = params;
      this.i = priority;
      this.j = offset;
      this.k = cookie;
      this.h = 30000;
      this.f = new ArrayList();
   }

   /**
    * Multiplies the timeout h by 3 whenever the inherited p isn't 1; for example, 30000 becomes
    * 90000.
    */
   @Override
   public final void a_() {
      super.a_();
      if (p != 1) {
         h *= 3;
      }
   }

   /**
    * Adds one to g's completion counter, so jg.b() turns true after one call per expected session.
    */
   public final synchronized void c() {
      g.c();
   }

   // points every contained event back at this instance
   public final void d() {
      // Needed after reading, since jd.a's reader builds each event with a null session.
      for (jd event : f) {
         event.l = this;
      }
   }

   public static final class a implements lv {

      lu<jd> a = new lu(
            new jd.a());

      @Override
      public final void a(OutputStream outputStream, Object object)
            throws IOException {
         jc session = (jc) object;
         if (outputStream == null || session == null) {
            return;
         }
         DataOutputStream export = new DataOutputStream(outputStream);
         // session
         if (session.l != null) {
            // writeUTF can't take null, so a null id goes out as an empty string and the reader
            // maps "" back to null.
            export.writeUTF(session.l);
         } else {
            export.writeUTF("");
         }
         // A null r is also written as "", but the reader keeps it as "" rather than null.
         if (session.r != null) {
            export.writeUTF(session.r);
         } else {
            export.writeUTF("");
         }
         export.writeLong(session.n);
         export.writeInt(session.p);
         export.writeLong(session.a);
         export.writeInt(session.b);
         export.writeInt(session.c);
         // Only the state's int code is stored, and d must be non-null here.
         export.writeInt(session.d.e);
         Map<String, String> params = session.e;
         if (params != null) {
            export.writeInt(session.e.size());
            for (String i : session.e.keySet()) {
               export.writeUTF(i);
               export.writeUTF(params.get(i));
            }
         } else {
            export.writeInt(0);
         }
         export.writeLong(session.h);
         export.writeInt(session.i);
         export.writeInt(session.j);
         if (session.k != null) {
            export.writeUTF(session.k);
         } else {
            export.writeUTF("");
         }
         export.writeBoolean(session.m);
         // Flushes so these fields come before the event list, which is written to the raw
         // outputStream rather than through export.
         export.flush();
         a.a(outputStream, session.f);
      }

      @Override
      public final Object a(InputStream inputStream) throws IOException {
         if (inputStream == null) {
            return null;
         }
         DataInputStream iExport = new DataInputStream(inputStream);
         String sessionId = iExport.readUTF();
         if (sessionId.equals("")) {
            sessionId = null;
         }
         String label = iExport.readUTF();
         long timeStamp = iExport.readLong();
         int version = iExport.readInt();
         long startTime = iExport.readLong();
         int sessionType = iExport.readInt();
         int flags = iExport.readInt();
         jj state = jj.a(iExport.readInt());
         Map<String, String> params = null;
         int size = iExport.readInt();
         if (size != 0) {
            params = new HashMap<String, String>();
            for (int i = 0; i < size; i++) {
               params
                     .put(iExport.readUTF(), iExport.readUTF());
            }
         }
         long timeout = iExport.readLong();
         int priority = iExport.readInt();
         int offset = iExport.readInt();
         String cookie = iExport.readUTF();
         if (cookie.equals("")) {
            cookie = null;
         }
         boolean hasUrgent = iExport.readBoolean();
         // The constructor resets h and runs a_() again, so the stored timeout, m and p are
         // assigned afterwards and take precedence.
         jc session = new jc(sessionId, startTime, label, timeStamp,
               sessionType, flags, state, params, priority, offset, cookie);
         session.h = timeout;
         session.m = hasUrgent;
         session.p = version;
         session.f = (ArrayList<jd>) a
               .b(inputStream);
         session.d();
         return session;
      }
   }

}
