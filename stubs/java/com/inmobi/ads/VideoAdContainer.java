/* Stand-in for InMobi SDK internals (com.inmobi.ads.VideoAdContainer), written from its caller (IasAdSessionTracker): an
 * ad container holding a video view. */
package com.inmobi.ads;

import android.view.View;

interface VideoAdContainer {
    View getVideoContainerView();
}
