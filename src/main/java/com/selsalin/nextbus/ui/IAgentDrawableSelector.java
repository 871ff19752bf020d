/*
 * Gives the icon for an agency id.
 */
package com.selsalin.nextbus.ui;

import android.graphics.drawable.Drawable;

public interface IAgentDrawableSelector {
	Drawable getRouteDisplayIcon(int agencyId);
}
