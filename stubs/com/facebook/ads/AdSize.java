/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads): banner sizes. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
