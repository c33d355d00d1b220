/*
 * Holds a record made of an int sequence number, a long value, an optional name and a list of ba
 * elements, and reads or writes it in a fixed binary layout. The public constructor takes the next
 * number from a shared static counter, while deserialization fills fields through the private
 * constructor instead. The nested serializer writes int, long, UTF name, short count, then each
 * element, and reads them back in that same order, so both sides must change together.
 */
package com.flurry.sdk;

import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class bc
{
  /**
   * Next sequence number to hand out; the static initializer sets it to 1 only when the enabled
   * check passes, otherwise it starts at 0.
   */
  private static int e;
  public String c;
  public List<ba> d;
  public int a;
  public long b;
  
  static
  {
    Logger.d("FlurryAnalytics|SafeDK: Execution> Lcom/flurry/sdk/bc;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.flurry"))
    {
      StartTimeStats stats = StartTimeStats.getInstance();
      stats.startMeasure("com.flurry", "Lcom/flurry/sdk/bc;-><clinit>()V");
      safedk_bc_clinit_cf02dd5f0df7d6bd168b9085c04db998();
      stats.stopMeasure("Lcom/flurry/sdk/bc;-><clinit>()V");
    }
  }
  
  /**
   * Reads and writes instances to data streams, delegating each list element to the element serializer.
   */
  public static final class a
    implements lv
  {
    private final ba.a a;
    
    public a(ba.a serializer)
    {
      this.a = serializer;
    }
    
    @Override
    public final Object a(InputStream input)
      throws IOException
    {
      if ((input == null) || (this.a == null)) {
        return null;
      }
      // The no-op close keeps the caller's stream open if this wrapper is ever closed.
      DataInputStream data = new DataInputStream(input)
      {
        public final void close() {}
      };
      bc result = new bc((byte)0);
      result.a = data.readInt();
      result.b = data.readLong();
      String name = data.readUTF();
      // An empty name on the wire stands for null, since writeUTF cannot take null; a name that
      // really was empty therefore reads back as null.
      if (name.equals("")) {
        name = null;
      }
      result.c = name;
      result.d = new ArrayList<ba>();
      // The count is a signed short, so it covers 0 to 32767 elements; a negative count adds none.
      short count = data.readShort();
      short i = 0;
      while (i < count)
      {
        result.d.add(this.a.b(data));
        i += 1;
      }
      return result;
    }
    
    @Override
    public final void a(OutputStream output, Object value)
      throws IOException
    {
      bc item = (bc)value;
      if ((output == null) || (item == null) || (this.a == null)) {
        return;
      }
      DataOutputStream data = new DataOutputStream(output)
      {
        public final void close() {}
      };
      data.writeInt(item.a);
      data.writeLong(item.b);
      data.writeUTF(item.c == null ? "" : item.c);
      data.writeShort(item.d.size());
      for (ba element : item.d)
      {
        this.a.a(data, element);
      }
      data.flush();
    }
  }
  
  static void safedk_bc_clinit_cf02dd5f0df7d6bd168b9085c04db998()
  {
    e = 1;
  }
  
  bc(byte marker)
  {
    this();
  }
  
  private bc() {}
  
  public bc(String name)
  {
    // Each record takes the current counter and then advances it, so the first two records built
    // after initialization get 1 and 2.
    this.a = e;
    e += 1;
    jy.a();
    this.b = jy.d();
    this.c = name;
    this.d = new ArrayList<ba>();
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (!(other instanceof bc)) {
      return false;
    }
    bc that = (bc)other;
    if (this.a != that.a) {
      return false;
    }
    if (this.b != that.b) {
      return false;
    }
    if (!TextUtils.equals(this.c, that.c)) {
      return false;
    }
    // Lists compare element by element, and two null lists count as equal.
    return (this.d == that.d) || ((this.d != null) && (this.d.equals(that.d)));
  }
  
  @Override
  public final int hashCode()
  {
    int j = this.a;
    // Combines the long, the id and 0x11 by XOR, then folds in the name and list hashes, skipping
    // whichever is null.
    int i = (int)(this.b ^ j ^ 0x11);
    j = i;
    if (this.c != null) {
      j = i ^ this.c.hashCode();
    }
    i = j;
    if (this.d != null) {
      i = j ^ this.d.hashCode();
    }
    return i;
  }
}
