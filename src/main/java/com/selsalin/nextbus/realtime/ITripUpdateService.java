package com.selsalin.nextbus.realtime;

import com.selsalin.nextbus.data.Route;
import com.selsalin.nextbus.data.Stop;
import com.selsalin.nextbus.data.Time;

import java.util.List;
import java.util.Map;

public interface ITripUpdateService {
	// Real-time times of the route's trips at the stop, by trip id
	Map<String, Time> getTripUpdateTime(Route route, Stop stop);

	// Those still to come, earliest first
	List<Time> getTripUpdateTimeList(Route route, Stop stop);
}
