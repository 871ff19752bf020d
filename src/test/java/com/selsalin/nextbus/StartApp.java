/*
 * Drives the vehicle location screen end to end under Robolectric. It loads a schedule SQL file
 * into the app's database, serves real-time feed files over HTTP and launches the activity for a
 * route and stop. Finally it prints the map camera, markers, board rows and latest toast. The
 * helpers are static so other tests can combine them, and start calls them in order: data and
 * feeds first, then the launch, then the waits. TaskRunner posts results to the main looper, so
 * the helpers idle it explicitly to deliver them.
 */
package com.selsalin.nextbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.Marker;
import com.selsalin.nextbus.data.DataLayerFactory;
import com.selsalin.nextbus.lib.R;
import com.selsalin.nextbus.lib.activity.VehicleLocationActivity;
import com.selsalin.nextbus.stubs.FeedServer;
import com.selsalin.nextbus.utils.AppProperties;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;

// The README's start command (left out of the plain test run), whose steps the tests share.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	public static SQLiteDatabase loadSql(Path file) throws Exception {
		// Writes through the DataAccessLayer that DataLayerFactory keeps for the application, the
		// same instance it returns to other callers.
		SQLiteDatabase db = DataLayerFactory.getDataAccessLayer(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Statements must be separated by a semicolon and a newline; String.split drops the empty
		// piece after a final separator.
		for (String statement : Files.readString(file).split(";\n"))
			db.execSQL(statement);
		return db;
	}

	public static HttpServer serveFeeds(Path folder) throws Exception {
		// The port is taken from the configured alert feed address, so the server listens where
		// the settings point.
		return FeedServer.start(folder, new URL(AppProperties.getInstance(RuntimeEnvironment.getApplication()).getAlertFeedUrl()).getPort());
	}

	// Sets the default time zone so that the local clock reads this time of day.
	public static void setClock(int secondsOfDay) {
		// The UTC time of day is subtracted from the wanted time to give a zone offset. For 08:00
		// wanted at 10:00 UTC the offset is minus two hours. For 01:00 wanted at 20:00 UTC it is
		// minus 19 hours, below minus 12, so a day is added to make plus five hours. The local
		// date then moves forward, and the clock keeps running from the set time.
		long offset = secondsOfDay * 1000L - System.currentTimeMillis() % 86400000L;
		TimeZone.setDefault(new SimpleTimeZone((int) (offset < -43200000 ? offset + 86400000 : offset), "Test"));
	}

	public static ActivityController<VehicleLocationActivity> launch(int routeId, int stopId) {
		// The route and stop reach the activity as the ROUTE_ID and STOP_ID extras, and setup runs
		// it through create, start and resume.
		return Robolectric.buildActivity(VehicleLocationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				VehicleLocationActivity.class).putExtra("ROUTE_ID", routeId).putExtra("STOP_ID", stopId)).setup();
	}

	// Idles the main looper until the condition holds, for 10 seconds at most.
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 milliseconds; if the condition never holds it returns without
		// failing.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void waitForBoard(Activity activity) throws InterruptedException {
		// The board counts as ready once the estimated arrival text is not empty.
		idleUntil(() -> !text(activity, R.id.txtEstArrivalTimeValue).isEmpty());
	}

	public static GoogleMap map(Activity activity) {
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		shadowOf(Looper.getMainLooper()).idle();
		return map[0];
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void start() throws Exception {
		// The sql, feeds, route and stop system properties must all be set; a missing route or
		// stop gives a null Integer that fails on unboxing.
		loadSql(Path.of(System.getProperty("sql")));
		HttpServer server = serveFeeds(Path.of(System.getProperty("feeds")));
		VehicleLocationActivity activity = launch(Integer.getInteger("route"), Integer.getInteger("stop")).get();
		waitForBoard(activity);
		// Let the periodic refresh run once.
		Thread.sleep(VehicleLocationActivity.REFRESH_PERIOD + 1000);
		shadowOf(Looper.getMainLooper()).idle();
		GoogleMap map = map(activity);
		System.out.println("Camera: " + map.getCamera());
		for (Marker marker : map.getMarkers())
			System.out.println("Marker: " + marker.getTitle() + " at " + marker.getPosition());
		ViewGroup board = activity.findViewById(R.id.bus_detail_panel);
		for (int i = 0; i < board.getChildCount(); i++)
			System.out.println("Board: " + ((TextView) board.getChildAt(i)).getText());
		System.out.println("Alert shown: " + ShadowToast.getTextOfLatestToast());
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}
}
