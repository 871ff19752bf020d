// Stand-in for Google Maps (a renderer): draws nothing, keeps its markers and camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	private final List<Marker> markers = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraUpdate camera;

	/**
	 * Ignored here; Google Maps applies the type.
	 */
	public void setMapType(int type) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Always true; Google Maps returns false if the style fails.
	 */
	public boolean setMapStyle(MapStyleOptions style) {
		return true;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public CameraUpdate getCamera() {
		return camera;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return new ArrayList<>(markers);
	}

	public void clear() {
		markers.clear();
	}

	public static class UiSettings {
		public void setZoomControlsEnabled(boolean enabled) {
		}
	}
}
