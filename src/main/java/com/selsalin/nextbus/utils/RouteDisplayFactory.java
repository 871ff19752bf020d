/*
 * Builds the route display with the agency icon selector whose class the settings name.
 */
package com.selsalin.nextbus.utils;

import android.content.Context;

import com.selsalin.nextbus.ui.IRouteDisplay;
import com.selsalin.nextbus.ui.RouteDisplay;

public class RouteDisplayFactory {
	public static IRouteDisplay createRouteDisplay(Context context) {
		return new RouteDisplay(AppProperties.getInstance(context).createInstance("agentDrawableSelector", context));
	}
}
