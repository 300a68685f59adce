/*
 * The backend stand-in's calls for live tracking of the selected vehicle: the user's vehicles, the
 * latest trip of a vehicle's tracker (all its points, or while it runs those after the app's
 * newest), and the tracker's latest battery voltage and fuel level readings.
 */
package backend;

import static backend.BackendServer.response;
import static backend.BackendServer.message;

import backend.BackendServer.Call;

import com.dratalin.autowiz.model.IncrementalTripSummaryBO;
import com.dratalin.autowiz.model.TripDetailsPointBO;
import com.dratalin.autowiz.model.Vehicle;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class TrackRoutes {

    /** A battery below this voltage is reported low. */
    static final double LOW_BATTERY_VOLTS = 11.8;
    /** A trip still to end whose newest point is older than this has lost its tracker's connection. */
    static final long CONNECTION_LOST_MILLIS = 2 * 60000L;

    private final BackendServer server;

    TrackRoutes(BackendServer server) {
        this.server = server;
        server.route("/rest/app/v1/getVehicleNames.json", this::vehicleNames);
        server.route("/rest/app/v2/getIncrementalTripSummary.json", this::tripSummary);
        server.route("/rest/app/v1/getVehicleBatteryVoltage.json", this::batteryVoltage);
        server.route("/rest/app/v1/getFuelTankLevel", this::fuelTankLevel);
    }

    /** The cars the user owns or follows, each with its tracker and whether the user owns it. */
    private Object vehicleNames(Call call) {
        JsonArray list = new JsonArray();
        for (State.Car car : server.state.carsOf(call.user)) {
            Vehicle vehicle = BackendServer.GSON.fromJson(car.details, Vehicle.class);
            vehicle.setId(car.id);
            vehicle.setVehicleName(car.name);
            vehicle.setVehicleType(car.type);
            vehicle.setObdDeviceId(car.deviceId);
            vehicle.setTripRecordStatus(car.tripRecordStatus);
            Data.Device device = car.deviceId == null ? null : server.data.device(car.deviceId);
            boolean owner = car.owner.equals(call.user);
            JsonObject entry = new JsonObject();
            entry.add("vehicle", BackendServer.GSON.toJsonTree(vehicle));
            entry.addProperty("vehicleName", car.name);
            entry.addProperty("devicePwd", owner && device != null ? device.password : null);
            entry.addProperty("owner", owner);
            list.add(entry);
        }
        return response(list);
    }

    /**
     * The vehicle's latest trip as far as its tracker has uploaded it: RUNNING while points are
     * still to come, CONNECTION_LOST when they have stopped coming, else COMPLETED. A running trip
     * asked with numPoints other than 0 gets only the points after latestTimeStamp.
     */
    private Object tripSummary(Call call) {
        long now = server.now();
        Data.Device device = device(call);
        List<Data.Trip> trips = device == null ? new ArrayList<>() : device.tripsUntil(server.data, now);
        if (trips.isEmpty()) {
            return message("responseMessages", "NoTripFound");
        }
        Data.Trip trip = trips.get(trips.size() - 1);
        List<Data.Point> points = trip.pointsUntil(server.data, now);
        Data.Point last = points.get(points.size() - 1);
        long lastTime = trip.time(server.data, last.t);
        String status = !trip.running(server.data, now) ? "COMPLETED"
                : now - lastTime > CONNECTION_LOST_MILLIS ? "CONNECTION_LOST" : "RUNNING";
        String numPoints = call.text("numPoints");
        String latest = call.text("latestTimeStamp");
        long after = "RUNNING".equals(status) && numPoints != null && !"0".equals(numPoints) && latest != null
                ? Long.parseLong(latest) : Long.MIN_VALUE;

        IncrementalTripSummaryBO summary = new IncrementalTripSummaryBO();
        summary.setTripId((int) trip.id);
        summary.setStatus(status);
        summary.setDistance(trip.distanceKm(server.data, now));
        summary.setTravelTime(trip.seconds(server.data, now) * 1000L);
        summary.setAvgSpeed(trip.averageSpeed(server.data, now));
        summary.setAlertCount(trip.alertsUntil(server.data, now).size());
        if (!"RUNNING".equals(status)) {
            summary.setDeviceStatus("COMPLETED".equals(status) ? 1 : 0);
            summary.setDeviceTime(lastTime);
        }
        ArrayList<TripDetailsPointBO> details = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            Data.Point point = points.get(i);
            long time = trip.time(server.data, point.t);
            if (time > after) {
                JsonObject json = new JsonObject();
                json.addProperty("id", trip.id * 1000 + i);
                json.addProperty("lat", point.lat);
                json.addProperty("lng", point.lng);
                json.addProperty("time", time);
                // The app reads speeds in cm/s.
                json.addProperty("speed", point.speed * 100000 / 3600);
                json.addProperty("head", i == 0 ? 0 : bearing(points.get(i - 1), point));
                details.add(BackendServer.GSON.fromJson(json, TripDetailsPointBO.class));
            }
        }
        summary.setTripDetailsPoint(details);
        return response(BackendServer.GSON.toJsonTree(summary));
    }

    /** The tracker's latest battery voltage, its time in ms and "1" when it is low. */
    private Object batteryVoltage(Call call) {
        Data.Device device = device(call);
        List<Data.Reading> readings = device == null ? new ArrayList<>()
                : device.readings(server.data, "BATTERY_VOLTAGE", server.now());
        if (readings.isEmpty()) {
            return message("responseMessages", "NoBatteryVoltage");
        }
        Data.Reading reading = readings.get(0);
        JsonObject battery = new JsonObject();
        battery.addProperty("batteryVolt", String.valueOf(reading.value));
        battery.addProperty("lowBatteryFlag", reading.value < LOW_BATTERY_VOLTS ? "1" : "0");
        battery.addProperty("batteryVoltTime", String.valueOf(server.data.time(reading.minutesAgo)));
        return response(battery);
    }

    /** For each of the user's vehicles asked for, "vehicleId, seconds, percent" of its latest fuel level. */
    private Object fuelTankLevel(Call call) {
        JsonArray levels = new JsonArray();
        JsonArray ids = call.body.getAsJsonObject().getAsJsonArray("vehicleIds");
        for (State.Car car : server.state.carsOf(call.user)) {
            Data.Device device = car.deviceId == null ? null : server.data.device(car.deviceId);
            if (ids != null && ids.contains(new JsonPrimitive(car.id)) && device != null) {
                List<Data.Reading> readings = device.readings(server.data, "FUEL_LEVEL", server.now());
                if (!readings.isEmpty()) {
                    Data.Reading reading = readings.get(0);
                    levels.add(car.id + ", " + server.data.time(reading.minutesAgo) / 1000 + ", " + reading.value);
                }
            }
        }
        return response(levels);
    }

    /** The tracker of the user's car that the request names. */
    private Data.Device device(Call call) {
        State.Car car = server.state.car(call.user, call.text("vehicleName"));
        return car == null || car.deviceId == null ? null : server.data.device(car.deviceId);
    }

    /** The heading in degrees from one point to the next. */
    private static double bearing(Data.Point a, Data.Point b) {
        double lat1 = Math.toRadians(a.lat);
        double lat2 = Math.toRadians(b.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }


}
