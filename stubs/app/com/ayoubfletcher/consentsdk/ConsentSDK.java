/*
 * Stand-in for the ad consent helper (com.ayoubfletcher.consentsdk): gives a plain ad request,
 * which the banner stand-in loads nothing with.
 */
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }
}
