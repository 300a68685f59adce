/*
 * The backend stand-in's calls for trip history, trip details, driving alerts, charts and driving score.
 */
package backend;

import static backend.BackendServer.utcTime;
import static backend.BackendServer.GSON;

import com.dratalin.autowiz.model.DrivingScoreResponseModel;
import com.dratalin.autowiz.utils.TripHistory;
import com.dratalin.autowiz.utils.TripStartTimeData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class TripRoutes {

    /** Driving above this many km/h counts as over-speeding. */
    private static final double SPEED_LIMIT = 80;
    /** The alert types that the charts count, by their numbers in the app's API. */
    private static final int[] CHART_TYPES = {1, 4, 5, 6, 8, 13};

    private final BackendServer server;
    private final Data data;
    /** Trip id -> the start and the end address the app sent for it. */
    private final Map<Long, String> startAddresses = new HashMap<>();
    private final Map<Long, String> endAddresses = new HashMap<>();

    TripRoutes(BackendServer server) {
        this.server = server;
        this.data = server.data;
        String v1 = "/rest/app/v1/";
        server.route(v1 + "getCompletedNTrips_new.json", this::completedNTrips);
        server.route(v1 + "getCompletedTrips.json", call -> response(histories(inRange(call))));
        server.route(v1 + "updateTripStartEndAddress.json", this::updateAddresses);
        server.route(v1 + "getTripStartTimeById.json", call -> response(end(trip(call), true)));
        server.route(v1 + "getTripEndTimeById.json", call -> response(end(trip(call), false)));
        server.route(v1 + "getTripStatisticsById.json", call -> {
            Data.Trip trip = trip(call);
            return response(statistics(Collections.singletonList(trip), trip.id));
        });
        server.route(v1 + "getTripAlerts.json", this::alerts);
        server.route(v1 + "getTripDetailsById.json", this::points);
        server.route(v1 + "getTripURL.json", this::tripUrl);
        server.route(v1 + "getTripAlertsCount.json", this::alertCounts);
        server.route(v1 + "getTripStatisticsByDateRange.json", call -> {
            List<Data.Trip> trips = inRange(call);
            return response(statistics(trips, trips.size()));
        });
        server.route(v1 + "getVehicleMileageThreshold.json", this::mileageThreshold);
        server.route(v1 + "getTripAlertsCountByDateRange.json", this::alertCountsInRange);
        server.route(v1 + "getSafeDrivingScoreByWeekRange.json", this::drivingScores);
    }

    private static Map<String, Object> response(Object value) {
        return Collections.singletonMap("response", value);
    }

    private State.Car car(BackendServer.Call call) {
        State.Car car = server.state.car(call.user, call.text("vehicleName"));
        if (car == null) {
            throw new BackendServer.Failure(404, "no such vehicle");
        }
        return car;
    }

    /** The car's ended trips, newest first. */
    private List<Data.Trip> trips(State.Car car) {
        Data.Device device = car.deviceId == null ? null : data.device(car.deviceId);
        return device == null ? new ArrayList<>() : device.tripsEnded(data, server.now());
    }

    /** The trip of the call's tripId, ended or running, on one of the user's cars. */
    private Data.Trip trip(BackendServer.Call call) {
        for (State.Car car : server.state.carsOf(call.user)) {
            Data.Device device = car.deviceId == null ? null : data.device(car.deviceId);
            for (Data.Trip trip : device == null ? new ArrayList<Data.Trip>() : device.tripsUntil(data, server.now())) {
                if (String.valueOf(trip.id).equals(call.text("tripId"))) {
                    return trip;
                }
            }
        }
        throw new BackendServer.Failure(404, "no such trip");
    }

    /** The ended trips that started between the call's startTime and endTime (UTC). */
    private List<Data.Trip> inRange(BackendServer.Call call) {
        long from = utcTime(call.text("startTime"));
        long to = utcTime(call.text("endTime"));
        List<Data.Trip> found = trips(car(call));
        found.removeIf(trip -> trip.start(data) < from || trip.start(data) > to);
        return found;
    }

    /** The page of numTrips trips after tripId (latestTrip 0), or the newest (latestTrip 1). */
    private Object completedNTrips(BackendServer.Call call) {
        List<Data.Trip> trips = trips(car(call));
        int from = 0;
        if (!"1".equals(call.text("latestTrip"))) {
            while (from < trips.size() && !String.valueOf(trips.get(from).id).equals(call.text("tripId"))) {
                from++;
            }
            from++;
        }
        int to = Math.min(trips.size(), from + Integer.parseInt(call.text("numTrips")));
        return response(histories(from < to ? trips.subList(from, to) : new ArrayList<>()));
    }

    private String startAddress(Data.Trip trip) {
        return startAddresses.getOrDefault(trip.id, trip.startAddress);
    }

    private String endAddress(Data.Trip trip) {
        return endAddresses.getOrDefault(trip.id, trip.endAddress);
    }

    /** Keeps the addresses the app sent; an empty one leaves the one known. */
    private Object updateAddresses(BackendServer.Call call) {
        Data.Trip trip = trip(call);
        for (String side : new String[] {"startAddress", "endAddress"}) {
            String address = call.text(side);
            if (address != null && !address.trim().isEmpty()) {
                (side.equals("startAddress") ? startAddresses : endAddresses).put(trip.id, address.trim());
            }
        }
        return response(trip.id);
    }

    /** ExtraData: maxSpeed in cm/s, idleTime in minutes, overSpeedTime in seconds. */
    private static JsonObject extra(String location, double maxSpeed, long idleSeconds, long overSpeedSeconds, int alerts) {
        JsonObject extra = new JsonObject();
        extra.addProperty("location", location);
        extra.addProperty("maxSpeed", maxSpeed / 0.036);
        extra.addProperty("idleTime", idleSeconds / 60);
        extra.addProperty("overSpeedTime", overSpeedSeconds);
        extra.addProperty("drivingAlertCount", alerts);
        return extra;
    }

    private JsonArray histories(List<Data.Trip> trips) {
        long now = server.now();
        JsonArray list = new JsonArray();
        for (Data.Trip trip : trips) {
            List<Data.Point> points = trip.pointsUntil(data, now);
            int alerts = trip.alertsUntil(data, now).size();
            TripHistory history = new TripHistory();
            history.setId((int) trip.id);
            history.setTripStartLat(points.get(0).lat);
            history.setTripStartLng(points.get(0).lng);
            history.setTripEndLat(points.get(points.size() - 1).lat);
            history.setTripEndLng(points.get(points.size() - 1).lng);
            history.setStartLocationAddress(startAddress(trip));
            history.setEndLocationAddress(endAddress(trip));
            history.setTripStartTime(trip.start(data));
            history.setTripEndTime(trip.end(data, now));
            history.setTripTime(trip.seconds(data, now) / 3600.0);
            history.setIdleTime(trip.idleSeconds(data, now) / 60);
            history.setTripDistance(trip.distanceKm(data, now));
            history.setAverageSpeed(trip.averageSpeed(data, now));
            history.setMaxSpeed(Math.round(trip.maxSpeed(data, now)));
            history.setFuelConsumed(trip.fuelLitres(data, now));
            history.setAverageMileage(trip.mileage(data, now));
            history.setOverSpeedTime(trip.secondsAbove(data, now, SPEED_LIMIT));
            history.setNumOfTripAlerts(alerts);
            history.setAlertCount(alerts);
            history.setTripStatus(trip.running(data, now) ? "RUNNING" : "COMPLETED");
            JsonObject json = GSON.toJsonTree(history).getAsJsonObject();
            json.add("extraData", extra(endAddress(trip), trip.maxSpeed(data, now), trip.idleSeconds(data, now),
                    trip.secondsAbove(data, now, SPEED_LIMIT), alerts));
            list.add(json);
        }
        return list;
    }

    /** The first (start) or last point of the trip by now, with its address. */
    private JsonObject end(Data.Trip trip, boolean start) {
        List<Data.Point> points = trip.pointsUntil(data, server.now());
        Data.Point point = points.get(start ? 0 : points.size() - 1);
        TripStartTimeData end = new TripStartTimeData();
        end.setId((int) trip.id);
        end.setTripWayPointLat(point.lat);
        end.setTripWayPointLng(point.lng);
        end.setTimestamp(trip.time(data, point.t));
        JsonObject json = GSON.toJsonTree(end).getAsJsonObject();
        JsonObject extra = new JsonObject();
        extra.addProperty("location", start ? startAddress(trip) : endAddress(trip));
        json.add("extraData", extra);
        return json;
    }

    /** TripStatistics of the trips together, or null for none; the app reads id as the trip id or count. */
    private JsonObject statistics(List<Data.Trip> trips, long id) {
        if (trips.isEmpty()) {
            return null;
        }
        long now = server.now();
        double km = 0, fuel = 0, maxSpeed = 0;
        long seconds = 0, idle = 0, overSpeed = 0, start = Long.MAX_VALUE, end = 0;
        int alerts = 0;
        for (Data.Trip trip : trips) {
            km += trip.distanceKm(data, now);
            fuel += trip.fuelLitres(data, now);
            maxSpeed = Math.max(maxSpeed, trip.maxSpeed(data, now));
            seconds += trip.seconds(data, now);
            idle += trip.idleSeconds(data, now);
            overSpeed += trip.secondsAbove(data, now, SPEED_LIMIT);
            start = Math.min(start, trip.start(data));
            end = Math.max(end, trip.end(data, now));
            alerts += trip.alertsUntil(data, now).size();
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("id", id);
        stats.addProperty("startInterval", start);
        stats.addProperty("endInterval", end);
        stats.addProperty("distanceCovered", km);
        stats.addProperty("avgSpeed", seconds == 0 ? 0 : km * 3600 / seconds);
        stats.addProperty("mileage", fuel == 0 ? 0 : km / fuel);
        stats.addProperty("fuelConsumed", fuel);
        stats.addProperty("overSpeedTime", overSpeed);
        stats.add("extraData", extra(null, maxSpeed, idle, overSpeed, alerts));
        return stats;
    }

    private static JsonObject deviceAlert(int type, int count) {
        JsonObject alert = new JsonObject();
        alert.addProperty("alertType", type);
        alert.addProperty("count", count);
        return alert;
    }

    /** The alerts of the trip by now; alertValue is the speed, a hard start's or stop's speeds packed low to high, or the value sent. */
    private Object alerts(BackendServer.Call call) {
        Data.Trip trip = trip(call);
        List<Data.Point> points = trip.pointsUntil(data, server.now());
        JsonArray list = new JsonArray();
        for (Data.Alert alert : trip.alertsUntil(data, server.now())) {
            int at = 0;
            while (at < points.size() - 1 && points.get(at).t < alert.t) {
                at++;
            }
            double value = alert.value != null ? alert.value : alert.code() == 1 ? points.get(at).speed : 0;
            if (alert.code() == 4 || alert.code() == 5) {
                value = (int) points.get(Math.max(0, at - 1)).speed | (int) points.get(at).speed << 8;
            }
            JsonObject json = new JsonObject();
            json.add("deviceAlert", deviceAlert(alert.code(), 1));
            json.addProperty("lat", alert.lat);
            json.addProperty("lng", alert.lng);
            json.addProperty("timestamp", trip.time(data, alert.t));
            json.addProperty("alertValue", String.valueOf(value));
            list.add(json);
        }
        return response(list);
    }

    /** The route: the trip's points by now. */
    private Object points(BackendServer.Call call) {
        Data.Trip trip = trip(call);
        JsonArray list = new JsonArray();
        for (Data.Point point : trip.pointsUntil(data, server.now())) {
            JsonObject json = new JsonObject();
            json.addProperty("id", list.size() + 1);
            json.addProperty("tripWayPointLat", point.lat);
            json.addProperty("tripWayPointLng", point.lng);
            json.addProperty("timestamp", trip.time(data, point.t));
            list.add(json);
        }
        return response(list);
    }

    /** A link to the vehicle's live trip (shareVehicle "1"), or to the trip for duration minutes. */
    private Object tripUrl(BackendServer.Call call) {
        if ("1".equals(call.text("shareVehicle"))) {
            return response(server.endpoint() + "/share/vehicle/" + car(call).id);
        }
        String duration = call.text("duration");
        return response(server.endpoint() + "/share/trip/" + trip(call).id
                + (duration == null || duration.isEmpty() ? "" : "?minutes=" + duration));
    }

    private static Map<Integer, Integer> counts(List<Data.Alert> alerts) {
        Map<Integer, Integer> counts = new TreeMap<>();
        for (Data.Alert alert : alerts) {
            counts.merge(alert.code(), 1, Integer::sum);
        }
        return counts;
    }

    private Object alertCounts(BackendServer.Call call) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> count : counts(trip(call).alertsUntil(data, server.now())).entrySet()) {
            JsonObject json = new JsonObject();
            json.add("deviceAlert", deviceAlert(count.getKey(), count.getValue()));
            list.add(json);
        }
        return response(list);
    }

    /** The alerts of the trips in the range by type: {"1": n, "4": n, ...}. */
    private Object alertCountsInRange(BackendServer.Call call) {
        List<Data.Alert> alerts = new ArrayList<>();
        for (Data.Trip trip : inRange(call)) {
            alerts.addAll(trip.alertsUntil(data, server.now()));
        }
        Map<Integer, Integer> counts = counts(alerts);
        JsonObject json = new JsonObject();
        for (int type : CHART_TYPES) {
            json.addProperty(String.valueOf(type), counts.getOrDefault(type, 0));
        }
        return response(json);
    }

    /**
     * The car's fair and good mileage in km/l as "fair_good", from its engine in the catalogue: a
     * smaller engine should go further on a litre, and a diesel a fifth further than petrol.
     */
    private Object mileageThreshold(BackendServer.Call call) {
        for (Data.Make make : data.makes) {
            for (Data.Model model : make.models) {
                if (make.country.equalsIgnoreCase(call.text("country")) && make.make.equalsIgnoreCase(call.text("make"))
                        && model.model.equalsIgnoreCase(call.text("model"))) {
                    long good = Math.round(18000.0 / model.engineCC);
                    JsonObject ranges = new JsonObject();
                    ranges.addProperty("petrolMileage", Math.round(good * 0.75) + "_" + good);
                    ranges.addProperty("dieselMileage", Math.round(good * 0.9) + "_" + Math.round(good * 1.2));
                    return response(ranges);
                }
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("Message", "GetVehicleMileageThresholdException");
        return Collections.singletonMap("responseMessages", message);
    }

    /** 100 less a point for each 1% of the kilometres that an alert of the kind came in. */
    private static int score(double km, int alerts) {
        return km == 0 ? 100 : (int) Math.max(0, Math.round(100 - 100 * alerts / km));
    }

    /** Scores for each ISO week (UTC) with trips that meets the range, oldest first. */
    private Object drivingScores(BackendServer.Call call) {
        State.Car car = car(call);
        long from = utcTime(call.text("startDate"));
        long to = utcTime(call.text("endDate"));
        long now = server.now();
        TreeMap<Long, List<Data.Trip>> weeks = new TreeMap<>();
        for (Data.Trip trip : trips(car)) {
            ZonedDateTime start = Instant.ofEpochMilli(trip.start(data)).atZone(ZoneOffset.UTC);
            long monday = start.toLocalDate().minusDays(start.getDayOfWeek().getValue() - 1)
                    .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            if (monday + 7 * 86400000L > from && monday <= to) {
                weeks.computeIfAbsent(monday, week -> new ArrayList<>()).add(trip);
            }
        }
        List<DrivingScoreResponseModel> scores = new ArrayList<>();
        for (Map.Entry<Long, List<Data.Trip>> week : weeks.entrySet()) {
            double km = 0;
            List<Data.Alert> alerts = new ArrayList<>();
            for (Data.Trip trip : week.getValue()) {
                km += trip.distanceKm(data, now);
                alerts.addAll(trip.alertsUntil(data, now));
            }
            Map<Integer, Integer> counts = counts(alerts);
            int os = score(km, counts.getOrDefault(1, 0));
            int ha = score(km, counts.getOrDefault(4, 0));
            int sb = score(km, counts.getOrDefault(5, 0));
            int fc = 100; // the tracker reports no cornering
            ZonedDateTime monday = Instant.ofEpochMilli(week.getKey()).atZone(ZoneOffset.UTC);
            DrivingScoreResponseModel score = new DrivingScoreResponseModel();
            score.setDeviceId(car.deviceId);
            score.setVehicleId(car.id);
            score.setTripCount(week.getValue().size());
            score.setDistance((int) Math.round(km));
            score.setmOverSpeedingScore(os);
            score.setmHardAccelerationScore(ha);
            score.setmSuddenBrakingScore(sb);
            score.setmFastCorneringScore(fc);
            score.setmSafeDrivingScore(Math.round((os + ha + sb + fc) / 4f));
            score.setYear(monday.get(IsoFields.WEEK_BASED_YEAR));
            score.setWeeknumber(monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
            score.setUpdatedDate(now);
            scores.add(score);
        }
        return response(scores);
    }
}
