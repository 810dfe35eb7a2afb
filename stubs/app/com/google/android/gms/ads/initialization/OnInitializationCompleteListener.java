/*
 * Stand-in for Google Mobile Ads' initialization callback; the MobileAds stand-in never calls it.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
