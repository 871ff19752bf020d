/*
 * Chooses the real-time implementation, building the GTFS-realtime factory from the app's shared
 * settings.
 */
package com.selsalin.nextbus.realtime;

import android.content.Context;

import com.selsalin.nextbus.utils.AppProperties;

public class RtServiceFactoryBuilder {
	public static AbstractRtServiceFactory create(Context context) {
		return new GtfsRtServiceFactory(AppProperties.getInstance(context));
	}
}
