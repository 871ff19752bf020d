// Stand-in for Google Maps (a renderer): a style that nothing draws.
package com.google.android.gms.maps.model;

import android.content.Context;

public final class MapStyleOptions {
	public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
		return new MapStyleOptions();
	}
}
