/* Stand-in for the Integral Ad Science AVID library (obfuscated com.aldevio.avid.library.inmobi.g.a),
 * written from its caller (InMobi's IasAdSessionTracker, whose wrappers name what each call records: b_
 * impression, c_ ad started, d_ ad loaded, e ad stopped, e_ video started, f completed, g click-through,
 * h/i/j the quartiles, k paused, l resumed, m enter fullscreen, n player collapsed, o closed, p skipped,
 * q player expanded, r exit fullscreen; a(String) a video error, a(Integer) a volume change). Each call is
 * kept, in order, as its letter plus its argument. */
package com.aldevio.avid.library.inmobi.g;

import java.util.ArrayList;
import java.util.List;

public class a {
    private final List<String> events = new ArrayList<>();

    private synchronized void add(String event) {
        events.add(event);
    }

    /** Stand-in only: the calls received so far. */
    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public void a(String message) { add("a:" + message); }
    public void a(Integer volume) { add("a:" + volume); }
    public void b_() { add("b_"); }
    public void c_() { add("c_"); }
    public void d_() { add("d_"); }
    public void e() { add("e"); }
    public void e_() { add("e_"); }
    public void f() { add("f"); }
    public void g() { add("g"); }
    public void h() { add("h"); }
    public void i() { add("i"); }
    public void j() { add("j"); }
    public void k() { add("k"); }
    public void l() { add("l"); }
    public void m() { add("m"); }
    public void n() { add("n"); }
    public void o() { add("o"); }
    public void p() { add("p"); }
    public void q() { add("q"); }
    public void r() { add("r"); }
}
