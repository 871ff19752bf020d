package com.selsalin.nextbus.realtime;

import com.selsalin.nextbus.data.Route;
import com.selsalin.nextbus.data.Stop;
import com.selsalin.nextbus.data.VehicleLocations;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface IRealTimeBusService {
	VehicleHandler getVehicleHandler();

	// The route's vehicles in the directions, from this agency's feed; null where it has none
	VehicleLocations getRealTimeVehicleLocation(String agentCode, Route route, Set<Integer> directions, List<Stop> stops) throws IOException;

	interface VehicleHandler {
		boolean displayDistanceTextInGUI();
	}
}
