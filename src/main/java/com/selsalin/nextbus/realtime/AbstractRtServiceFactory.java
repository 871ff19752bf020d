package com.selsalin.nextbus.realtime;

import com.selsalin.nextbus.data.Route;

/**
 * Makes an agency's real-time services; each answers null where the agency has no such service.
 */
public abstract class AbstractRtServiceFactory {
	public abstract IRealTimeBusService createVehiclePositionService(Route route);

	public abstract ITripUpdateService createTripUpdateService();

	public abstract IBusAlertService createAlertService();
}
