package com.selsalin.nextbus.realtime;

import com.selsalin.nextbus.data.Route;
import com.selsalin.nextbus.data.ServiceAlert;

import java.io.IOException;

public interface IBusAlertService {
	/**
	 * An alert for the route, or null.
	 */
	ServiceAlert getAlert(Route route) throws IOException;
}
