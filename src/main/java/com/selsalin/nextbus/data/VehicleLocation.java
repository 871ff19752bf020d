/*
 * Records a vehicle's id, trip and position from a feed. It also holds the approach data that
 * VehicleLocations.getClosestVehicleInfo attaches to the one vehicle it picks.
 */
package com.selsalin.nextbus.data;

// A vehicle's real-time position on a trip; VehicleLocations.getClosestVehicleInfo sets its approach.
public class VehicleLocation {
	private final String vehicleId;
	private final String tripId;
	private final GeoCoordinate coordinate;
	/**
	 * Stays null unless setApproach ran, which makes isThisVehicleApproachSelectedStop false for
	 * every other vehicle.
	 */
	private Time estimatedArrivalTime;
	/**
	 * Stays 0 until setApproach runs, so read it only when the vehicle is approaching.
	 */
	private double distanceFromSelectedStop;

	public VehicleLocation(String vehicleId, String tripId, GeoCoordinate coordinate) {
		this.vehicleId = vehicleId;
		this.tripId = tripId;
		this.coordinate = coordinate;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public String getTripId() {
		return tripId;
	}

	public GeoCoordinate getCoordinate() {
		return coordinate;
	}

	/**
	 * Package-private, so only code in the data package can mark a vehicle as approaching.
	 */
	void setApproach(Time estimatedArrivalTime, double distanceFromSelectedStop) {
		this.estimatedArrivalTime = estimatedArrivalTime;
		this.distanceFromSelectedStop = distanceFromSelectedStop;
	}

	public boolean isThisVehicleApproachSelectedStop() {
		return estimatedArrivalTime != null;
	}

	// Straight-line, in metres
	public double getDistanceFromSelectedStop() {
		return distanceFromSelectedStop;
	}

	public Time getEstimatedArrivalTime() {
		return estimatedArrivalTime;
	}
}
