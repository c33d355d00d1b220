/*
 * Builds a horizontal bar of three children: a left image button whose clicks go to the registered
 * Listener, a weighted title view c in the middle, and a right button that opens the stored URL in
 * an outside app through a VIEW intent. Construction builds the children and then picks the right
 * button's icon from how many apps can view web links. setUrl later drives both the subtitle and
 * whether that button is enabled, and the click handler reads the same stored URL i. Most methods
 * do their work only when DexBridge reports the SDK enabled, and they wrap that work in
 * StartTimeStats start/stop calls.
 */
package com.facebook.ads.internal.view.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.internal.util.r;
import com.facebook.ads.internal.util.t;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.FacebookAudienceNetworkCameraBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

@TargetApi(19)
public class a extends LinearLayout {

    /**
     * Grey tint applied with SRC_IN to the open button while it is disabled. It stays 0 if the
     * static block's SDK check fails, as do b, c and d.
     */
    private static int a = 0;
    /**
     * Web Uri used only to ask the package manager which apps handle VIEW links.
     */
    private static Uri b = null;
    /**
     * Translucent black, alpha 34 of 255, used as the pressed highlight by touch listener c.
     */
    private static int d = 0;
    /**
     * Shared by both buttons. It returns false so the touch still reaches each button's click
     * listener.
     */
    private static View.OnTouchListener c = null;

    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats startTimeStatsInstance = StartTimeStats.getInstance();
            startTimeStatsInstance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/a;-><clinit>()V");
            a = Color.rgb(224, 224, 224);
            b = Uri.parse("http://www.facebook.com");
            c = new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        // ACTION_DOWN highlights the pressed button. d is read at touch time, so
                        // assigning it later in this block still works.
                        case 0:
                            view.setBackgroundColor(d);
                            break;
                        // ACTION_UP clears the background back to transparent.
                        case 1:
                            view.setBackgroundColor(0);
                            break;
                    }
                    return false;
                }
            };
            d = Color.argb(34, 0, 0, 0);
            startTimeStatsInstance.stopMeasure("Lcom/facebook/ads/internal/view/a/a;-><clinit>()V");
        }
    }

    private ImageView e;
    /**
     * May be null, and clicks on the left button are then ignored.
     */
    private Listener h;
    private ImageView g;
    private c f;
    /**
     * Last value passed to setUrl, read by the open button's click handler. It is null until
     * setUrl is called.
     */
    private String i ;

     /**
      * Callback fired once per click on the left button.
      */
     public interface Listener {
         void a();
    }

    /**
     * Delegates to the private constructor, which builds children only if measurement could start,
     * then stops the constructor's measurement.
     */
    public a(Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/a;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/a/a;-><init>(Landroid/content/Context;)V");
    }

    private a(Context context, StartTimeStats startTimeStatsInstance) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/a;-><init>(Landroid/content/Context;)V");
        // When the SDK is disabled, no children are built, so e, f and g stay null.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/a/a;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        a(context);
    }

    private void a(Context context) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/a;->a(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/a;->a(Landroid/content/Context;)V");
        // Converts dp to pixels. At density 2.0, size = 50*2 = 100 px square buttons and i = 4*2 =
        // 8 px vertical title padding.
        float f = getResources().getDisplayMetrics().density;
        int size = (int) (50.0f * f);
        int i = (int) (f * 4.0f);
        // -1 is opaque white. Gravity 16 is CENTER_VERTICAL, so children of different heights line
        // up in the row.
        setBackgroundColor(-1);
        setGravity(16);
        this.e = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(size, size);
        // CENTER draws the icon at its own size inside the 50dp box without scaling it.
        this.e.setScaleType(ImageView.ScaleType.CENTER);
        this.e.setImageBitmap(t.a(context, r.a));
        this.e.setOnTouchListener(c);
        this.e.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (a.this.h != null) {
                    a.this.h.a();
                }

            }
        });
        if (this.e != null) {
            this.addView(this.e, layoutParams);
        }

        this.f = new c(context);
        // Width 0 with weight 1 gives the title all the width left after the two fixed buttons,
        // e.g. a 720 px row minus 2×100 px leaves 520 px.
        LayoutParams titleParams = new LayoutParams(0, -2);
        titleParams.weight = 1.0F;
        this.f.setPadding(0, i, 0, i);
        if (this.f != null) {
            this.addView(this.f, titleParams);
        }

        this.g = new ImageView(context);
        LayoutParams openParams = new LayoutParams(size, size);
        this.g.setScaleType(ImageView.ScaleType.CENTER);
        this.g.setOnTouchListener(c);
        this.g.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Uses the same empty/about:blank test as setUrl, so the greyed button never
                // launches. TextUtils.isEmpty also covers i being null before any setUrl call.
                if (!TextUtils.isEmpty(a.this.i) && !"about:blank".equals(a.this.i)) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(a.this.i));
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, which lets the launch work when
                    // getContext() is not an Activity.
                    intent.addFlags(268435456);
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                    // The intent is passed to brand-safety click detection first. The activity is
                    // then started through the bridge call rather than through
                    // Context.startActivity directly.
                    BrandSafetyUtils.detectAdClick(intent);
                    FacebookAudienceNetworkCameraBridge.activityStartActivity(a.this.getContext(), intent);
                }

            }
        });
        if (this.g != null) {
            this.addView(this.g, openParams);
        }

        // Must run after g exists, since it sets g's icon and visibility.
        this.setupDefaultNativeBrowser(context);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/a;->a(Landroid/content/Context;)V");
    }

    /**
     * Chooses the open button's icon from the activities able to view Uri b. The flag 65536 is
     * MATCH_DEFAULT_ONLY, so only default-category handlers are counted.
     */
    private void setupDefaultNativeBrowser(Context context) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/a;->setupDefaultNativeBrowser(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/a;->setupDefaultNativeBrowser(Landroid/content/Context;)V");
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", b), 65536);
        Bitmap bitmap;
        // With no handler, the button is GONE (8) and gets no image. With exactly one handler
        // whose package equals the checked name, it gets icon r.c. Any other count or package gets
        // icon r.d.
        if (queryIntentActivities.size() == 0) {
            this.g.setVisibility(8);
            bitmap =  null;
        } else if (queryIntentActivities.size() == 1 && "com.android.chrome".equals(queryIntentActivities.get(0).activityInfo.packageName)) {
            bitmap = t.a(context, r.c);
        } else {
            bitmap = t.a(context, r.d);
        }
        this.g.setImageBitmap(bitmap);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/a;->setupDefaultNativeBrowser(Landroid/content/Context;)V");
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // When the SDK is disabled, the bar measures as 0×0 and takes no space in its parent.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(i, i2);
        }
    }

    public void setListener(Listener listener) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/a;->setListener(Lcom/facebook/ads/internal/view/a/a$a;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/a;->setListener(Lcom/facebook/ads/internal/view/a/a$a;)V");
        // Replaces any earlier listener. Passing null stops clicks from being reported.
        this.h = listener;
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/a;->setListener(Lcom/facebook/ads/internal/view/a/a$a;)V");
    }

    public void setTitle(String str) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/a;->setTitle(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/a;->setTitle(Ljava/lang/String;)V");
        // Forwards straight to the title view; c only exists if construction ran with the SDK
        // enabled.
        this.f.setTitle(str);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/a;->setTitle(Ljava/lang/String;)V");
    }

    public void setUrl(String str) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/a/a;->setUrl(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/a/a;->setUrl(Ljava/lang/String;)V");
        // Stored even when empty, so the click handler tests the same value shown here.
        this.i = str;
        // Empty, null or about:blank clears the subtitle, disables the open button and tints it
        // grey. Any other string becomes the subtitle and re-enables the button without a tint.
        if (TextUtils.isEmpty(str) || "about:blank".equals(str)) {
            this.f.setSubtitle(null);
            this.g.setEnabled(false);
            this.g.setColorFilter(new PorterDuffColorFilter(a, PorterDuff.Mode.SRC_IN));
        } else {
            this.f.setSubtitle(str);
            this.g.setEnabled(true);
            this.g.setColorFilter(null);
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/a/a;->setUrl(Ljava/lang/String;)V");
    }
}
