/*
 * Holds a stop's database id, the feeds' id, its name and its micro-degree position.
 */
package com.selsalin.nextbus.data;

public class Stop {
	private final int id;
	private final String origStopId;
	private final String name;
	private final int latitude;
	private final int longtitude;

	// origStopId: the feeds' stop id
	public Stop(int id, String origStopId, String name, int latitude, int longtitude) {
		this.id = id;
		this.origStopId = origStopId;
		this.name = name;
		this.latitude = latitude;
		this.longtitude = longtitude;
	}

	public int getId() {
		return id;
	}

	public String getOrigStopId() {
		return origStopId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Each call builds a new GeoCoordinate from the stored micro-degrees, which map markers and
	 * distance checks convert to degrees.
	 */
	public GeoCoordinate toCoordinate() {
		return new GeoCoordinate(latitude, longtitude);
	}
}
