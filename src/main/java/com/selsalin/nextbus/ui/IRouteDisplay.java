package com.selsalin.nextbus.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.selsalin.nextbus.data.Route;

public interface IRouteDisplay {
	/**
	 * @param headSign added after the route's names where given
	 * @param iconView gets the agency's icon where given
	 */
	void renderRouteView(Route route, String headSign, TextView routeView, ImageView iconView);
}
