/*
 * Represents one event inside a jc: a type, start and end times, an urgent flag d, an int e, a je
 * state f, a string g and further counts. a() attaches the event to its session. Nested a writes
 * and reads the fields in one fixed order and leaves the session link null for jc's reader to
 * restore.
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

public class jd {

   /**
    * Owning session. a() needs it non-null, and after reading it stays null until jc.d() runs.
    */
   public jc l;

   public int a;

   public je f;

   public long b;

   public long c;

   public boolean d;

   /**
    * Stored here as a long, but jg.d() writes it cut down to an int.
    */
   public long k = 0;

   /**
    * jg.d() puts g in its payload only when this is below 200 or at least 400.
    */
   public int e;

   public String g;

   public int h;

   public long i;

   public boolean j;

   private static String m = null;

   // SafeDK instrumentation around the static initialisation
   static {
      Logger.d("FlurryAnalytics|SafeDK: Execution> Lcom/flurry/sdk/jd;-><clinit>()V");
      if (DexBridge.isSDKEnabled("com.flurry")) {
         StartTimeStats instance = StartTimeStats.getInstance();
         instance.startMeasure("com.flurry", "Lcom/flurry/sdk/jd;-><clinit>()V");
         safedk_jd_clinit_4d4635c9ed98c2c730ee7877a021fbbe();
         instance.stopMeasure("Lcom/flurry/sdk/jd;-><clinit>()V");
      }
   }

   static void safedk_jd_clinit_4d4635c9ed98c2c730ee7877a021fbbe() {
      m = jd.class.getName();
   }

   public jd(jc session, long startTime, long endTime, int eventType) {
      this.l = session;
      this.b = startTime;
      this.c = endTime;
      this.a = eventType;
      this.e = 0;
      this.f = je.d;
   }

   /**
    * Nothing stops repeats: calling this twice adds the event to l.f twice.
    */
   public final void a() {
      l.f.add(this);
      if (d) {
         l.m = true;
      }
   }

   public static final class a implements lv {

      @Override
      public final void a(OutputStream outputStream, Object object)
            throws IOException {
         jd event = (jd) object;
         if (outputStream == null || event == null) {
            return;
         }
         DataOutputStream export = new DataOutputStream(outputStream);
         export.writeInt(event.a);
         export.writeLong(event.b);
         export.writeLong(event.c);
         export.writeBoolean(event.d);
         export.writeInt(event.e);
         export.writeInt(event.f.e);
         if (event.g != null) {
            export.writeUTF(event.g);
         } else {
            // A null g is written as "" and read back as "", which jg.d() sends as length 0, the
            // same as for null.
            export.writeUTF("");
         }
         export.writeInt(event.h);
         export.writeLong(event.i);
         export.writeBoolean(event.j);
         export.writeLong(event.k);
         export.flush();
      }

      @Override
      public final Object a(InputStream inputStream) throws IOException {
         if (inputStream == null) {
            return null;
         }
         DataInputStream iExport = new DataInputStream(inputStream);
         int eventType = iExport.readInt();
         long startTime = iExport.readLong();
         long endTime = iExport.readLong();
         boolean urgent = iExport.readBoolean();
         int httpStatus = iExport.readInt();
         je state = je.a(iExport.readInt());
         String body = iExport.readUTF();
         int retries = iExport.readInt();
         long durationMs = iExport.readLong();
         boolean compressed = iExport.readBoolean();
         long bytesSent = iExport.readLong();
         // The stream has no field tags, so fields must be read in exactly the writer's order.
         jd event = new jd(null, startTime, endTime, eventType);
         event.d = urgent;
         event.e = httpStatus;
         event.f = state;
         event.g = body;
         event.h = retries;
         event.i = durationMs;
         event.j = compressed;
         event.k = bytesSent;
         return event;
      }
   }

}
