package com.selsalin.nextbus.ui;

import android.graphics.drawable.Drawable;

/**
 * The app's icon for an agency.
 */
public interface IAgentDrawableSelector {
	Drawable getRouteDisplayIcon(int agencyId);
}
