package com.selsalin.nextbus.utils;

import android.content.Context;
import android.util.Log;

// Screen views and exceptions go to the Android log, as no analytics service is served here.
public class AnalyticsHelper {
	private static final String TAG = AnalyticsHelper.class.getName();

	public static AnalyticsHelper getInstance(Context context) {
		return new AnalyticsHelper();
	}

	public void logScreenViewEvent(int routeId, int stopId) {
		Log.i(TAG, "screen_view VehicleLocation route_id=" + routeId + " stop_id=" + stopId);
	}

	public void logException(String where, Throwable throwable) {
		Log.w(TAG, "exception in " + where, throwable);
	}
}
