/*
 * Looks up a route's current alert, with null meaning none.
 */
package com.selsalin.nextbus.realtime;

import com.selsalin.nextbus.data.Route;
import com.selsalin.nextbus.data.ServiceAlert;

import java.io.IOException;

public interface IBusAlertService {
	ServiceAlert getAlert(Route route) throws IOException;
}
