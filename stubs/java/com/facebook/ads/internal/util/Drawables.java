/* Stand-in for the Facebook Audience Network SDK: the names of its built-in drawables
 * (com.facebook.ads.internal.util.Drawables), written from its caller AdChoicesView (AD_CHOICES_ICON). */
package com.facebook.ads.internal.util;

public enum Drawables {
    AD_CHOICES_ICON
}
