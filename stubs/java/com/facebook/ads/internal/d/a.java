/* Stand-in for the Facebook Audience Network SDK: the crash handler installer under its obfuscated name
 * com.facebook.ads.internal.d.a, written from its caller internal/g/g (a(Context).a()). The first commit's
 * CrashHandlerInstaller logs itself as "Lcom/facebook/ads/internal/d/a;": it is this class under its readable
 * name, so the calls go to it (getInstance(Context).install()). */
package com.facebook.ads.internal.d;

import android.content.Context;

import com.facebook.ads.internal.crash.CrashHandlerInstaller;

public class a {
    private final CrashHandlerInstaller installer;

    private a(CrashHandlerInstaller installer) {
        this.installer = installer;
    }

    public static a a(Context context) {
        return new a(CrashHandlerInstaller.getInstance(context));
    }

    public void a() {
        installer.install();
    }
}
