/*
 * Writes the route's names and optional head sign into a text view. It also sets the agency icon
 * that the injected selector returns.
 */
package com.selsalin.nextbus.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.selsalin.nextbus.data.Route;

// A route's short and long name, and its agency's icon from the app's selector
public class RouteDisplay implements IRouteDisplay {
	private final IAgentDrawableSelector agentDrawableSelector;

	public RouteDisplay(IAgentDrawableSelector agentDrawableSelector) {
		this.agentDrawableSelector = agentDrawableSelector;
	}

	@Override
	public void renderRouteView(Route route, String headSign, TextView routeView, ImageView iconView) {
		// Short name, then long name, then the head sign after a dash when there is one, as in "5
		// Main - Downtown".
		routeView.setText(route.getShortName() + " " + route.getLongName() + (headSign == null ? "" : " - " + headSign));
		// A null icon view skips the icon, so the selector is not called.
		if (iconView != null)
			iconView.setImageDrawable(agentDrawableSelector.getRouteDisplayIcon(route.getAgentId()));
	}
}
