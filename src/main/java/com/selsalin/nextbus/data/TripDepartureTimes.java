/*
 * Holds the departures of one trip, identified by service id and head sign, and splits them for
 * display around a given moment. The getDepartureTime overloads and getDepatureTimes walk the
 * stored departures in order. Each departure becomes past, the imminent next one, or later, based
 * on its seconds from now and the configured coming window. Service text is set separately and
 * plays no part in that split, and join appends another trip's departures.
 */
package com.selsalin.nextbus.data;

import android.util.Pair;

import com.selsalin.nextbus.DepatureTimeDisplay;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class TripDepartureTimes {

	private String serviceWeek;
	private String serviceRange;
	
	public TripDepartureTimes(short serviceId, String headSign) {
		_serviceId = serviceId;
		_headSign = headSign;
	}
	
	public void addDepartureTime(StopDepartureTime departureTime) {
		_departureTimes.add(departureTime);
	}
	
	public RouteDepartureTimes getRouteDepartureTimes() {
		return _departureTimes;
	}
	
	public String getTripHeadSign() {
		return _headSign;
	}
	
	public short getServiceId() {
		return _serviceId;
	}
	
	/**
	 * Collecting into a TreeSet sorts the result by Time and keeps equal times only once.
	 */
	public List<Time> getDepartureTimes() {
		TreeSet<Time> times = new TreeSet<>();
		for (StopDepartureTime dt : _departureTimes) {
			times.add(dt.getDepartureTime());
		}
		return new ArrayList<>(times);
	}
	
	/**
	 * Builds three strings: the last departure at or before now in iteration order, the next
	 * departure with its countdown, and the later departures each followed by two spaces. The next
	 * departure appears only if it falls inside the coming window, and the pair's first item is
	 * that departure or null. With a 600-second window, a departure 150 seconds away reads 2 plus
	 * the minutes word, and one 45 seconds away reads < 1.
	 */
	public Pair<StopDepartureTime, ArrayList<String>> getDepartureTime(Date now, String minutes, DateFormat fmt) {
		ArrayList<String> times = new ArrayList<>(3);
		StringBuilder nextTime = new StringBuilder();
		StringBuilder theRest = new StringBuilder();
		StopDepartureTime sdt = null;
		boolean foundFirst = false;
		String prev = "";
		for (StopDepartureTime t : _departureTimes) {
			int seconds = t.getDepartureInSeconds(now);
			String displayTime = t.getDepartureTime().toString(fmt);
			if (seconds <= 0)
				prev = displayTime;
			if (seconds > 0) {
				if (foundFirst == false) {
					foundFirst = true;
					// Only the first future departure can be highlighted. If it lies outside the
					// window it joins the rest instead, and nothing is highlighted.
					if (seconds < NextBusConfig.comingMinSeconds()) {
						sdt = t;
						Time timeUntil = new Time(seconds);
						nextTime.append(displayTime).
								append('(');
						     if (timeUntil.getMin() <= 0)
								 nextTime.append(" < 1 ").append(minutes);
								 else nextTime.append(timeUntil.getMin()).append(" ").append(minutes);
						nextTime.append(')');
					}
					else {
						theRest.append(displayTime).append("  ");
					}
				}
				else
					theRest.append(displayTime).append("  ");
			}
		}
		times.add(prev);
		times.add(nextTime.toString());
		times.add(theRest.toString());
		return new Pair<>(sdt, times);
	}
	
	/**
	 * Same split as the overload above, but each time is shown by Time.toString as zero-padded
	 * hours and minutes.
	 */
	public Pair<StopDepartureTime, ArrayList<String>> getDepartureTime(Date now, String minutes) {
		ArrayList<String> times = new ArrayList<>(3);
		StringBuilder nextTime = new StringBuilder();
		StringBuilder theRest = new StringBuilder();
		StopDepartureTime sdt = null;
		boolean foundFirst = false;
		String prev = "";
		for (StopDepartureTime t : _departureTimes) {
			int seconds = t.getDepartureInSeconds(now);
			String displayTime = t.getDepartureTime().toString();
			if (seconds <= 0)
				prev = displayTime;
			if (seconds > 0) {
				if (foundFirst == false) {
					foundFirst = true;
					if (seconds < NextBusConfig.comingMinSeconds()) {
						sdt = t;
						Time timeUntil = new Time(seconds);
						nextTime.append(displayTime).
								append('(');
						     if (timeUntil.getMin() <= 0)
								 nextTime.append(" < 1 ").append(minutes);
								 else nextTime.append(timeUntil.getMin()).append(" ").append(minutes);
						nextTime.append(')');
					}
					else {
						theRest.append(displayTime).append("  ");
					}
				}
				else
					theRest.append(displayTime).append("  ");
			}
		}
		times.add(prev);
		times.add(nextTime.toString());
		times.add(theRest.toString());
		return new Pair<>(sdt, times);
	}
	
	/**
	 * Index 0 holds the last past departure and index 1 the next one within the window. Either may
	 * be null, and later departures follow from index 2.
	 */
	public ArrayList<DepatureTimeDisplay> getDepatureTimes(Date now) {
		ArrayList<DepatureTimeDisplay> times = new ArrayList<>();
		DepatureTimeDisplay prev = null;
		DepatureTimeDisplay next = null;
		boolean foundFirst = false;
		for (StopDepartureTime t : _departureTimes) {
			int seconds = t.getDepartureInSeconds(now);
			if (seconds <= 0) {
				prev = new DepatureTimeDisplay(t);
			}
			if (seconds > 0) {
				if (foundFirst == false) {
					foundFirst = true;
					if (seconds < NextBusConfig.comingMinSeconds()) {
						next = new DepatureTimeDisplay(t);						
					}
					else {
						times.add(new DepatureTimeDisplay(t));
					}
				}
				else
					times.add(new DepatureTimeDisplay(t));
			}
		}
		times.add(0, prev);
		times.add(1, next);
		return times;
	}
	
	public int size() {
		return _departureTimes.size();
	}
	
	@Override
	public String toString() {
		return _headSign + " -- " + _departureTimes.toString();
	}
	
	/**
	 * Used only as an iterable, appendable collection of StopDepartureTime.
	 */
	private final RouteDepartureTimes _departureTimes = new RouteDepartureTimes(0, 0);
	private final short _serviceId;
	private final String _headSign;

	public void setServiceText(String serviceWeek, String serviceRange) {
		this.serviceWeek = serviceWeek;
		this.serviceRange = serviceRange;
	}

	public String getServiceWeek() {
		return serviceWeek;
	}

	public String getServiceRange() {
		return serviceRange;
	}

	/**
	 * Appends without sorting or removing duplicates, so the split methods see the joined
	 * departures after this trip's own.
	 */
	public void join(TripDepartureTimes tdt2) {
		for (StopDepartureTime t2 : tdt2.getRouteDepartureTimes()) {
			_departureTimes.add(t2);
		}
	}

}
