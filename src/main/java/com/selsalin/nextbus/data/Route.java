/*
 * Holds a route's database id, its agency id and the two names that route views display.
 */
package com.selsalin.nextbus.data;

public class Route {
	private final int id;
	/**
	 * Matches agency_id in the schedule and is what the agency icon selector is given.
	 */
	private final int agentId;
	private final String shortName;
	private final String longName;

	// shortName: the route's number, its route id in the feeds
	public Route(int id, int agentId, String shortName, String longName) {
		this.id = id;
		this.agentId = agentId;
		this.shortName = shortName;
		this.longName = longName;
	}

	public int getId() {
		return id;
	}

	public int getAgentId() {
		return agentId;
	}

	public String getShortName() {
		return shortName;
	}

	public String getLongName() {
		return longName;
	}
}
