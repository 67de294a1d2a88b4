// Stand-in for Facebook Audience Network (not served here): no ad network, called members only.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
        Log.i("AdSettings", "test device " + deviceHash);
    }
}
