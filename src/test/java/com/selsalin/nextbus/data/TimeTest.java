/*
 * Checks Time, a time of day to the second, in its numeric and text forms and against Dates. Also
 * checks TripDepartureTimes, which splits a trip's departures around a moment into past, next and
 * later display strings. at() fixes the day so that only the time varies.
 */
package com.selsalin.nextbus.data;

import static org.junit.Assert.*;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class TimeTest {
	/**
	 * Date's deprecated constructor counts years from 1900 and months from zero, and uses the
	 * default time zone.
	 */
	static Date at(int hour, int minute, int second) {
		return new Date(126, 2, 2, hour, minute, second); // Monday 2026-03-02
	}

	@Test
	public void timeOfDayInItsForms() {
		Time time = new Time(at(14, 5, 30));
		assertEquals(0, time.compareTo(new Time(14, 5, 30)));
		assertEquals(14 * 3600 + 5 * 60 + 30, time.getTotalSeconds());
		assertEquals(30, time.getSecond());
		assertEquals("14:05", time.toString());
		// The pattern alone would give "2:05 PM"; the expected text is lowercase with no space.
		assertEquals("2:05pm", time.toString(new SimpleDateFormat("h:mm a", Locale.US)));
	}

	@Test
	public void comparesSecondsButDatesByMinute() {
		Time time = new Time(10, 5, 30);
		assertTrue(time.after(new Time(10, 5, 29)) && time.before(new Time(10, 5, 31)));
		// Against a Date only the minute counts, so 10:05:30 is not after 10:05:10.
		assertFalse(time.after(at(10, 5, 10)));
		assertTrue(time.after(at(9, 59, 0)));
		assertEquals(0, new Time(59).getTotalMinutes());
		// Minutes are truncated: 150 s is 2 min 30 s, which gives 2.
		assertEquals(2, new Time(150).getTotalMinutes());
	}

	private static final Date NOON = at(12, 0, 0);

	private static TripDepartureTimes trip(Time... times) {
		TripDepartureTimes trip = new TripDepartureTimes((short) 1, "Howard");
		for (Time time : times)
			trip.addDepartureTime(new StopDepartureTime("t" + time.getTotalSeconds(), time));
		return trip;
	}

	@Test
	public void displaysPastNextAndLaterDepartures() {
		TripDepartureTimes trip = trip(new Time(11, 50, 0), new Time(12, 2, 10), new Time(13, 0, 0), new Time(12, 30, 0));
		// At noon, 11:50 is past and 12:02:10 is next, 130 s away and shown as 2 min. The rest
		// keep insertion order, each followed by two spaces.
		assertEquals(Arrays.asList("11:50", "12:02(2 min)", "13:00  12:30  "), trip.getDepartureTime(NOON, "min").second);
		assertSame(trip.getRouteDepartureTimes().get(1), trip.getDepartureTime(NOON, "min").first);
		assertEquals(Arrays.asList("11:50am", "12:02pm(2 min)", "1:00pm  12:30pm  "),
				trip.getDepartureTime(NOON, "min", new SimpleDateFormat("h:mm a", Locale.US)).second);
		// getDepatureTimes keeps insertion order, while getDepartureTimes below sorts.
		assertEquals("[11:50, 12:02, 13:00, 12:30]", trip.getDepatureTimes(NOON).toString());
		assertEquals("[11:50, 12:02, 12:30, 13:00]", trip.getDepartureTimes().toString());
	}

	@Test
	public void onlyDeparturesWithinFiveMinutesAreNext() {
		assertEquals(Arrays.asList("", "12:00( < 1 min)", ""), trip(new Time(12, 0, 40)).getDepartureTime(NOON, "min").second);
		TripDepartureTimes later = trip(new Time(12, 5, 0), new Time(12, 5, 0));
		// A departure exactly five minutes away is not next, so both 12:05 departures count as
		// later.
		assertEquals(Arrays.asList("", "", "12:05  12:05  "), later.getDepartureTime(NOON, "min").second);
		assertNull(later.getDepatureTimes(NOON).get(1));
		// Two equal times leave one entry here, yet size after join counts every added departure:
		// 2 + 1 = 3.
		assertEquals(1, later.getDepartureTimes().size());
		later.join(trip(new Time(13, 0, 0)));
		assertEquals(3, later.size());
	}
}
