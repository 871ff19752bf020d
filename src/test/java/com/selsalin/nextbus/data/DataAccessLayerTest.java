/*
 * Loads the example database, then checks route 352's departures at stop 4 for several moments and
 * the route's agency code.
 */
package com.selsalin.nextbus.data;

import static com.selsalin.nextbus.data.TimeTest.at;
import static org.junit.Assert.*;

import com.selsalin.nextbus.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DataAccessLayerTest {
	@Test
	public void departuresOfTheDaysServicesWithOneSchedulePassed() throws Exception {
		StartApp.loadSql(Path.of("example/chicago.sql"));
		DataAccessLayer dal = DataLayerFactory.getDataAccessLayer(RuntimeEnvironment.getApplication());
		Route route = dal.getRoute(352);
		Stop stop = dal.getStop(4);
		// Route 352 runs on weekdays every 30 minutes, 05:00 to 23:30.
		RouteDepartureTimes monday = dal.getRouteDepartureTimeWithOneSchedulePassed(route, stop, at(12, 10, 0));
		assertEquals("[12:00, 12:30", monday.toString().substring(0, 13));
		// From 12:00 through 23:30 every half hour gives 11.5 × 2 + 1 = 24 departures, counting
		// the passed 12:00.
		assertEquals(24, monday.size());
		// At 04:00 nothing has passed, so all of 05:00 to 23:30 counts: 18.5 × 2 + 1 = 38.
		assertEquals(38, dal.getRouteDepartureTimeWithOneSchedulePassed(route, stop, at(4, 0, 0)).size());
		// Date months start at zero, so this is the Saturday after at()'s Monday, when the weekday
		// route runs none.
		assertTrue(dal.getRouteDepartureTimeWithOneSchedulePassed(route, stop, new Date(126, 2, 7, 12, 0)).isEmpty());
		assertEquals("PACE", dal.getAgentOrigCode(route.getAgentId()));
	}
}
