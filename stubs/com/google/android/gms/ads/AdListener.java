package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener, which is not served here. No ad ever loads, so it is
 * never called.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
