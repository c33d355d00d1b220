/*
 * Groups jc sessions, keyed by long, into a report and tracks how many of them have finished. The
 * constructor sets the expected count j from the map size and points each session's g at this
 * report. Every jc.c() call bumps k, and b() compares k with j. d() encodes a compact payload with
 * short-width fields, while nested a stores the full state, including the counters and creation
 * time, in a wider format and rebuilds the map when reading.
 */
package com.flurry.sdk;

import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class jg {

   public long a;

   public String d;

   private long g;

   private boolean i;

   int c;

   private long h;

   jk b;

   /**
    * May be null. In that case a() returns an empty list and d() writes a session count of 0.
    */
   Map<Long, jc> e;

   /**
    * Number of sessions expected to finish. It is 0 for a null map, so b() is true from the start.
    */
   private int j;

   private AtomicInteger k;

   private static String f = null;

   // SafeDK instrumentation around the static initialisation
   static {
      Logger.d("FlurryAnalytics|SafeDK: Execution> Lcom/flurry/sdk/jg;-><clinit>()V");
      if (DexBridge.isSDKEnabled("com.flurry")) {
         StartTimeStats instance = StartTimeStats.getInstance();
         instance.startMeasure("com.flurry", "Lcom/flurry/sdk/jg;-><clinit>()V");
         safedk_jg_clinit_e8b642ca2b3cbc9fad83727392b9c444();
         instance.stopMeasure("Lcom/flurry/sdk/jg;-><clinit>()V");
      }
   }

   static void safedk_jg_clinit_e8b642ca2b3cbc9fad83727392b9c444() {
      f = jh.class.getName();
   }

   public jg(String name, boolean
         iReportConfig, long reportId, long startTime, jk reportType, Map<Long, jc> sessions) {
      this.d = name;
      this.i = iReportConfig;
      this.a = reportId;
      this.h = startTime;
      this.b = reportType;
      // Creation time is taken from the clock here; the reader replaces it with the stored value.
      this.g = System.currentTimeMillis();
      this.e = sessions;
      if (sessions != null) {
         for (Long i : sessions.keySet()) {
            sessions.get(i).g = this;
         }
         this.j = sessions.size();
      } else {
         this.j = 0;
      }
      this.k = new AtomicInteger(0);
   }

   /**
    * Returns a copy of the values, so callers can't change the map through it.
    */
   public final List<jc> a() {
      if (e != null) {
         return new ArrayList<jc>(e.values());
      }
      return Collections.emptyList();
   }

   /**
    * With j = 2, two c() calls give k = 2 and return true. A session that calls c() twice counts
    * twice.
    */
   public final synchronized boolean b() {
      return k.intValue() >= j;
   }

   public final synchronized void c() {
      k.incrementAndGet();
   }

   // builds the binary report payload
   public final byte[] d() throws IOException {
      DataOutputStream dos = null;
      try {
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         dos = new DataOutputStream(bos);
         // writeShort keeps only the low 16 bits of each int written this way.
         dos.writeShort(b.e);
         dos.writeLong(a);
         dos.writeLong(h);
         dos.writeBoolean(i);
         // Revision and name are included only when i is set, and d must then be non-null for
         // writeUTF.
         if (i) {
            dos.writeShort(c);
            dos.writeUTF(d);
         }
         dos.writeShort(e != null ? e.size() : 0);
         if (e != null) {
            for (Map.Entry<Long, jc> i : e.entrySet()) {
               jc s = i.getValue();
               dos.writeLong(i.getKey().longValue());
               dos.writeUTF(s.r);
               dos.writeShort(s.f.size());
               for (jd e : s.f) {
                  dos.writeShort(e.a);
                  dos.writeLong(e.b);
                  dos.writeLong(e.c);
                  dos.writeBoolean(e.d);
                  dos.writeShort(e.e);
                  dos.writeShort(e.f.e);
                  // the body is only sent for responses outside 2xx/3xx
                  if (e.e < HttpURLConnection.HTTP_OK
                        || e.e >= HttpURLConnection.HTTP_BAD_REQUEST) {
                     if (e.g != null) {
                        // getBytes() uses the platform default charset.
                        byte[] bytes = e.g.getBytes();
                        dos.writeShort(bytes.length);
                        dos.write(bytes);
                     } else {
                        dos.writeShort(0);
                     }
                  }
                  dos.writeShort(e.h);
                  // The cast to int keeps only the low 32 bits of k.
                  dos.writeInt((int) e.k);
               }
            }
         }
         byte[] bArray = bos.toByteArray();
         return bArray;
      } catch (IOException e) {
         // Logs and rethrows. dos is passed to mk.a whether or not writing succeeded.
         lb.a(Log.ERROR, f, "Error when generating report", e);
         throw e;
      } finally {
        mk.a(dos);
      }
   }

   public final static class a implements lv {

      lu<jc> a = new lu<jc>(
            new jc.a());

      @Override
      public final void a(OutputStream outputStream, Object object)
            throws IOException {
         if (outputStream == null) {
            return;
         }
         jg report = (jg) object;
         if (report == null) {
            return;
         }
         DataOutputStream export = new DataOutputStream(outputStream);
         export.writeLong(report.a);
         export.writeLong(report.g);
         export.writeLong(report.h);
         export.writeInt(report.b.e);
         export.writeBoolean(report.i);
         export.writeInt(report.c);
         if (report.d != null) {
            export.writeUTF(report.d);
         } else {
            export.writeUTF("");
         }
         // j and k are stored so completion tracking survives a round trip.
         export.writeInt(report.j);
         export.writeInt(report.k.intValue());
         export.flush();
         // Map keys aren't written. The reader keys each session by its a, so sessions that share
         // an a collapse to the last one read.
         a.a(outputStream, report.a());
         return;
      }

      @Override
      public final Object a(InputStream inputStream) throws IOException {
         if (inputStream == null) {
            return null;
         }
         DataInputStream iExport = new DataInputStream(inputStream);
         long reportId = iExport.readLong();
         long creationTime = iExport.readLong();
         long startTime = iExport.readLong();
         jk reportType = jk.a(iExport.readInt());
         boolean isReportConfig = iExport.readBoolean();
         int revision = iExport.readInt();
         String name = iExport.readUTF();
         int sessionCount = iExport.readInt();
         int completedCount = iExport.readInt();
         // Passing null sessions sets j to 0, so the stored count and the completion counter are
         // assigned right after.
         jg report = new jg(name, isReportConfig, reportId, startTime,
               reportType, null);
         report.g = creationTime;
         report.c = revision;
         report.j = sessionCount;
         report.k = new AtomicInteger(completedCount);
         List<jc> sessions = a
               .b(inputStream);
         // If no list comes back, e stays null.
         if (sessions != null) {
            report.e = new HashMap<Long, jc>();
            for (jc s : sessions) {
               s.g = report;
               report.e.put(s.a, s);
            }
         }
         return report;
      }
   }
}
