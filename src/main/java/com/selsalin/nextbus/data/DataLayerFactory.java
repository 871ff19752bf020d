package com.selsalin.nextbus.data;

import android.content.Context;

public class DataLayerFactory {
	private static DataAccessLayer dataAccessLayer;
	private static Context dataAccessLayerContext;

	// One for the application, so that it shares one database connection
	public static synchronized DataAccessLayer getDataAccessLayer(Context context) {
		Context appContext = context.getApplicationContext();
		if (dataAccessLayerContext != appContext) {
			dataAccessLayer = new DataAccessLayer(appContext);
			dataAccessLayerContext = appContext;
		}
		return dataAccessLayer;
	}
}
