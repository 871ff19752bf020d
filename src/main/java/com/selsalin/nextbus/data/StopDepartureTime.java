package com.selsalin.nextbus.data;

import java.util.Date;

/**
 * A trip's departure at one stop.
 */
public class StopDepartureTime {
	private final String tripId;
	private final Time departureTime;

	/**
	 * @param tripId the trip id that the agency's feeds use
	 */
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

	/**
	 * Seconds from the clock time of now until the departure; zero or less once it has left.
	 */
	public int getDeparutreInSeconds(Date now) {
		return departureTime.getTotalSeconds() - new Time(now).getTotalSeconds();
	}

	@Override
	public String toString() {
		return departureTime.toString();
	}
}
