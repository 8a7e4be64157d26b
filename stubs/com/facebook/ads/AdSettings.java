/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads): accepts its settings. */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
