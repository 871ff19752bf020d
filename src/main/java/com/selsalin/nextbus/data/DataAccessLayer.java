/*
 * Stores the transit schedule in a local SQLite database and answers the app's lookups with
 * parameterised queries. Every public lookup goes through query, which binds the arguments, maps
 * each cursor row with a function and closes the cursor. Single-row lookups then pass the list to
 * first, which returns its first row or null. Stops are built by toStop from the columns in
 * STOP_COLUMNS, so the two must change together. The departure lookup filters trips by the weekday
 * column and the date range of their service. It then trims the time-ordered list so that it
 * starts with the last departure already due.
 */
package com.selsalin.nextbus.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

// The schedule, GTFS-like: micro-degrees, departures in seconds after midnight, yyyymmdd dates.
public class DataAccessLayer extends SQLiteOpenHelper {
	// Indexed by Calendar.DAY_OF_WEEK - 1
	private static final String[] DAY_COLUMNS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
	/**
	 * toStop reads columns 0 to 4 by position, and the trailing space lets callers append a JOIN
	 * or WHERE clause directly.
	 */
	private static final String STOP_COLUMNS = "SELECT s.stop_id, s.orig_stop_id, s.name, s.lat, s.lon FROM stop s ";

	public DataAccessLayer(Context context) {
		// onCreate runs only when nextbus.db does not yet exist, and onUpgrade is empty, so schema
		// changes here reach no existing install while the version stays 1.
		super(context, "nextbus.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE agency (agency_id INTEGER PRIMARY KEY, code TEXT, name TEXT)");
		db.execSQL("CREATE TABLE route (route_id INTEGER PRIMARY KEY, agency_id INTEGER, short_name TEXT, long_name TEXT)");
		db.execSQL("CREATE TABLE stop (stop_id INTEGER PRIMARY KEY, orig_stop_id TEXT, name TEXT, lat INTEGER, lon INTEGER)");
		// The weekday columns have no declared type; the departure query selects a service when
		// the date's column equals 1.
		db.execSQL("CREATE TABLE service (service_id INTEGER PRIMARY KEY, monday, tuesday, wednesday, thursday, friday, saturday, sunday,"
				+ " start_date INTEGER, end_date INTEGER)");
		db.execSQL("CREATE TABLE trip (trip_id INTEGER PRIMARY KEY, route_id INTEGER, service_id INTEGER, direction INTEGER, headsign TEXT, orig_trip_id TEXT)");
		db.execSQL("CREATE TABLE stop_time (trip_id INTEGER, stop_id INTEGER, stop_sequence INTEGER, departure INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Each argument is bound as its String.valueOf text, so ints and strings bind alike. The
	 * mapper sees the cursor positioned on each row in turn, so it should only read columns and
	 * not move the cursor.
	 */
	private <T> List<T> query(String sql, Function<Cursor, T> row, Object... args) {
		List<T> rows = new ArrayList<>();
		try (Cursor cursor = getReadableDatabase().rawQuery(sql, Arrays.stream(args).map(String::valueOf).toArray(String[]::new))) {
			while (cursor.moveToNext())
				rows.add(row.apply(cursor));
		}
		return rows;
	}

	private static <T> T first(List<T> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static Stop toStop(Cursor c) {
		return new Stop(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4));
	}

	public Set<Integer> getTripDirectionsForRouteAndStop(int routeId, int stopId) {
		return new TreeSet<>(query("SELECT DISTINCT t.direction FROM trip t JOIN stop_time st ON st.trip_id = t.trip_id"
				+ " WHERE t.route_id = ? AND st.stop_id = ?", c -> c.getInt(0), routeId, stopId));
	}

	// The stops of the route's trips in this direction, in their order along the trips.
	public List<Stop> getStopsOrderedBySequence(int routeId, int direction) {
		// A stop that different trips serve at different sequence numbers appears once, placed by
		// its lowest sequence.
		return query(STOP_COLUMNS + "JOIN stop_time st ON st.stop_id = s.stop_id JOIN trip t ON t.trip_id = st.trip_id"
				+ " WHERE t.route_id = ? AND t.direction = ? GROUP BY s.stop_id ORDER BY MIN(st.stop_sequence)",
				DataAccessLayer::toStop, routeId, direction);
	}

	public Route getRoute(int routeId) {
		return first(query("SELECT route_id, agency_id, short_name, long_name FROM route WHERE route_id = ?",
				c -> new Route(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3)), routeId));
	}

	public Stop getStop(int stopId) {
		return first(query(STOP_COLUMNS + "WHERE s.stop_id = ?", DataAccessLayer::toStop, stopId));
	}

	// The agency's own code, such as CTA.
	public String getAgentOrigCode(int agentId) {
		return first(query("SELECT code FROM agency WHERE agency_id = ?", c -> c.getString(0), agentId));
	}

	// The route's departures at the stop on the date's services: the last at or before its time, then all later.
	public RouteDepartureTimes getRouteDepartureTimeWithOneSchedulePassed(Route route, Stop stop, Date date) {
		// Without a stop the result is empty and carries stop id 0.
		if (stop == null)
			return new RouteDepartureTimes(route.getId(), 0);
		// The weekday and the date come from the default time zone; DAY_OF_WEEK runs from 1 for
		// Sunday to 7, hence the minus one.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		List<StopDepartureTime> departures = query("SELECT t.orig_trip_id, st.departure FROM stop_time st"
				+ " JOIN trip t ON t.trip_id = st.trip_id JOIN service sv ON sv.service_id = t.service_id"
				+ " WHERE t.route_id = ? AND st.stop_id = ? AND sv." + DAY_COLUMNS[cal.get(Calendar.DAY_OF_WEEK) - 1] + " = 1"
				+ " AND ? BETWEEN sv.start_date AND sv.end_date ORDER BY st.departure",
				c -> new StopDepartureTime(c.getString(0), new Time(c.getInt(1))), route.getId(), stop.getId(), new SimpleDateFormat("yyyyMMdd", Locale.US).format(date));
		// Departures are sorted, so the loop leaves first at the last one already due. With 08:00,
		// 08:30 and 09:00 at 08:40, first ends at 1 and the list starts at 08:30. If none is due
		// it stays 0 and all are kept; if all are due, only the last remains.
		int first = 0;
		for (int i = 0; i < departures.size(); i++) {
			if (departures.get(i).getDepartureInSeconds(date) <= 0)
				first = i;
		}
		RouteDepartureTimes times = new RouteDepartureTimes(route.getId(), stop.getId());
		times.addAll(departures.subList(first, departures.size()));
		return times;
	}
}
