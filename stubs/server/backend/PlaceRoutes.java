/*
 * The backend stand-in's calls for places, location notifications, notification log and settings, alert thresholds, anti-theft alarms and push registration.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Failure;

import com.google.gson.JsonObject;

import java.util.Collections;

class PlaceRoutes {

    /** The health alerts' limits until the app sets a car's own: coolant in °C, battery in volts. */
    private static final JsonObject DEFAULT_THRESHOLDS = new JsonObject();

    static {
        DEFAULT_THRESHOLDS.addProperty("coolantTemperature", 110);
        DEFAULT_THRESHOLDS.addProperty("lowBattery", 11.5);
    }

    private final BackendServer server;

    PlaceRoutes(BackendServer server) {
        this.server = server;
        server.route("/rest/app/v1/getDeviceAlertThreshold.json", this::getDeviceAlertThreshold);
    }

    /** A car's alert thresholds: the defaults, with those the app set over them. */
    static JsonObject thresholds(State.Car car) {
        JsonObject thresholds = DEFAULT_THRESHOLDS.deepCopy();
        car.alertThreshold.entrySet().forEach(set -> thresholds.add(set.getKey(), set.getValue()));
        return thresholds;
    }

    private Object getDeviceAlertThreshold(Call call) {
        State.Car car = server.state.car(call.user, call.text("vehicleName"));
        if (car == null) {
            throw new Failure(404, "no such vehicle");
        }
        return Collections.singletonMap("response", thresholds(car));
    }
}
