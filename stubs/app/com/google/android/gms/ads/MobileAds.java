/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: initializes
 * nothing and never loads an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
