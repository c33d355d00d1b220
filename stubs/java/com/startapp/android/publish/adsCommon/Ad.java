/* Stand-in for the StartApp SDK (com.startapp.android.publish.adsCommon.Ad), written from its callers (the app's
 * StartApp adaptors, which get it in listener callbacks): an ad. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
