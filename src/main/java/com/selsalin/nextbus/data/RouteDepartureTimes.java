package com.selsalin.nextbus.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

// The departures of a route at a stop, in time order
public class RouteDepartureTimes extends ArrayList<StopDepartureTime> {
	private final int routeId;
	private final int stopId;

	public RouteDepartureTimes(int routeId, int stopId) {
		this.routeId = routeId;
		this.stopId = stopId;
	}

	// The first departure still to come, or null
	public Time getImmediateNextScheduledTimeWhenNoRealTimeInfoAvailable() {
		Date now = new Date();
		for (StopDepartureTime departure : this) {
			if (departure.getDepartureInSeconds(now) > 0)
				return departure.getDepartureTime();
		}
		return null;
	}

	// Gives each trip with a real-time update (by trip id) its time, then restores the order.
	public void combineWithRealtimeTripUpdates(Map<String, Time> tripUpdateTimes) {
		for (StopDepartureTime departure : this) {
			Time update = tripUpdateTimes.get(departure.getTripId());
			if (update != null)
				departure.getDepartureTime().setSeconds(update.getTotalSeconds());
		}
		sort(Comparator.comparing(StopDepartureTime::getDepartureTime));
	}
}
