/*
 * Draws on a Google map and styles text views. Stop pins are kept in a caller-owned map keyed by
 * stop id, so repeated calls add only stops not yet pinned. Pin titles come from the stop display
 * class named in the settings. Distances are converted from metres to miles for display.
 */
package com.selsalin.nextbus.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selsalin.nextbus.data.GeoCoordinate;
import com.selsalin.nextbus.data.Stop;
import com.selsalin.nextbus.data.VehicleLocation;
import com.selsalin.nextbus.lib.R;
import com.selsalin.nextbus.utils.AppProperties;

import java.util.List;
import java.util.Map;

public class GuiRenderHelper {
	/**
	 * GradientDrawable takes the radius in pixels.
	 */
	private static final float CORNER_RADIUS = 15;
	/**
	 * Metres in one international mile.
	 */
	private static final double METRES_PER_MILE = 1609.344;

	private static LatLng toLatLng(GeoCoordinate coordinate) {
		return new LatLng(coordinate.getGeoLatitude(), coordinate.getGeoLongtitude());
	}

	// Pins each stop once, titled by the app's stop display where asked, and keeps the pins by stop id.
	public static void drawStopPins(Context context, GoogleMap gmap, List<Stop> stops, Stop selectedStop,
			Map<Integer, Marker> markers, boolean titled) {
		// The display class is created through the settings by reflection on every call, even when
		// no titles are wanted.
		IStopDisplay stopDisplay = AppProperties.getInstance(context).createInstance("stopDisplay", context);
		for (Stop stop : stops) {
			// Stops already in markers are skipped, so each stop has one pin however often this
			// runs.
			if (!markers.containsKey(stop.getId()))
				markers.put(stop.getId(), gmap.addMarker(new MarkerOptions().position(toLatLng(stop.toCoordinate()))
						.title(titled ? stopDisplay.getDisplay(stop, 0) : null)));
		}
	}

	public static Marker drawVehicle(Context context, GoogleMap gmap, VehicleLocation location) {
		// Adds a new marker on each call; removing the previous one is the caller's job.
		return gmap.addMarker(new MarkerOptions().position(toLatLng(location.getCoordinate())).title(location.getVehicleId()));
	}

	public static void setRoundedCorner(TextView view, ColorStateList color) {
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(CORNER_RADIUS);
		background.setColor(color);
		view.setBackground(background);
	}

	// The distance in miles, as Chicago shows it.
	public static String getDistance(Context context, double metres) {
		// Divides by the metres in a mile, so 1609.344 metres become 1.0, and formats the result
		// with the distance_miles resource.
		return context.getString(R.string.distance_miles, metres / METRES_PER_MILE);
	}
}
