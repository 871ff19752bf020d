/*
 * Supplies the agency icon drawable shown beside a route, resolving the mipmap resources through
 * the Context given at construction.
 */
package com.selsalin.nextbus.chicago.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.selsalin.nextbus.chicago.R;
import com.selsalin.nextbus.ui.IAgentDrawableSelector;

public class AgentIconSelector implements IAgentDrawableSelector {

	/**
	 * Kept for the selector's lifetime and used for every icon lookup.
	 */
	private final Context context;
	
	public AgentIconSelector(Context con) {
		context = con;
	}

	@Override
	public Drawable getRouteDisplayIcon(int agencyId) {
		// agency 2 shows the Pace icon, every other agency the CTA icon
		return (agencyId != 2) ? context.getDrawable(R.mipmap.ic_cta) : context.getDrawable(R.mipmap.ic_pace);
	}

}
