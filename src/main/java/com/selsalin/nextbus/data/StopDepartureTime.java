package com.selsalin.nextbus.data;

import java.util.Date;

public class StopDepartureTime {
	private final String tripId;
	private final Time departureTime;

	// tripId: the feeds' trip id
	public StopDepartureTime(String tripId, Time departureTime) {
		this.tripId = tripId;
		this.departureTime = departureTime;
	}

	public String getTripId() {
		return tripId;
	}

	public Time getDepartureTime() {
		return departureTime;
	}

	// Seconds from now's time of day to the departure; zero or less once it has left
	public int getDepartureInSeconds(Date now) {
		return departureTime.getTotalSeconds() - new Time(now).getTotalSeconds();
	}

	@Override
	public String toString() {
		return departureTime.toString();
	}
}
