package com.selsalin.nextbus.utils;

import android.content.Context;

import com.selsalin.nextbus.ui.IRouteDisplay;
import com.selsalin.nextbus.ui.RouteDisplay;

public class RouteDisplayFactory {
	/**
	 * A route display with the app's agency icons, as its settings name them.
	 */
	public static IRouteDisplay createRouteDisplay(Context context) {
		return new RouteDisplay(AppProperties.getInstance(context).createInstance("agentDrawableSelector", context));
	}
}
