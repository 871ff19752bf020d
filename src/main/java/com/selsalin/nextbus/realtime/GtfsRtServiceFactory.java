/*
 * Serves vehicle positions, trip updates and alerts from GTFS-realtime protocol buffer feeds, and
 * the one object acts both as factory and as each service it returns. Each lookup downloads its
 * feed afresh through fetch and keeps only entities whose route id equals the route's short name.
 * The trip update and alert factories return this only when the settings hold that feed's address.
 * The vehicle factory always returns it, and the vehicle lookup returns null when the agency has
 * no vehicle feed. Trip update failures are logged and give an empty map, while vehicle and alert
 * failures reach the caller as IOException.
 */
package com.selsalin.nextbus.realtime;

import android.util.Log;

import com.google.transit.realtime.GtfsRealtime.Alert;
import com.google.transit.realtime.GtfsRealtime.EntitySelector;
import com.google.transit.realtime.GtfsRealtime.FeedEntity;
import com.google.transit.realtime.GtfsRealtime.FeedMessage;
import com.google.transit.realtime.GtfsRealtime.TranslatedString;
import com.google.transit.realtime.GtfsRealtime.TripDescriptor;
import com.google.transit.realtime.GtfsRealtime.TripUpdate.StopTimeUpdate;
import com.google.transit.realtime.GtfsRealtime.VehiclePosition;
import com.selsalin.nextbus.data.GeoCoordinate;
import com.selsalin.nextbus.data.Route;
import com.selsalin.nextbus.data.ServiceAlert;
import com.selsalin.nextbus.data.Stop;
import com.selsalin.nextbus.data.Time;
import com.selsalin.nextbus.data.VehicleLocation;
import com.selsalin.nextbus.data.VehicleLocations;
import com.selsalin.nextbus.utils.AppProperties;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// GTFS-realtime feeds over HTTP, at the settings' addresses; feeds name routes by short name.
public class GtfsRtServiceFactory extends AbstractRtServiceFactory
		implements IRealTimeBusService, IRealTimeBusService.VehicleHandler, ITripUpdateService, IBusAlertService {
	private static final String TAG = GtfsRtServiceFactory.class.getName();
	private final AppProperties properties;

	public GtfsRtServiceFactory(AppProperties properties) {
		this.properties = properties;
	}

	@Override
	public IRealTimeBusService createVehiclePositionService(Route route) {
		// The same object serves every route, since the route is passed again to each lookup.
		return this;
	}

	@Override
	public ITripUpdateService createTripUpdateService() {
		// Returns null without a trip update address, so callers fall back to the schedule.
		return properties.getTripUpdateFeedUrl() == null ? null : this;
	}

	@Override
	public IBusAlertService createAlertService() {
		return properties.getAlertFeedUrl() == null ? null : this;
	}

	/**
	 * Downloads and parses the whole feed on each call. The stream is closed even when parsing
	 * fails, and an IOException from either step goes to the caller.
	 */
	private static FeedMessage fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return FeedMessage.parseFrom(in);
		}
	}

	@Override
	public VehicleHandler getVehicleHandler() {
		return this;
	}

	// Vehicle positions place every vehicle, so its distance can be shown.
	@Override
	public boolean displayDistanceTextInGUI() {
		return true;
	}

	@Override
	public VehicleLocations getRealTimeVehicleLocation(String agentCode, Route route, Set<Integer> directions, List<Stop> stops) throws IOException {
		// The address is looked up per agency code, so each agency can have its own vehicle feed.
		String url = properties.getVehicleFeedUrl(agentCode);
		if (url == null)
			return null;
		List<VehicleLocation> locations = new ArrayList<>();
		for (FeedEntity entity : fetch(url).getEntityList()) {
			// An entity without a vehicle gives protobuf's default message, whose hasPosition is
			// false, so such entities are skipped below.
			VehiclePosition vehicle = entity.getVehicle();
			TripDescriptor trip = vehicle.getTrip();
			// A vehicle without a direction id is kept whatever directions are asked for.
			if (vehicle.hasPosition() && route.getShortName().equals(trip.getRouteId())
					&& (!trip.hasDirectionId() || directions.contains(trip.getDirectionId())))
				locations.add(new VehicleLocation(vehicle.getVehicle().getId(), trip.getTripId(), new GeoCoordinate(
						Math.round(vehicle.getPosition().getLatitude() * 1E6f), Math.round(vehicle.getPosition().getLongitude() * 1E6f))));
		}
		return new VehicleLocations(locations);
	}

	@Override
	public Map<String, Time> getTripUpdateTime(Route route, Stop stop) {
		// The feed is fetched before the loop starts, so a failed download or parse leaves the map
		// empty, never partly filled.
		Map<String, Time> times = new HashMap<>();
		try {
			for (FeedEntity entity : fetch(properties.getTripUpdateFeedUrl()).getEntityList()) {
				TripDescriptor trip = entity.getTripUpdate().getTrip();
				for (StopTimeUpdate update : entity.getTripUpdate().getStopTimeUpdateList()) {
					// With no stop nothing matches, and the result is an empty map.
					if (route.getShortName().equals(trip.getRouteId()) && stop != null && update.getStopId().equals(stop.getOrigStopId()))
						times.put(trip.getTripId(), new Time(new Date(1000 * (update.hasDeparture() ? update.getDeparture() : update.getArrival()).getTime())));
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "getTripUpdateTime: trip update feed failed", e);
		}
		return times;
	}

	@Override
	public List<Time> getTripUpdateTimeList(Route route, Stop stop) {
		// Keeps only times after the current moment and sorts them ascending, relying on Time
		// being comparable.
		Time now = new Time(new Date());
		List<Time> times = new ArrayList<>();
		for (Time time : getTripUpdateTime(route, stop).values()) {
			if (time.after(now))
				times.add(time);
		}
		Collections.sort(times);
		return times;
	}

	@Override
	public ServiceAlert getAlert(Route route) throws IOException {
		// Returns the first alert whose informed entities name the route; any later alerts for it
		// are not returned.
		for (FeedEntity entity : fetch(properties.getAlertFeedUrl()).getEntityList()) {
			Alert alert = entity.getAlert();
			for (EntitySelector informed : alert.getInformedEntityList()) {
				if (route.getShortName().equals(informed.getRouteId()))
					return new ServiceAlert((text(alert.getHeaderText()) + "\n" + text(alert.getDescriptionText())).trim());
			}
		}
		return null;
	}

	private static String text(TranslatedString string) {
		// Takes the first translation whatever its language, and the empty string when there is
		// none.
		return string.getTranslationCount() == 0 ? "" : string.getTranslation(0).getText();
	}
}
