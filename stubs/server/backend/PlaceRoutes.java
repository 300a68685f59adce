/*
 * The backend stand-in's calls for places, location notifications, notification log and settings, alert thresholds, anti-theft alarms and push registration.
 */
package backend;

import static backend.BackendServer.response;

import backend.BackendServer.Call;
import backend.BackendServer.Failure;

import com.dratalin.autowiz.model.Alarm;
import com.dratalin.autowiz.model.NotificationListRequest;
import com.dratalin.autowiz.model.Response;
import com.dratalin.autowiz.utils.AlarmRequest;
import com.dratalin.autowiz.utils.NotificationRequest;
import com.dratalin.autowiz.utils.NotificationTypeResponse;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PlaceRoutes {

    private static final String REST = "/rest/app/v1/";
    /** The notification settings of a vehicle, each 1 for on and 0 for off. */
    private static final String[] FLAGS = {"overSpeed", "overRevving", "lowBattery", "coolantTemp",
            "hardAcceleration", "suddenBrake", "longIdling", "dtc", "fatigueDrive"};

    private final BackendServer server;
    private final List<Place> places = new ArrayList<>();
    private final List<UserNotification> notifications = new ArrayList<>();
    /** By car id: its notification settings and anti-theft alarms. */
    private final Map<Integer, JsonObject> settings = new HashMap<>();
    private final Map<Integer, List<Response>> alarms = new HashMap<>();
    /** The ids given to the notification log's entries, by what raised them. */
    private final Map<String, Integer> logIds = new HashMap<>();
    private int nextId = 1;

    /** A saved place, in the form the app reads (UserLocations). */
    static class Place {
        int id;
        String locationName;
        String locAddress;
        Double locationLat;
        Double locationLng;
        long createdDate;
        transient String owner;
    }

    /** A location notification, in the form the app reads (NotificationsResponse). */
    static class UserNotification {
        int id;
        JsonObject notification;
        Place loc;
        String geoShapeStr;
        transient String owner;
        transient int carId;
    }

    PlaceRoutes(BackendServer server) {
        this.server = server;
        server.route(REST + "getUserLocations.json", this::places);
        server.route(REST + "addUserLocation.json", this::addPlace);
        server.route(REST + "deleteUserLocation.json", this::deletePlace);
        server.route(REST + "getNotificationTypes_new.json", call -> response(server.data.notificationTypes));
        server.route(REST + "getUserNotifications.json", this::notifications);
        server.route(REST + "addUserNotification.json", this::addNotification);
        server.route(REST + "deleteUserNotification.json", this::deleteNotification);
        server.route(REST + "getNNotifications.json", this::log);
        server.route(REST + "getNotificationSettings.json", call -> response(settings(car(call))));
        server.route(REST + "setNotificationSettings.json", this::setSettings);
        server.route(REST + "getDeviceAlertThreshold.json", call -> response(thresholds(server.data, car(call))));
        server.route(REST + "setDeviceAlertThreshold.json", this::setThresholds);
        server.route(REST + "getAntiTheftAlarms.json", call -> response(alarms.getOrDefault(car(call).id, new ArrayList<>())));
        server.route(REST + "setAntiTheftAlarm.json", this::setAlarms);
    }

    /** The signed-in user's car that the request names. */
    private State.Car car(Call call) {
        return server.state.requireCar(call.user, call.text("vehicleName"));
    }

    private Object places(Call call) {
        List<Place> found = new ArrayList<>();
        for (Place place : places) {
            if (place.owner.equals(call.user)) {
                found.add(place);
            }
        }
        return response(found);
    }

    /** Keeps a place of the user, the coordinates sent as text; answers its id. */
    private Object addPlace(Call call) {
        Place place = new Place();
        place.locationName = call.text("locationName");
        if (place.locationName == null || place.locationName.trim().isEmpty()) {
            throw new Failure(400, "no place name");
        }
        place.id = nextId++;
        place.owner = call.user;
        place.locAddress = call.text("locAddress");
        place.locationLat = Double.valueOf(call.text("locationLat"));
        place.locationLng = Double.valueOf(call.text("locationLng"));
        place.createdDate = server.now();
        places.add(place);
        return response(String.valueOf(place.id));
    }

    /** Deletes a place of the user and the notifications set for it. */
    private Object deletePlace(Call call) {
        int id = Integer.parseInt(call.text("id"));
        if (!places.removeIf(place -> place.id == id && place.owner.equals(call.user))) {
            throw new Failure(404, "no such place");
        }
        notifications.removeIf(notification -> notification.loc.id == id);
        return response("success");
    }

    private Object notifications(Call call) {
        int carId = car(call).id;
        List<UserNotification> found = new ArrayList<>();
        for (UserNotification notification : notifications) {
            if (notification.carId == carId && notification.owner.equals(call.user)) {
                found.add(notification);
            }
        }
        return response(found);
    }

    /**
     * Keeps a notification of a type for one of the user's cars at one of their places; a geo
     * fence's radius comes in km and is kept as a circle in metres. Answers its id, or
     * responseMessages when the car, place or type is unknown.
     */
    private Object addNotification(Call call) {
        NotificationRequest request = call.body(NotificationRequest.class);
        State.Car car = server.state.car(call.user, request.getUserVehicle().getVehicleName());
        Place place = null;
        for (Place each : places) {
            if (request.getLoc() != null && each.id == request.getLoc().getId() && each.owner.equals(call.user)) {
                place = each;
            }
        }
        NotificationTypeResponse type = null;
        for (NotificationTypeResponse each : server.data.notificationTypes) {
            if (each.getId() == request.getNotification().getId()) {
                type = each;
            }
        }
        if (car == null || place == null || type == null) {
            JsonObject message = new JsonObject();
            message.addProperty("Message", "AddUserNotificationFailure");
            JsonObject refusal = new JsonObject();
            refusal.add("responseMessages", message);
            return refusal;
        }
        UserNotification notification = new UserNotification();
        notification.id = nextId++;
        notification.owner = call.user;
        notification.carId = car.id;
        notification.loc = place;
        notification.notification = new JsonObject();
        notification.notification.addProperty("id", type.getId());
        notification.notification.addProperty("notificationSub", type.getNotificationSub());
        notification.notification.addProperty("createdDate", String.valueOf(server.now()));
        if (request.getGeoShapeStr() != null) {
            notification.geoShapeStr = "CIRCLE(" + Double.parseDouble(request.getGeoShapeStr()) * 1000 + ")";
        }
        notifications.add(notification);
        return response(String.valueOf(notification.id));
    }

    private Object deleteNotification(Call call) {
        int id = Integer.parseInt(call.text("id"));
        if (!notifications.removeIf(notification -> notification.id == id && notification.owner.equals(call.user))) {
            throw new Failure(404, "no such notification");
        }
        return response("success");
    }

    /**
     * The car's notification log, newest first: the driving alerts of its device's trips (over-
     * speeding past the car's threshold), the trouble codes the device read and the readings past
     * the car's thresholds. A page holds the entries after the one the app names (none: "0").
     */
    private Object log(Call call) {
        NotificationListRequest request = call.body(NotificationListRequest.class);
        State.Car car = car(call);
        Data data = server.data;
        Data.Device device = car.deviceId == null ? null : data.device(car.deviceId);
        JsonObject limits = thresholds(data, car);
        long now = server.now();
        List<JsonObject> log = new ArrayList<>();
        for (Data.Trip trip : device == null ? new ArrayList<Data.Trip>() : device.tripsUntil(data, now)) {
            List<Data.Alert> alerts = trip.alertsUntil(data, now);
            for (int i = 0; i < alerts.size(); i++) {
                Data.Alert alert = alerts.get(i);
                String key = "trip " + trip.id + " " + i;
                long time = trip.time(data, alert.t);
                if ("OVERSPEED".equals(alert.type) && alert.value > limits.get("overSpeed").getAsDouble()) {
                    log.add(entry(key, "Over-Speeding Alert", time, whole(alert.value)));
                } else if ("HARD_ACCELERATION".equals(alert.type)) {
                    log.add(entry(key, "Hard Acceleration Alert", time, speeds(trip, alert.t)));
                } else if ("SUDDEN_BRAKING".equals(alert.type)) {
                    log.add(entry(key, "Sudden Braking Alert", time, speeds(trip, alert.t)));
                } else if ("LONG_IDLING".equals(alert.type)) {
                    log.add(entry(key, "Long Idling Alert", time, whole(limits.get("IdleTime").getAsDouble())));
                } else if ("HIGH_RPM".equals(alert.type)) {
                    log.add(entry(key, "High RPM Alert", time));
                }
            }
        }
        for (int i = 0; device != null && i < device.readings.size(); i++) {
            Data.Reading reading = device.readings.get(i);
            String key = device.deviceId + " reading " + i;
            long time = data.time(reading.minutesAgo);
            if (time <= now && "COOLANT_TEMP".equals(reading.type) && reading.value > limits.get("coolantTemperature").getAsDouble()) {
                log.add(entry(key, "High Coolant Temperature", time, whole(reading.value)));
            } else if (time <= now && "BATTERY_VOLTAGE".equals(reading.type) && reading.value < limits.get("lowBattery").getAsDouble()) {
                log.add(entry(key, "Low Battery Voltage", time, String.valueOf(reading.value)));
            }
        }
        for (int i = 0; device != null && i < device.dtcs.size(); i++) {
            Data.DtcEvent dtc = device.dtcs.get(i);
            if (data.time(dtc.minutesAgo) <= now) {
                log.add(entry(device.deviceId + " dtc " + i, "Engine Trouble Code", data.time(dtc.minutesAgo), dtc.code));
            }
        }
        String type = request.getNotificationType();
        log.removeIf(entry -> !"All".equals(type) && !entry.get("notificationType").getAsString().equals(type));
        log.sort((a, b) -> Long.compare(b.get("createdDate").getAsLong(), a.get("createdDate").getAsLong()));
        int from = 0;
        for (int i = 0; i < log.size(); i++) {
            if (log.get(i).get("id").getAsString().equals(request.getNotificationId())) {
                from = i + 1;
            }
        }
        return response(log.subList(from, Math.min(log.size(), from + request.getNumOfNotifictions())));
    }

    /** A log entry in the form the app reads (NotificationListResponse); its id stays the same. */
    private JsonObject entry(String key, String type, long time, String... vars) {
        JsonObject extra = new JsonObject();
        extra.addProperty("Type", type);
        for (int i = 0; i < vars.length; i++) {
            extra.addProperty("var" + (i + 1), vars[i]);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", logIds.computeIfAbsent(key, k -> nextId++));
        entry.addProperty("notificationType", type);
        entry.addProperty("createdDate", time);
        entry.add("extraData", extra);
        return entry;
    }

    private static String whole(double value) {
        return String.valueOf(Math.round(value));
    }

    /** The speeds, km/h, at the trip's point before the time and at it. */
    private static String[] speeds(Data.Trip trip, int t) {
        Data.Point before = trip.points.get(0);
        Data.Point at = before;
        for (Data.Point point : trip.points) {
            if (point.t <= t) {
                before = at;
                at = point;
            }
        }
        return new String[]{whole(before.speed), whole(at.speed)};
    }

    /** A car's settings start with every notification on. */
    private JsonObject settings(State.Car car) {
        return settings.computeIfAbsent(car.id, id -> {
            JsonObject all = new JsonObject();
            all.addProperty("vehicleId", String.valueOf(id));
            for (String flag : FLAGS) {
                all.addProperty(flag, 1);
            }
            return all;
        });
    }

    private Object setSettings(Call call) {
        JsonObject kept = settings(car(call));
        for (String flag : FLAGS) {
            kept.addProperty(flag, call.body.getAsJsonObject().get(flag).getAsInt());
        }
        return response("success");
    }

    /** A car's alert thresholds: the data file's, which also give each one's range, with those the app set over them. */
    static JsonObject thresholds(Data data, State.Car car) {
        JsonObject thresholds = data.alertThresholds.deepCopy();
        car.alertThreshold.entrySet().forEach(set -> thresholds.add(set.getKey(), set.getValue()));
        return thresholds;
    }

    /** Keeps the thresholds the app sent, under the data file's names. */
    private Object setThresholds(Call call) {
        State.Car car = car(call);
        for (String name : server.data.alertThresholds.keySet()) {
            if (call.text(name) != null) {
                car.alertThreshold.addProperty(name, new BigDecimal(call.text(name)));
            }
        }
        return response("success");
    }

    /**
     * Replaces the car's anti-theft alarms with one a week day, times kept as milliseconds from
     * midnight UTC; no week days deletes them. Answers the new alarms' ids.
     */
    private Object setAlarms(Call call) {
        AlarmRequest request = call.body(AlarmRequest.class);
        List<Response> kept = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (int weekday : request.getWeekdays()) {
            Alarm alarm = new Alarm();
            alarm.setId(nextId++);
            alarm.setWeekday(weekday);
            alarm.setAlarmType(request.getAlarmType());
            alarm.setAlarmRingType(request.getAlarmRingType());
            alarm.setAlarmStartTime(millisOfDay(request.getAlarmStartTime()));
            alarm.setAlarmEndTime(millisOfDay(request.getAlarmEndTime()));
            alarm.setCreatedDate(server.now());
            Response entry = new Response();
            entry.setId(alarm.getId());
            entry.setAlarm(alarm);
            kept.add(entry);
            ids.add(alarm.getId());
        }
        alarms.put(car(call).id, kept);
        return response(ids);
    }

    /** "HH:mm" as milliseconds from midnight. */
    private static long millisOfDay(String time) {
        String[] parts = time.trim().split(":");
        return (Integer.parseInt(parts[0]) * 60L + Integer.parseInt(parts[1])) * 60000L;
    }
}
