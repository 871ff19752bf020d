/*
 * Creates a banner ad view for an ad unit id, or returns null when the id is null or empty.
 */
package com.selsalin.nextbus.utils;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class AdMobHelper {
	// null without an ad unit id
	public static AdView createAdView(Context context, String adUnitId) {
		if (adUnitId == null || adUnitId.isEmpty())
			return null;
		AdView adView = new AdView(context);
		// The unit id is set as soon as the view is made, before any ad request.
		adView.setAdUnitId(adUnitId);
		return adView;
	}
}
