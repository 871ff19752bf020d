/*
 * Loads app.properties from the assets once and serves its values to the app. These include the
 * feed addresses, the ad unit id and the class names that createInstance builds by reflection.
 * getInstance must see a context the first time, and the settings are read only then.
 */
package com.selsalin.nextbus.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

// The app's settings (assets): its classes that the library uses, the ad unit id, the feeds.
public class AppProperties {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static AppProperties instance;
	private final Properties properties = new Properties();

	private AppProperties(Context context) {
		try (InputStream in = context.getAssets().open("app.properties")) {
			properties.load(in);
		} catch (IOException e) {
			// A missing or unreadable file fails at once as an unchecked exception, not later as
			// absent settings.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Synchronized so two threads cannot load the file twice; contexts passed after the first call
	 * are not used.
	 */
	public static synchronized AppProperties getInstance(Context context) {
		if (instance == null)
			instance = new AppProperties(context);
		return instance;
	}

	public String getVehicleLocationAdMobId() {
		return properties.getProperty("vehicleLocationAdMobId");
	}

	public String getVehicleFeedUrl(String agentCode) {
		// The key ends with the agency code, as in realtime.vehicles.ABC, and the result is null
		// when no such key exists.
		return properties.getProperty("realtime.vehicles." + agentCode);
	}

	public String getTripUpdateFeedUrl() {
		return properties.getProperty("realtime.tripUpdates");
	}

	public String getAlertFeedUrl() {
		return properties.getProperty("realtime.alerts");
	}

	// The app's class that the setting names, made with the context where it takes one.
	@SuppressWarnings("unchecked")
	public <T> T createInstance(String name, Context context) {
		// A missing setting gives a null class name, which Class.forName rejects with an
		// exception.
		String className = properties.getProperty(name);
		try {
			Class<?> type = Class.forName(className);
			try {
				// A public constructor taking a Context is preferred. The no-argument one is used
				// only when that constructor does not exist.
				return (T) type.getConstructor(Context.class).newInstance(context);
			} catch (NoSuchMethodException e) {
				return (T) type.getConstructor().newInstance();
			}
		} catch (ReflectiveOperationException e) {
			// Any reflection failure, including a failing constructor, becomes one unchecked
			// exception naming the class and the setting.
			throw new IllegalStateException("Cannot create " + className + " for " + name, e);
		}
	}
}
