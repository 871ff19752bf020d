/*
 * Runs VehicleLocationActivity under Robolectric with the Chicago example database, a set clock
 * and a local FeedServer. The server serves the GTFS-realtime text files that each test writes
 * into a temporary folder. A test writes the feeds it needs, launches the activity for a route and
 * stop, and waits for the board. It then reads the stubbed map's markers and camera, the board's
 * text views, toasts and logs. setUp and tearDown share the database, the server and the activity
 * controller.
 */
package com.selsalin.nextbus.lib.activity;

import static com.selsalin.nextbus.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.*;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.selsalin.nextbus.chicago.ui.ChicagoStopDisplay;
import com.selsalin.nextbus.data.Route;
import com.selsalin.nextbus.lib.R;
import com.selsalin.nextbus.ui.IRouteDisplay;
import com.selsalin.nextbus.utils.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.nio.file.*;
import java.util.TimeZone;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class VehicleLocationActivityTest {
	@Rule
	public TemporaryFolder feeds = new TemporaryFolder();
	/**
	 * Saved when the test instance is made, so tearDown can undo changes to the JVM-wide default
	 * zone that would otherwise reach later tests.
	 */
	private final TimeZone timeZone = TimeZone.getDefault();
	private SQLiteDatabase db;
	private HttpServer server;
	private ActivityController<VehicleLocationActivity> app;

	@Before
	public void setUp() throws Exception {
		db = loadSql(Path.of("example/chicago.sql"));
		server = serveFeeds(feeds.getRoot().toPath());
		setClock(12 * 3600 + 150);
	}

	@After
	public void tearDown() {
		// Null when a test launched nothing, as in the route-line test.
		if (app != null)
			app.stop();
		server.stop(0);
		TimeZone.setDefault(timeZone);
	}

	private void feed(String name, String entities) throws Exception {
		// FeedMessage requires a header with gtfs_realtime_version, so without this prefix
		// FeedServer's build would fail and answer 500. The server looks up name plus .txt for the
		// path /name.
		Files.writeString(feeds.getRoot().toPath().resolve(name + ".txt"), "header { gtfs_realtime_version: \"2.0\" }\n" + entities);
	}

	private void alert(String routeId) throws Exception {
		feed("alerts", "entity { id: \"a\" alert { informed_entity { route_id: \"" + routeId + "\" } header_text { translation { text: \"Detour\" } } } }");
	}

	private static String vehicle(String id, String tripId, String routeId, double latitude) {
		// Every vehicle shares the stops' longitude, so only latitude sets its distance. The id
		// serves both as the entity id and as the marker title.
		return "entity { id: \"" + id + "\" vehicle { trip { trip_id: \"" + tripId + "\" route_id: \"" + routeId + "\" }"
				+ " vehicle { id: \"" + id + "\" } position { latitude: " + latitude + " longitude: -87.6314 } } }\n";
	}

	private static String markers(GoogleMap map) {
		// Markers come in the map's insertion order, so comparing this string also checks that
		// stops are drawn before vehicles.
		return map.getMarkers().stream().map(m -> m.getTitle() + " " + m.getPosition().latitude).collect(Collectors.joining(", "));
	}

	private VehicleLocationActivity open(int routeId, int stopId) throws Exception {
		// app is set before waiting so that tearDown stops the activity even if the board never
		// fills.
		VehicleLocationActivity activity = (app = launch(routeId, stopId)).get();
		waitForBoard(activity);
		return activity;
	}

	@Test
	public void opensOnTheStopWithItsPinsTheScheduleAndTheBanner() throws Exception {
		alert("36");
		VehicleLocationActivity activity = open(22, 2);
		GoogleMap map = map(activity);
		// The camera centres on the chosen stop, Clark & Division, at zoom 14 instead of framing
		// the route.
		assertEquals("(41.9039, -87.6314) zoom 14.0", map.getCamera().toString());
		assertEquals("Clark & Lake 41.8858, Clark & Division 41.9039, Clark & Fullerton 41.9255", markers(map));
		assertEquals("", new ChicagoStopDisplay().getDisplay(null, 0));
		// The vehicle feed is missing, so the board shows the schedule.
		assertEquals("22 Clark", text(activity, R.id.txtRoute));
		assertEquals("Clark & Division", text(activity, R.id.txtStopValue));
		assertEquals("-", text(activity, R.id.txtDistanceValue));
		assertEquals("12:05pm", text(activity, R.id.txtEstArrivalTimeValue));
		assertEquals("ca-app-pub-3940256099942544/6300978111",
				((AdView) ((FrameLayout) activity.findViewById(R.id.ads_map)).getChildAt(0)).getAdUnitId());
		// The only alert names route 36, so none applies to route 22. Waiting for the log line
		// keeps the toast check from running before alerts are handled.
		idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("No service alerts")));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void framesAllStopsWithoutTheStopAndNothingForARouteWithoutStops() throws Exception {
		db.execSQL("INSERT INTO stop_time VALUES (432000, 99, 4, 43800)"); // a stop that the stop table lacks
		VehicleLocationActivity activity = (app = launch(22, 99)).get();
		idleUntil(() -> map(activity).getCamera() != null);
		// With stop 99 missing from the stop table, the camera frames the route's stops instead,
		// from Clark & Lake in the south to Clark & Fullerton in the north.
		assertEquals("bounds (41.8858, -87.64) - (41.9255, -87.6312)", map(activity).getCamera().toString());
		waitForBoard(activity);
		assertEquals("No service available", text(activity, R.id.txtEstArrivalTimeValue));
		// Stopped first so that only one activity runs; open then replaces app.
		app.stop();
		// Route 9 gets no stop times, so it has no stops to mark or frame.
		db.execSQL("INSERT INTO route VALUES (9, 1, '9', 'Ashland')");
		VehicleLocationActivity empty = open(9, 2);
		assertEquals("No service available", text(empty, R.id.txtEstArrivalTimeValue));
		assertEquals("", markers(map(empty)));
		assertNull(map(empty).getCamera());
	}

	@Test
	public void refreshesOnlyWhileStarted() throws Exception {
		feed("cta-vehicles", vehicle("8012", "432000", "22", 41.893));
		db.beginTransaction(); // holds the stops back until the screen has stopped
		VehicleLocationActivity activity = (app = launch(22, 2)).pause().stop().get();
		// Ending without setTransactionSuccessful rolls back, which changes nothing here because
		// nothing was written.
		db.endTransaction();
		waitForBoard(activity);
		feed("cta-vehicles", "");
		// Waits past one refresh period while stopped; the removed vehicle's marker stays, giving
		// 3 stops + 8012 = 4.
		Thread.sleep(VehicleLocationActivity.REFRESH_PERIOD + 1000);
		assertEquals(4, map(activity).getMarkers().size());
		// Once started again, the next refresh reads the empty feed and leaves only the 3 stop
		// markers.
		app.start();
		idleUntil(() -> map(activity).getMarkers().size() == 3);
		assertEquals(3, map(activity).getMarkers().size());
	}

	@Test
	public void routeLineWithTheAgencyIcon() {
		TextView text = new TextView(RuntimeEnvironment.getApplication());
		ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
		IRouteDisplay display = RouteDisplayFactory.createRouteDisplay(RuntimeEnvironment.getApplication());
		// Route 352 shows the ic_pace icon. A null direction leaves only the number and name,
		// while Howard is appended after " - ".
		display.renderRouteView(new Route(352, 2, "352", "Halsted"), null, text, icon);
		assertEquals("352 Halsted", text.getText().toString());
		assertEquals(com.selsalin.nextbus.chicago.R.mipmap.ic_pace, shadowOf(icon.getDrawable()).getCreatedFromResId());
		display.renderRouteView(new Route(22, 1, "22", "Clark"), "Howard", text, icon);
		assertEquals("22 Clark - Howard", text.getText().toString());
		assertEquals(com.selsalin.nextbus.chicago.R.mipmap.ic_cta, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// An empty ad unit id gives no ad view.
		assertNull(AdMobHelper.createAdView(RuntimeEnvironment.getApplication(), ""));
	}

	@Test
	public void showsNoServiceAfterTheLastDeparture() throws Exception {
		// 23:59:00 when read from midnight, after the day's last departure.
		setClock(23 * 3600 + 3540);
		assertEquals("No service available", text(open(22, 2), R.id.txtEstArrivalTimeValue));
	}

	@Test
	public void tracksTheClosestVehicleAndShowsTheRoutesAlert() throws Exception {
		// 8012 reaches the stop at 12:05, 8044 at 12:25; 8099's trip left it at 11:55; 9000 is on route 36.
		feed("cta-vehicles", vehicle("8012", "432000", "22", 41.893) + vehicle("8044", "433200", "22", 41.89)
				+ vehicle("8099", "430800", "22", 41.91) + vehicle("9000", "1", "36", 41.9));
		feed("trip-updates", "entity { id: \"u\" trip_update { trip { trip_id: \"432000\" route_id: \"22\" } stop_time_update {"
				+ " stop_id: \"1002\" departure { time: " + (System.currentTimeMillis() / 1000 + 300) + " } } } }");
		alert("22");
		VehicleLocationActivity activity = open(22, 2);
		GoogleMap map = map(activity);
		String stops = "Clark & Lake 41.8858, Clark & Division 41.9039, Clark & Fullerton 41.9255, ";
		// Every route-22 vehicle is drawn, 8099 too even though its trip has passed the stop.
		// 9000, on route 36, is not drawn.
		assertEquals(stops + "8012 41.893, 8044 41.89, 8099 41.91", markers(map));
		// 8012 is 41.9039 − 41.893 = 0.0109° south of the stop at the same longitude, about 0.75
		// mi, shown as 0.8.
		assertEquals("0.8 mi", text(activity, R.id.txtDistanceValue));
		assertEquals("12:07", text(activity, R.id.txtEstArrivalTimeValue));
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Detour", ShadowToast.getTextOfLatestToast());
		// The next refresh moves 8012 and drops the others.
		feed("cta-vehicles", vehicle("8012", "432000", "22", 41.9));
		// Three stops plus the moved 8012.
		idleUntil(() -> map.getMarkers().size() == 4);
		assertEquals(stops + "8012 41.9", markers(map));
	}
}
