/*
 * Holds a position as whole micro-degrees and converts each axis to decimal degrees by dividing by
 * one million, so 41500000 becomes 41.5.
 */
package com.selsalin.nextbus.data;

// Latitude and longitude in micro-degrees
public class GeoCoordinate {
	private final int latitude;
	private final int longtitude;

	public GeoCoordinate(int latitude, int longtitude) {
		this.latitude = latitude;
		this.longtitude = longtitude;
	}

	public int getLatitude() {
		return latitude;
	}

	public int getLongtitude() {
		return longtitude;
	}

	public double getGeoLatitude() {
		return latitude / 1E6;
	}

	public double getGeoLongtitude() {
		return longtitude / 1E6;
	}
}
