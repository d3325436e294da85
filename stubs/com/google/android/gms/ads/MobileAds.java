// Stand-in for the ad SDK's MobileAds (no registry here serves it): there is no ad network, so
// initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here, unlike the SDK, which starts the ad library for the given application ID.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
