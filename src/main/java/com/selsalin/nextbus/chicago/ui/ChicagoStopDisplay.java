/*
 * Labels a stop by its name, or an empty string for null; direction is ignored.
 */
package com.selsalin.nextbus.chicago.ui;

import com.selsalin.nextbus.data.Stop;
import com.selsalin.nextbus.ui.IStopDisplay;

public class ChicagoStopDisplay implements IStopDisplay {
	@Override
	public String getDisplay(Stop stop, int direction) {
		if (stop == null)
			return "";
		else 
			return stop.getName();
	}
}
