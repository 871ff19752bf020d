/*
 * Shows a transit route on a Google map with its stops, live vehicle positions and a panel giving
 * the distance and arrival time at the chosen stop. Start-up runs in a chain: onCreate, then the
 * asynchronous map callback, then populateControls. populateControls loads the route and its stops
 * through StopsRequest, draws them, and then starts the vehicle fetches. Vehicles are fetched once
 * right away, then on a timer that onStart starts and onStop cancels; each result passes through
 * drawVehicles to updateInformationBoard. The background requests read and write the activity's
 * fields route, stops, selectedStop, tripDirections and agentCode, and a vehicle fetch returns
 * null until agentCode and route are both set.
 */
package com.selsalin.nextbus.lib.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.selsalin.nextbus.data.DataAccessLayer;
import com.selsalin.nextbus.data.DataLayerFactory;
import com.selsalin.nextbus.data.GeoCoordinate;
import com.selsalin.nextbus.data.Route;
import com.selsalin.nextbus.data.RouteDepartureTimes;
import com.selsalin.nextbus.data.ServiceAlert;
import com.selsalin.nextbus.data.Stop;
import com.selsalin.nextbus.data.Time;
import com.selsalin.nextbus.data.VehicleLocation;
import com.selsalin.nextbus.data.VehicleLocations;
import com.selsalin.nextbus.lib.R;
import com.selsalin.nextbus.realtime.AbstractRtServiceFactory;
import com.selsalin.nextbus.realtime.IBusAlertService;
import com.selsalin.nextbus.realtime.IRealTimeBusService;
import com.selsalin.nextbus.realtime.ITripUpdateService;
import com.selsalin.nextbus.realtime.RtServiceFactoryBuilder;
import com.selsalin.nextbus.ui.GuiRenderHelper;
import com.selsalin.nextbus.ui.IRouteDisplay;
import com.selsalin.nextbus.utils.AdMobHelper;
import com.selsalin.nextbus.utils.AnalyticsHelper;
import com.selsalin.nextbus.utils.AppProperties;
import com.selsalin.nextbus.utils.RouteDisplayFactory;
import com.selsalin.nextbus.utils.TaskRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;

public class VehicleLocationActivity extends AppCompatActivity {
    private static final String TAG = VehicleLocationActivity.class.getName();
    public static final int REFRESH_PERIOD = 5000; // in milliseconds, once every 5 seconds
    /**
     * Runs every background request and the periodic vehicle timer; results come back to the
     * callbacks passed to executeAsync.
     */
    private final TaskRunner taskRunner = new TaskRunner();
    /**
     * Stop pin markers filled by GuiRenderHelper.drawStopPins; cleared together with the map on
     * each stop redraw so it only holds current pins.
     */
    private final Map<Integer, Marker> gmapMarkers = new HashMap<>();
    /**
     * Both ids default to 0 when the launching intent carries no extra.
     */
    private int routeId = 0;
    private int stopId = 0;
    private Route route;
    private List<Stop> stops;
    /**
     * Written by StopsRequest; used there to gather stops and passed to the real-time vehicle
     * lookup.
     */
    private Set<Integer> tripDirections;
    /**
     * Loaded from stopId by StopsRequest; when null, moveCamera fits every stop instead of zooming
     * to one.
     */
    private Stop selectedStop;
    /**
     * Stays null until StopsRequest finishes, and VehicleLocationRequest returns null while it is.
     */
    private String agentCode;
    private AnalyticsHelper analyticsHelper;
    private GoogleMap gmap;
    /**
     * Handle to the periodic refresh so onStop can cancel it and populateControls can replace it.
     */
    private ScheduledFuture<?> scheduledVehicleRefreshTask;
    /**
     * Vehicle markers from the last draw, kept so the next draw can remove them before placing new
     * ones.
     */
    private final List<Marker> vehicleMarkers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_location);
        // Show AdMob, if necessary
        AdView adView = AdMobHelper.createAdView(this, AppProperties.getInstance(this).getVehicleLocationAdMobId());
        // createAdView may return null, in which case no ad is added and the container stays
        // empty.
        if (adView != null) {
            FrameLayout adViewContainer = findViewById(R.id.ads_map);
            adViewContainer.addView(adView);
        }
        // Retrieve Route and Stop Ids passed by the Activity
        routeId = getIntent().getIntExtra("ROUTE_ID", 0);
        stopId = getIntent().getIntExtra("STOP_ID", 0);
        analyticsHelper = AnalyticsHelper.getInstance(this);
        analyticsHelper.logScreenViewEvent(routeId, stopId);

        // All data loading waits for the map, because the drawing steps use gmap and would fail
        // while it is null.
        initGoogleMap();
    }

    private void initGoogleMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Without the map fragment nothing is loaded, so route stays null and every timer tick's
        // fetch returns null.
        if (mapFragment == null) {
            return;
        }
        mapFragment.getMapAsync(googleMap -> {
            gmap = googleMap;
            gmap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            gmap.getUiSettings().setZoomControlsEnabled(true);
            // Set map style
            gmap.setMapStyle(MapStyleOptions
                    .loadRawResourceStyle(this, R.raw.gmap_style));
            // Runs only after gmap is assigned, since moveCamera and drawStopsOnMap call it
            // directly.
            populateControls();
        });

    }


    private void drawStopsOnMap(List<Stop> stopList) {
        // Always clear the map before drawing bus stops
        gmap.clear();
        // gmap.clear also removes any vehicle markers already on the map; they come back on the
        // next vehicle draw.
        gmapMarkers.clear();
        if ((stopList != null) && (!stopList.isEmpty())) {
            GuiRenderHelper.drawStopPins(this, gmap, stopList, selectedStop, gmapMarkers, true);
        }
    }

    private void populateControls() {
        taskRunner.executeAsync(new StopsRequest(this, routeId, stopId), (result) -> {
            // A null result leaves the map empty, and vehicle fetches keep returning null because
            // route is never set.
            if (result == null) return;

            route = result.route;

            Log.d(TAG, "populateControls: number of stops returned = " + result.stops.size());

            // Uses result.stops directly, so the camera moves before the stops field is assigned.
            moveCamera(result.stops);
            stops = result.stops;

            drawStopsOnMap(result.stops);

            // Fetch vehicles once right away, then again on the timer. Replace the timer started in
            // onStart, unless onStop has cancelled it, so that at most one periodic refresh runs.
            taskRunner.executeAsync(new VehicleLocationRequest(), this::drawVehicles, this::vehicleLocationRequestFailed);
            // If onStop has already cancelled the timer, no new one is scheduled here, so a
            // stopped activity does not resume polling.
            if (scheduledVehicleRefreshTask != null && !scheduledVehicleRefreshTask.isCancelled()) {
                scheduledVehicleRefreshTask.cancel(true);
                // Get real-time vehicle locations every 5 seconds
                scheduledVehicleRefreshTask = taskRunner.schedulePeriodicTimer(new VehicleLocationRefresherRequest(), REFRESH_PERIOD, REFRESH_PERIOD);
            }

            // Check and display service alert if there are any
            taskRunner.executeAsync(new ServiceAlertRequest(), serviceAlert -> {
                if (serviceAlert == null) {
                    Log.d(TAG, "populateControls: No service alerts found.");
                    return;
                }
                // Only the alert text is shown, as a long toast.
                Toast.makeText(this, serviceAlert.getText(), Toast.LENGTH_LONG).show();
            });
        });
    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible; ticks that fire before the stop load ends
        // return null and draw nothing.
        scheduledVehicleRefreshTask = taskRunner.schedulePeriodicTimer(new VehicleLocationRefresherRequest(), REFRESH_PERIOD);
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (scheduledVehicleRefreshTask != null) {
            // cancel(true) may also interrupt a tick that is running.
            scheduledVehicleRefreshTask.cancel(true);
        }
        super.onStop();
    }

    protected void vehicleLocationRequestFailed(Throwable throwable) {
    }

    protected void drawVehicles(Pair<VehicleLocations, RouteDepartureTimes> vehicleAndScheduleTimes) {
        // A null schedule comes back when the route has no vehicle position service; the method
        // then returns before touching the map or panel.
        if (vehicleAndScheduleTimes == null || vehicleAndScheduleTimes.second == null) return;
        VehicleLocations vehicleLocations = vehicleAndScheduleTimes.first;
        // When the real-time lookup failed or gave nothing, the old vehicle markers stay on the
        // map and the panel falls back to the scheduled time.
        if (vehicleLocations == null) {
            updateInformationBoard(null, vehicleAndScheduleTimes.second);
            return;
        }
        // Remove markers from Google Map first before re-rendering them with new location
        for (Marker marker : vehicleMarkers) {
            marker.remove();
        }
        vehicleMarkers.clear();
        // Keep a copy of the closest vehicle for Distance and Estimated Arrival Time
        VehicleLocation closestVehicle = vehicleLocations.getClosestVehicleInfo(new Date(), stops, selectedStop, vehicleAndScheduleTimes.second);
        for (VehicleLocation location : vehicleLocations.getLocations()) {
            Marker marker = GuiRenderHelper.drawVehicle(this, gmap, location);
            // A null marker is skipped, so the list only holds markers that were really placed.
            if (marker != null) {
                vehicleMarkers.add(marker);
            }
        }
        updateInformationBoard(closestVehicle, vehicleAndScheduleTimes.second);
    }

    private void showDistanceAndStop() {
        // Resets the distance and upcoming-bus values to a dash before each panel update writes
        // new values.
        int[] textViewIds = new int[]{R.id.txtDistanceValue, R.id.upcomingBusValue};
        for (int textViewId : textViewIds) {
            TextView textView = findViewById(textViewId);
            if (textView != null) {
                textView.setText(R.string.dash);
            }
        }
    }

    private void showDistanceValue(boolean show) {
        // Hides both the distance label and its value; this file only calls it with false.
        int[] textViewIds = new int[]{R.id.txtDistance, R.id.txtDistanceValue};
        for (int textViewId : textViewIds) {
            TextView textView = findViewById(textViewId);
            if (textView != null) {
                textView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The panel background is rebuilt on every refresh at alpha 200 of 255.
     */
    private void updateInformationBoard(VehicleLocation vehicleLocation, RouteDepartureTimes departureTimes) {
        View panelView = findViewById(R.id.bus_detail_panel);
        // The panel is made visible on the first update that reaches this method.
        panelView.setVisibility(View.VISIBLE);

        ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel()
                .toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, 15)
                .build();
        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        shapeDrawable.setFillColor(ColorStateList.valueOf(Color.WHITE));
        shapeDrawable.setAlpha(200);
        ViewCompat.setBackground(panelView, shapeDrawable);


        // Display route information and destination
        TextView routeView = findViewById(R.id.txtRoute);
        IRouteDisplay routeDisplay = RouteDisplayFactory.createRouteDisplay(this);
        // With no route display available, the route text view is left as it is.
        if (routeDisplay != null) {
            routeDisplay.renderRouteView(route, null, routeView, null);
        }

        if (selectedStop != null) {
            ((TextView)findViewById(R.id.txtStopValue)).setText(selectedStop.getName());
        }

        // Get the real time translator handler.
        AbstractRtServiceFactory rtServiceFactory = RtServiceFactoryBuilder.create(this);
        // If either service is missing, the method stops after the route and stop, and the
        // distance and arrival fields keep their previous text.
        if (rtServiceFactory == null)  return;
        IRealTimeBusService rtBusService = rtServiceFactory.createVehiclePositionService(route);
        if (rtBusService == null) return;
        // Display Distance only if it's applicable for this route.
        boolean shouldDisplayDistance = rtBusService.getVehicleHandler().displayDistanceTextInGUI();
        if (!shouldDisplayDistance) {
            showDistanceValue(false);
        }


        // No closest vehicle means no real-time position, so the next scheduled time is shown
        // instead.
        if (vehicleLocation == null) {
            showDistanceAndStop();
            TextView estArrivalTimeView = findViewById(R.id.txtEstArrivalTimeValue);
            GuiRenderHelper.setRoundedCorner(estArrivalTimeView, getColorStateList(R.color.round_text));
            Time nextScheduledTime = departureTimes.getImmediateNextScheduledTimeWhenNoRealTimeInfoAvailable();
            // A null scheduled time is shown as the no-service message rather than a time.
            if (nextScheduledTime == null) {
                estArrivalTimeView.setText(R.string.no_service_available);
            } else {
                // Formatted with the device's time format, so the same time can read as 12-hour or
                // 24-hour.
                estArrivalTimeView.setText(nextScheduledTime.toString(DateFormat.getTimeFormat(getApplicationContext())));
            }
        } else {
            // Display distance from selected stop value.
            showDistanceAndStop();
            TextView distanceView = findViewById(R.id.txtDistanceValue);
            GuiRenderHelper.setRoundedCorner(distanceView, getColorStateList(R.color.round_text));
            distanceView.setTextColor(getColorStateList(R.color.primaryText));
            // The distance is shown only for a vehicle heading toward the selected stop; otherwise
            // it stays a dash.
            if (vehicleLocation.isThisVehicleApproachSelectedStop()) {
                distanceView.setText(GuiRenderHelper.getDistance(this, vehicleLocation.getDistanceFromSelectedStop()));
            } else {
                distanceView.setText(R.string.dash);
            }

            TextView estArrivalTimeView = findViewById(R.id.txtEstArrivalTimeValue);
            GuiRenderHelper.setRoundedCorner(estArrivalTimeView, getColorStateList(R.color.round_text));
            if (vehicleLocation.getEstimatedArrivalTime() == null) {
                estArrivalTimeView.setText(R.string.dash);
            } else {
                // If no realtime trip update, then estimated time is the resultant calculated.
                estArrivalTimeView.setText(vehicleLocation.getEstimatedArrivalTime().toString());
                // Next, we want to check on the realtime trip update service for better estimated time
                ITripUpdateService tripUpdateService = rtServiceFactory.createTripUpdateService();
                if (tripUpdateService != null) {
                    List<Time> tripUpdateTimes = tripUpdateService.getTripUpdateTimeList(route, selectedStop);
                    if ((tripUpdateTimes != null) && !(tripUpdateTimes.isEmpty())) {
                        // The first trip update time replaces the computed estimate when the list
                        // is not empty.
                        estArrivalTimeView.setText(tripUpdateTimes.get(0).toString());
                    }
                }
            }

        }

    }


    private Pair<GeoCoordinate, GeoCoordinate> getStopBounds(List<Stop> stops) {
        // Starts the minimums high and the maximums low so the first stop sets all four; stops at
        // latitudes 100 and 300 and longitudes -50 and 20 give corners (100, -50) and (300, 20).
        int minLat = Integer.MAX_VALUE;
        int maxLat = Integer.MIN_VALUE + 1;
        int minLong = Integer.MAX_VALUE;
        int maxLong = Integer.MIN_VALUE + 1;
        for (Stop stop : stops) {
            GeoCoordinate geoCoordinate = stop.toCoordinate();
            minLat = Math.min(geoCoordinate.getLatitude(), minLat);
            minLong = Math.min(geoCoordinate.getLongtitude(), minLong);

            maxLat = Math.max(geoCoordinate.getLatitude(), maxLat);
            maxLong = Math.max(geoCoordinate.getLongtitude(), maxLong);
        }
        GeoCoordinate minCoordinate = new GeoCoordinate(minLat, minLong);
        GeoCoordinate maxCoordinate = new GeoCoordinate(maxLat, maxLong);
        // With an empty list the corners stay at their start values, which is why moveCamera
        // returns early on an empty list.
        return Pair.create(minCoordinate, maxCoordinate);
    }

    private void moveCamera(List<Stop> stops) {
        // With no stops the camera is left where it is.
        if (stops.size() <= 0) return;
        if (selectedStop == null) {
            Pair<GeoCoordinate, GeoCoordinate> bounds = getStopBounds(stops);
            LatLngBounds latLngBounds = new LatLngBounds(new LatLng(bounds.first.getGeoLatitude(), bounds.first.getGeoLongtitude()),
                    new LatLng(bounds.second.getGeoLatitude(), bounds.second.getGeoLongtitude()));
            // Fits the box around all stops with 50 pixels of padding at the edges.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 50);
            gmap.moveCamera(cameraUpdate);
        } else {
            GeoCoordinate geoCoordinate = selectedStop.toCoordinate();
            // Centres on the selected stop at a fixed zoom of 14 instead of fitting the whole
            // route.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(geoCoordinate.getGeoLatitude(), geoCoordinate.getGeoLongtitude()), 14);
            gmap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Carries StopsRequest's results back to the populateControls callback; stops starts as null
     * and call replaces it with a list.
     */
    private static class Result {
        Route route;
        Stop selectedStop;
        List<Stop> stops = null;
    }

    /**
     * Being an inner class, it also writes tripDirections, selectedStop and agentCode straight
     * into the activity while it runs, not only through Result.
     */
    private class StopsRequest implements Callable<Result> {
        private final Context context;
        private final int routeId;
        private final int stopId;

        public StopsRequest(Context context, int routeId, int stopId) {
            this.context = context;
            this.routeId = routeId;
            this.stopId = stopId;
        }

        @Override
        public Result call() throws Exception {
            Result result = new Result();
            DataAccessLayer dataLayer = DataLayerFactory.getDataAccessLayer(context);
            // Get the trip directions of the route that serve the selected stop
            tripDirections = dataLayer.getTripDirectionsForRouteAndStop(routeId, stopId);
            // Combine the stops of every direction, each in sequence order
            result.stops = new ArrayList<>();
            // Directions follow the set's iteration order, and a stop served in more than one
            // direction is added once for each.
            for (int direction : tripDirections) {
                List<Stop> stopsForDirection = dataLayer.getStopsOrderedBySequence(routeId, direction);
                result.stops.addAll(stopsForDirection);
            }
            // Get the Route object
            result.route = dataLayer.getRoute(routeId);
            // Get the selected Stop
            result.selectedStop = dataLayer.getStop(stopId);
            // Assigned here, not in the callback, so the panel and vehicle fetch can use it as
            // soon as this request has run.
            selectedStop = result.selectedStop;
            // Get the agent (Transit Authority) code, which the vehicle location request needs.
            agentCode = dataLayer.getAgentOrigCode(result.route.getAgentId());
            return result;
        }
    }

    private class VehicleLocationRefresherRequest implements Runnable {

        @Override
        public void run() {
            // Each tick starts a new fetch with no failure callback, and its result takes the same
            // drawVehicles path as the first fetch.
            taskRunner.executeAsync(new VehicleLocationRequest(), VehicleLocationActivity.this::drawVehicles);
        }
    }

    private class VehicleLocationRequest implements Callable<Pair<VehicleLocations, RouteDepartureTimes>> {
        public VehicleLocationRequest() {
        }

        @Override
        public Pair<VehicleLocations, RouteDepartureTimes> call() throws Exception {
            // Returning null makes drawVehicles do nothing, which covers ticks that run before the
            // stop load has finished.
            if ((agentCode == null) || (route == null)) return null;
            AbstractRtServiceFactory rtServiceFactory = RtServiceFactoryBuilder.create(VehicleLocationActivity.this);
            IRealTimeBusService realTimeBusService = rtServiceFactory.createVehiclePositionService(route) ;
            if (realTimeBusService == null) {
                // A pair with a null schedule makes drawVehicles return without drawing.
                return Pair.create(new VehicleLocations(null), null);
            }


            VehicleLocations vehicleLocations = null;
            // A failing lookup is logged and reported but does not stop the method, so the
            // schedule is still returned with null vehicle locations.
            try {
                vehicleLocations = realTimeBusService.getRealTimeVehicleLocation(agentCode,
                        route, tripDirections, stops);
            } catch (Throwable t) {
                Log.e(TAG, "call: getRealTimeVehicleLocation failed", t);
                analyticsHelper.logException("getRealTimeVehicleLocation", t);
            }

            DataAccessLayer dal = DataLayerFactory.getDataAccessLayer(VehicleLocationActivity.this);
            // The schedule is looked up for the selected stop at the current time on every fetch.
            RouteDepartureTimes routeDepatureTimes = dal.getRouteDepartureTimeWithOneSchedulePassed(route, selectedStop, new Date());

            // Combine the scheduled time with the realtime trip update if we have them.
            ITripUpdateService tripUpdateService = rtServiceFactory.createTripUpdateService();
            if (tripUpdateService != null) {
                // Real-time trip updates are merged into the schedule only when the factory
                // provides a trip update service.
                routeDepatureTimes.combineWithRealtimeTripUpdates(tripUpdateService.getTripUpdateTime(route, selectedStop));
            }

            return Pair.create(vehicleLocations, routeDepatureTimes);
        }
    }

    private class ServiceAlertRequest implements Callable<ServiceAlert> {
        @Override
        public ServiceAlert call() throws Exception {
            AbstractRtServiceFactory alertServiceFactory = RtServiceFactoryBuilder.create(VehicleLocationActivity.this);
            IBusAlertService alertService = alertServiceFactory.createAlertService();
            // Returns the route's alert, or null when there is no alert service, which the
            // populateControls callback logs.
            if (alertService != null) {
                return alertService.getAlert(route);
            }
            return null;
        }
    }
}
