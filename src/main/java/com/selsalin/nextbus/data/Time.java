/*
 * Represents a time of day as one count of seconds, with hour, minute and second derived from it
 * on each read. Construction from a Date keeps only the local clock fields. Ordering, before,
 * after(Time) and hashCode use the raw seconds, while after(Date) compares only hour and minute.
 * Values past a day, or below zero after addSeconds, are stored unchanged.
 */
package com.selsalin.nextbus.data;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Time implements Comparable<Time> {
	private int seconds;
	
	public Time(int seconds) {
		this.seconds = seconds;
	}
	
	public Time(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		seconds = cal.get(Calendar.HOUR_OF_DAY) * 3600 + 
				  cal.get(Calendar.MINUTE) * 60 +
				  cal.get(Calendar.SECOND);
	}
	
	/**
	 * Time in 24hr format (ie hours are between 0-23).
	 * @param hours integer between 0-23
	 * @param minutes 0-59
	 * @param seconds 0-59
	 */
	public Time(int hours, int minutes, int seconds) {
		this.seconds = hours * 3600 + minutes * 60 + seconds;
	}
	
	public int getSecond() {
		return seconds % 60;
	}
	
	public int getHour() {
		return seconds / 3600;
	}
	
	public int getMin() {
		return (seconds % 3600) / 60;
	}
	
	public int getTotalSeconds() {
		return seconds;
	}
	
	/**
	 * Integer division, so 150 seconds gives 2. The guard also turns negative values into 0, so
	 * -90 gives 0 where plain division would give -1.
	 */
	public int getTotalMinutes() {
		if (seconds < 60)
			return 0;
		return seconds / 60;
	}
	
	public boolean before(Time other) {
		return seconds < other.seconds;
	}
	
	public boolean after(Time other) {
		return seconds > other.seconds;
	}
	
	/**
	 * Seconds and the calendar date are ignored, so 08:30:45 is not after a Date at 08:30:10.
	 */
	public boolean after(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int hr = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		if (getHour() > hr)
			return true;
		else if (getHour() == hr)
			return getMin() > min;
		else
			return false;
	}
	
	@Override
	public String toString() {
		return String.format("%02d:%02d", getHour(), getMin());
	}
	
	public String toString(DateFormat fmt) {
		Calendar cal = Calendar.getInstance();
		// Places the hour and minute on today's date so the DateFormat can render them. The output
		// is then lowercased with its spaces removed, so a format that produces "8:05 PM" yields
		// "8:05pm".
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), getHour(), getMin());
		Date d = new Date(cal.getTimeInMillis());
		return fmt.format(d).toLowerCase(Locale.ROOT).replace(" ", "");
	}
	
	@Override
	public int compareTo(Time other) {
		return seconds - other.seconds;
	}

	public void addSeconds(int seconds) {
		this.seconds += seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	@Override
	public int hashCode() {
		return seconds;
	}
}
