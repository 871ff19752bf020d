package com.selsalin.nextbus.data;

import android.content.Context;

public class DataLayerFactory {
	private static DataAccessLayer dataAccessLayer;
	private static Context dataAccessLayerContext;

	/**
	 * One data layer for the application, so that its database connection is shared.
	 */
	public static synchronized DataAccessLayer getDataAccessLayer(Context context) {
		Context appContext = context.getApplicationContext();
		if (dataAccessLayerContext != appContext) {
			dataAccessLayer = new DataAccessLayer(appContext);
			dataAccessLayerContext = appContext;
		}
		return dataAccessLayer;
	}
}
