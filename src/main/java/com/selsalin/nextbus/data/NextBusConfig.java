package com.selsalin.nextbus.data;

public class NextBusConfig {
	/**
	 * A departure closer than this many seconds is shown as the one coming next.
	 */
	public static int comingMinSeconds() {
		return 5 * 60;
	}
}
