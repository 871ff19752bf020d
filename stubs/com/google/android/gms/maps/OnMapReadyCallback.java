// Stand-in for the Google Maps SDK (a renderer, not rebuilt here): the map-ready callback.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
