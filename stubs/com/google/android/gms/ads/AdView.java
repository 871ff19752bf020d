// Stand-in for AdMob's AdView: an ad service is not rebuilt here. It shows nothing and keeps its
// ad unit id, so that the code placing the banner runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}
}
