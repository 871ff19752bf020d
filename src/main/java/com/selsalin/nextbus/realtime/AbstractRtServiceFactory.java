package com.selsalin.nextbus.realtime;

import com.selsalin.nextbus.data.Route;

// Makes the real-time services; each is null where there is no such feed.
public abstract class AbstractRtServiceFactory {
	public abstract IRealTimeBusService createVehiclePositionService(Route route);

	public abstract ITripUpdateService createTripUpdateService();

	public abstract IBusAlertService createAlertService();
}
