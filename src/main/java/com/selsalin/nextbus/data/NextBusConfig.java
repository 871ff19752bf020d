package com.selsalin.nextbus.data;

public class NextBusConfig {
	// A departure closer than this is shown as the next one.
	public static int comingMinSeconds() {
		return 5 * 60;
	}
}
