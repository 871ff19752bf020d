package com.selsalin.nextbus.ui;

import com.selsalin.nextbus.data.Stop;

/**
 * How the app names a stop.
 */
public interface IStopDisplay {
	String getDisplay(Stop stop, int direction);
}
