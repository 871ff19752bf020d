/*
 * Wraps one scheduled departure so that its string form is only the departure time, without the
 * trip id.
 */
package com.selsalin.nextbus;

import com.selsalin.nextbus.data.StopDepartureTime;

public class DepatureTimeDisplay {
	private final StopDepartureTime departureTime;

	public DepatureTimeDisplay(StopDepartureTime departureTime) {
		this.departureTime = departureTime;
	}

	@Override
	public String toString() {
		return departureTime.getDepartureTime().toString();
	}
}
