/*
 * Stand-in for Facebook Audience Network's full-screen ad: it never loads an ad, so isAdLoaded
 * stays false and show shows nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void show() {
    }
}
