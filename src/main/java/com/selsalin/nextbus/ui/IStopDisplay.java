/*
 * Gives the label for a stop in a direction.
 */
package com.selsalin.nextbus.ui;

import com.selsalin.nextbus.data.Stop;

public interface IStopDisplay {
	String getDisplay(Stop stop, int direction);
}
