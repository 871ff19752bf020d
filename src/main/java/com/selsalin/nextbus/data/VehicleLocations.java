/*
 * Wraps the vehicles from one feed fetch. It picks the one whose trip reaches the selected stop
 * soonest by joining vehicles to the schedule's departures on trip id, then stamps that vehicle
 * with its departure time and distance.
 */
package com.selsalin.nextbus.data;

import android.location.Location;

import java.util.Date;
import java.util.List;

public class VehicleLocations {
	private final List<VehicleLocation> locations;

	public VehicleLocations(List<VehicleLocation> locations) {
		this.locations = locations;
	}

	public List<VehicleLocation> getLocations() {
		return locations;
	}

	// The vehicle whose trip has the earliest departure still ahead at the stop, or null.
	public VehicleLocation getClosestVehicleInfo(Date now, List<Stop> stops, Stop selectedStop, RouteDepartureTimes departureTimes) {
		// Every vehicle is checked against every departure. A match needs the same trip id, a
		// departure still ahead and an earlier time than the best so far. On a tie the first match
		// found is kept.
		VehicleLocation closest = null;
		Time closestTime = null;
		for (VehicleLocation vehicle : locations) {
			for (StopDepartureTime departure : departureTimes) {
				if (departure.getTripId().equals(vehicle.getTripId()) && departure.getDepartureInSeconds(now) > 0
						&& (closestTime == null || departure.getDepartureTime().before(closestTime))) {
					closest = vehicle;
					closestTime = departure.getDepartureTime();
				}
			}
		}
		if (closest == null)
			return null;
		// Location.distanceBetween writes the distance in metres into distance[0], which is why a
		// one-element array is passed.
		GeoCoordinate stop = selectedStop.toCoordinate();
		GeoCoordinate vehicle = closest.getCoordinate();
		float[] distance = new float[1];
		Location.distanceBetween(stop.getGeoLatitude(), stop.getGeoLongtitude(), vehicle.getGeoLatitude(), vehicle.getGeoLongtitude(), distance);
		closest.setApproach(closestTime, distance[0]);
		return closest;
	}
}
