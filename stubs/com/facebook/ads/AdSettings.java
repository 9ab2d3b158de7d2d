// Stand-in for the Facebook Audience Network SDK (not served): com.facebook.ads.AdSettings.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();

    private AdSettings() {
    }

    /**
     * Remembers the device hash; the stand-in serves no ads either way.
     */
    public static synchronized void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
