/*
 * Stand-in for Google Mobile Ads' ad request: the banner stand-ins load nothing with it.
 */
package com.google.android.gms.ads;

public class AdRequest {
}
