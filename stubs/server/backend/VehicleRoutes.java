/*
 * The backend stand-in's calls for the user's vehicles, device links, vehicle profile and settings, Wi-Fi and subscriptions.
 */
package backend;

import static backend.BackendServer.response;
import static backend.BackendServer.message;

import backend.BackendServer.Call;
import backend.BackendServer.Failure;

import com.dratalin.autowiz.model.SubscriptionDetailsBO;
import com.dratalin.autowiz.model.VehicleModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

class VehicleRoutes {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String[] PROFILE_DATES = {"yearOfMake", "lastServiceDate", "insuranceRenewedOnDate"};
    /** The other fields that the profile screen reads; a server with their columns answers them all. */
    private static final String[] PROFILE_FIELDS = {"country", "make", "model", "fuelType", "engineCC", "vehicleRegistrationNum"};

    private final BackendServer server;
    /** The hotspot settings of each device, as the app last saved them. */
    private final Map<String, JsonObject> wifi = new HashMap<>();
    /** The cars whose trips are tagged with the default purpose. */
    private final Set<Integer> defaultPurpose = new HashSet<>();

    VehicleRoutes(BackendServer server) {
        this.server = server;
        server.route("/app/v1/createVehicle.json", this::createVehicle);
        server.route("/app/v1/findDevice.json", call -> link(call.body.getAsJsonObject().getAsJsonObject("device"),
                call.text("username"), call.text("vehicleName")));
        server.route("/rest/app/v1/linkDevice.json", call -> link(call.body.getAsJsonObject(), call.user, call.text("vehicleName")));
        server.route("/rest/app/v1/delinkDevice.json", call -> {
            car(call).deviceId = null;
            return message("response", "DelinkDeviceSuccess");
        });
        server.route("/rest/app/v1/deleteVehicle.json", this::deleteVehicle);
        server.route("/rest/app/v1/getTripRecordStatus.json", call -> response("1".equals(car(call).tripRecordStatus) ? "true" : "false"));
        server.route("/rest/app/v1/setTripRecordStatus.json", call -> {
            car(call).tripRecordStatus = call.text("tripRecordStatus");
            return message("response", "1".equals(call.text("tripRecordStatus")) ? "SetTripRecordStatusSuccess_1" : "SetTripRecordStatusSuccess_2");
        });
        server.route("/rest/app/v1/getVehicleProfile.json", this::profile);
        server.route("/rest/app/v1/updateVehicleProfile.json", call -> {
            State.Car car = car(call);
            for (Map.Entry<String, JsonElement> field : call.body.getAsJsonObject().getAsJsonObject("vehicle").entrySet()) {
                car.details.add(field.getKey(), field.getValue());
            }
            return message("response", "UpdateVehicleProfileSuccess");
        });
        server.route("/rest/app/v1/renameVehicle.json", this::rename);
        server.route("/rest/app/v1/getUserFeatures.json", this::features);
        server.route("/rest/app/v1/setDefaultPurposeTag.json", call -> {
            defaultPurpose.add(car(call).id);
            return message("response", "SetDefaultPurposeTagSuccess");
        });
        server.route("/rest/app/v1/getVehicleMakerSupportedCountries.json", this::countries);
        server.route("/rest/app/v2/getVehicleMakerAndModels.json", this::makesAndModels);
        server.route("/rest/app/v1/getWifiSettings.json", call -> response(wifi.getOrDefault(car(call).deviceId, inactiveWifi())));
        server.route("/rest/app/v1/setWifiSettings.json", this::setWifi);
        server.route("/rest/app/v1/getSubscriptionDetails.json", this::subscriptions);
        server.route("/rest/app/v1/storeRenewalRequest.json", call -> {
            server.state.renewalRequests.add(call.body.getAsJsonObject());
            return message("response", "StoreRenewalRequestSuccess");
        });
    }

    /** The caller's car named in the request. */
    private State.Car car(Call call) {
        return server.state.requireCar(call.user, call.text("vehicleName"));
    }

    private static Long millis(String text, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(zone);
        try {
            return text == null ? null : format.parse(text).getTime();
        } catch (ParseException e) {
            throw new Failure(400, "bad date: " + text);
        }
    }

    /** The car is the named user's; its details are the vehicle fields the app sent. */
    private Object createVehicle(Call call) {
        JsonObject body = call.body.getAsJsonObject();
        JsonObject vehicle = body.getAsJsonObject("vehicle");
        State.Car car = server.state.addCar(body.getAsJsonObject("user").get("username").getAsString(),
                call.text("vehicleName"), vehicle.get("vehicleType").getAsString());
        car.details = vehicle.deepCopy();
        JsonObject added = new JsonObject();
        added.addProperty("id", car.id);
        return response(added);
    }

    /** Links a tracker of the data file, given its password, to the user's own car if no other car has it. */
    private Object link(JsonObject device, String user, String vehicleName) {
        String deviceId = device.get("deviceId").getAsString();
        Data.Device known = server.data.device(deviceId);
        if (known == null) {
            JsonObject answer = message("responseMessages", "FindDeviceFailure");
            answer.getAsJsonObject("responseMessages").addProperty("var1", deviceId);
            return answer;
        }
        if (!known.password.equals(device.get("devicePwd").getAsString())) {
            return response(false);
        }
        State.Car car = server.state.car(user, vehicleName);
        if (car == null || !car.owner.equals(user)) {
            return message("responseMessages", "LinkDeviceFailure_1");
        }
        for (State.Car other : server.state.cars) {
            if (other != car && deviceId.equals(other.deviceId)) {
                return message("responseMessages", "LinkDeviceFailure_3");
            }
        }
        car.deviceId = deviceId;
        return response(true);
    }

    /** The owner deletes the car; a follower only stops following it. */
    private Object deleteVehicle(Call call) {
        State.Car car = car(call);
        if (car.owner.equals(call.user)) {
            server.state.cars.remove(car);
        } else {
            car.viewers.remove(call.user);
        }
        return message("response", "DeleteVehicleSuccess");
    }

    /** The details as sent, with dates in milliseconds, empty when unset, and the linked device with its password. */
    private Object profile(Call call) {
        State.Car car = car(call);
        JsonObject profile = car.details.deepCopy();
        for (String date : PROFILE_DATES) {
            if (profile.has(date)) {
                profile.addProperty(date, millis(profile.get(date).getAsString(), "yyyy-MM-dd", TimeZone.getDefault()));
            } else {
                profile.addProperty(date, "");
            }
        }
        for (String field : PROFILE_FIELDS) {
            if (!profile.has(field)) {
                profile.addProperty(field, "");
            }
        }
        profile.addProperty("vehicleType", car.type);
        if (car.deviceId != null) {
            profile.addProperty("obdDeviceId", car.deviceId);
            profile.addProperty("devicepwd", server.data.device(car.deviceId).password);
        }
        return response(profile);
    }

    private Object rename(Call call) {
        State.Car car = server.state.car(call.user, call.text("oldVehicleName"));
        if (car == null || !car.owner.equals(call.user)) {
            return message("responseMessages", "RenameVehicleFailure_2");
        }
        if (server.state.car(call.user, call.text("newVehicleName")) != null) {
            return message("responseMessages", "RenameVehicleFailure_3");
        }
        car.name = call.text("newVehicleName");
        return message("response", "RenameVehicleSuccess");
    }

    private Object features(Call call) {
        JsonArray features = new JsonArray();
        for (String name : server.data.features) {
            JsonObject feature = new JsonObject();
            feature.addProperty("feature", name);
            features.add(feature);
        }
        return response(features);
    }

    private Object countries(Call call) {
        Set<String> countries = new LinkedHashSet<>();
        for (Data.Make make : server.data.makes) {
            countries.add(make.country);
        }
        JsonObject answer = new JsonObject();
        answer.add("Countries", BackendServer.GSON.toJsonTree(countries));
        return response(answer);
    }

    /** The country's makers with their models, and the fuel types those models take. */
    private Object makesAndModels(Call call) {
        Set<String> fuelTypes = new LinkedHashSet<>();
        JsonArray vehicles = new JsonArray();
        for (int i = 0; i < server.data.makes.size(); i++) {
            Data.Make make = server.data.makes.get(i);
            if (!make.country.equalsIgnoreCase(call.text("country"))) {
                continue;
            }
            List<VehicleModel> models = new ArrayList<>();
            for (Data.Model model : make.models) {
                VehicleModel vehicleModel = new VehicleModel();
                vehicleModel.setId((i + 1) * 100 + models.size() + 1);
                vehicleModel.setModelName(model.model);
                models.add(vehicleModel);
                fuelTypes.addAll(model.fuelTypes);
            }
            JsonObject maker = new JsonObject();
            maker.addProperty("id", i + 1);
            maker.addProperty("maker", make.make);
            maker.add("models", BackendServer.GSON.toJsonTree(models));
            vehicles.add(maker);
        }
        JsonObject answer = new JsonObject();
        answer.add("fuelType", BackendServer.GSON.toJsonTree(fuelTypes));
        answer.add("vehicles", vehicles);
        return response(answer);
    }

    private static JsonObject inactiveWifi() {
        JsonObject settings = new JsonObject();
        settings.addProperty("wifiStatus", 0);
        return settings;
    }

    /** Turning the hotspot on replaces its settings with those sent; turning it off keeps them. */
    private Object setWifi(Call call) {
        String deviceId = car(call).deviceId;
        JsonObject settings = wifi.getOrDefault(deviceId, inactiveWifi());
        if ("1".equals(call.text("wifiStatus"))) {
            settings = new JsonObject();
            settings.addProperty("wifiName", call.text("wifiName"));
            settings.addProperty("wifiPassword", call.text("wifiPassword"));
            settings.addProperty("dataLimit", call.text("dataLimit") == null ? null : Integer.valueOf(call.text("dataLimit")));
            TimeZone utc = TimeZone.getTimeZone("UTC");
            settings.addProperty("startDate", millis(call.text("startDate"), "yyyy-MM-dd HH:mm:ss", utc));
            settings.addProperty("endDate", millis(call.text("endDate"), "yyyy-MM-dd HH:mm:ss", utc));
        }
        settings.addProperty("wifiStatus", Integer.valueOf(call.text("wifiStatus")));
        wifi.put(deviceId, settings);
        return message("response", "SetWifiSettingsSuccess");
    }

    /**
     * A row for each of the user's cars whose device has a subscription in the data file. It is due
     * once its period has run out, and reminded of in the last 30 days before. No payment is
     * offered: the stand-in only records renewal requests.
     */
    private Object subscriptions(Call call) {
        List<SubscriptionDetailsBO> rows = new ArrayList<>();
        long now = server.now();
        for (State.Car car : server.state.carsOf(call.user)) {
            for (int i = 0; i < server.data.subscriptions.size(); i++) {
                Data.Subscription subscription = server.data.subscriptions.get(i);
                if (!subscription.deviceId.equals(car.deviceId)) {
                    continue;
                }
                long due = server.data.time(subscription.startDaysAgo * 24 * 60) + subscription.periodDays * DAY;
                SubscriptionDetailsBO row = new SubscriptionDetailsBO();
                row.setId(i + 1);
                row.setDeviceId(car.deviceId);
                row.setVehicleName(car.name);
                row.setVehicleMake(car.details.has("make") ? car.details.get("make").getAsString() : null);
                row.setVehicleModel(car.details.has("model") ? car.details.get("model").getAsString() : null);
                row.setOwner(car.owner.equals(call.user));
                row.setDueDate(due);
                row.setDueFlag(due <= now);
                row.setReminderFlag(due > now && due - now <= 30 * DAY);
                rows.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("subscriptionDetailsBOArrayList", BackendServer.GSON.toJsonTree(rows));
        answer.addProperty("paymentURL", AccountRoutes.PAYMENT_URL);
        return response(answer);
    }
}
