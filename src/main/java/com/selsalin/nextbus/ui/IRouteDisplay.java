/*
 * Renders a route into a text view and, optionally, its agency icon.
 */
package com.selsalin.nextbus.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.selsalin.nextbus.data.Route;

public interface IRouteDisplay {
	// headSign and iconView are optional
	void renderRouteView(Route route, String headSign, TextView routeView, ImageView iconView);
}
