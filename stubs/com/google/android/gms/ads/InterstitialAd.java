// Stand-in for the ad SDK's InterstitialAd: there is no ad network, so no ad ever loads and
// show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here; in the SDK it turns true once loadAd has fetched an ad, and show then
        // displays it.
        return false;
    }

    public void show() {
    }
}
