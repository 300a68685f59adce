/*
 * The backend stand-in's account calls: the token API, sign-up, log in and the user's profile and
 * preferences.
 */
package backend;

import static backend.BackendServer.message;
import static backend.BackendServer.envelope;

import backend.BackendServer.Call;
import backend.BackendServer.Failure;

import com.dratalin.autowiz.model.VehicleDetailsBO;
import com.dratalin.autowiz.model.VehicleDetailsResponseBO;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

class AccountRoutes {

    /** A subscription ending within this many days is due for a reminder. */
    private static final long REMINDER_DAYS = 30;
    /** Reminders show on every third start of the app. */
    private static final short REMINDER_FREQUENCY = 3;
    static final String PAYMENT_URL = "http://carapp.example/renew";

    private final BackendServer server;

    AccountRoutes(BackendServer server) {
        this.server = server;
        server.route("/oauth/token", this::token);
        server.route("/app/v1/registerUser.json", this::registerUser);
        server.route("/app/v1/registrations.json", this::registrations);
        server.route("/app/v1/login.json", this::login);
        server.route("/app/v1/forgotPasswordLink.json", this::forgotPasswordLink);
        server.route("/rest/app/v1/signout.json", this::signout);
        server.route("/rest/app/v1/getUserByEmail.json", this::userByEmail);
        server.route("/rest/app/v1/updateUserProfile.json", this::updateUserProfile);
        server.route("/rest/app/v1/changePassword.json", this::changePassword);
        server.route("/rest/app/v1/getUserPreference.json", this::userPreference);
        server.route("/rest/app/v1/setUserPreference.json", this::setUserPreference);
        server.route("/rest/app/v1/getVehicleDetails.json", this::vehicleDetails);
    }

    /** grant_type "password" checks the user's password; "refresh_token" takes a refresh token. */
    private Object token(Call call) {
        State state = server.state;
        String email;
        if ("refresh_token".equals(call.query.get("grant_type"))) {
            email = state.refreshTokens.remove(call.query.get("refresh_token"));
        } else {
            State.User user = state.users.get(call.query.get("username"));
            email = user != null && user.password.equals(call.query.get("password")) ? user.email : null;
        }
        if (email == null) {
            throw new Failure(401, "invalid_grant");
        }
        return state.issueToken(email, server.now());
    }

    /** A new user; an e-mail or mobile number that is taken already is refused. The user id is the e-mail. */
    private Object registerUser(Call call) {
        String email = call.text("email");
        String mobile = call.text("mobile");
        if (server.state.users.containsKey(email)) {
            JsonObject refusal = message("responseMessages", "RegisterUserFailure_2");
            refusal.getAsJsonObject("responseMessages").addProperty("var1", email);
            return refusal;
        }
        for (State.User other : server.state.users.values()) {
            if (mobile != null && other.profile.has("mobileNo") && mobile.equals(other.profile.get("mobileNo").getAsString())) {
                return message("responseMessages", "RegisterUserFailure_3");
            }
        }
        State.User user = server.state.addUser(email, call.text("password"));
        user.profile.addProperty("name", call.text("name"));
        user.profile.addProperty("mobileNo", mobile);
        return envelope("response", email);
    }

    private Object registrations(Call call) {
        if (!server.state.users.containsKey(call.text("username"))) {
            return message("responseMessages", "RegistrationsFailure_1");
        }
        server.state.registrations.put(call.text("clientId"), call.text("registrationId"));
        return message("response", "RegistrationsSuccess");
    }

    /** The token for the e-mail and password, with the user's id, or the reason for refusing. */
    private Object login(Call call) {
        State.User user = server.state.users.get(call.text("email"));
        if (user == null) {
            return message("responseMessages", "AuthenticateUserFailure_1");
        }
        if (!user.password.equals(call.text("password"))) {
            return message("responseMessages", "AuthenticateUserFailure_2");
        }
        JsonObject token = server.state.issueToken(user.email, server.now());
        token.addProperty("username", user.email);
        return envelope("response", token);
    }

    private Object forgotPasswordLink(Call call) {
        boolean known = server.state.users.containsKey(call.text("email"));
        return known ? message("response", "ForgotPasswordLinkSuccess") : message("responseMessages", "ForgotPasswordLinkFailure_1");
    }

    /** Ends the user's tokens and the phone's push registration. */
    private Object signout(Call call) {
        server.state.signOut(call.user);
        server.state.registrations.remove(call.text("clientId"));
        return message("response", "SignOutSuccess");
    }

    private Object userByEmail(Call call) {
        JsonObject profile = server.state.users.get(call.user).profile.deepCopy();
        profile.addProperty("email", call.user);
        if (!profile.has("alertSound")) {
            profile.addProperty("alertSound", 1);
        }
        return envelope("response", profile);
    }

    private Object updateUserProfile(Call call) {
        JsonObject profile = server.state.users.get(call.user).profile;
        for (String field : new String[]{"name", "mobileNo", "alertSound"}) {
            if (call.body.getAsJsonObject().has(field)) {
                profile.add(field, call.body.getAsJsonObject().get(field));
            }
        }
        return message("response", "UpdateUserProfileSuccess");
    }

    private Object changePassword(Call call) {
        State.User user = server.state.users.get(call.user);
        if (!user.password.equals(call.text("oldPassword"))) {
            return message("responseMessages", "ChangePasswordFailure");
        }
        user.password = call.text("newPassword");
        return message("response", "ChangePasswordSuccess");
    }

    /** The preferences the user set, the anti-theft alarm off and kilometres until then. */
    private Object userPreference(Call call) {
        JsonObject preference = new JsonObject();
        preference.addProperty("antiTheftAlarmFlag", "0");
        preference.addProperty("distanceUnitType", "KM");
        for (Map.Entry<String, JsonElement> set : server.state.users.get(call.user).preferences.entrySet()) {
            preference.add(set.getKey(), set.getValue());
        }
        return envelope("response", envelope("UserPreference", preference));
    }

    /** Keeps the preferences sent; those left out keep their values. */
    private Object setUserPreference(Call call) {
        JsonObject sent = call.body.getAsJsonObject().getAsJsonObject("userPreference");
        for (Map.Entry<String, JsonElement> set : sent.entrySet()) {
            server.state.users.get(call.user).preferences.add(set.getKey(), set.getValue());
        }
        return envelope("response", "Success");
    }

    /** The cars the user owns or follows, each with its tracker and the tracker's subscription. */
    private Object vehicleDetails(Call call) {
        VehicleDetailsResponseBO answer = new VehicleDetailsResponseBO();
        answer.setVehicleDetails(new ArrayList<>());
        answer.setPaymentURL(PAYMENT_URL);
        answer.setReminderFrequency(REMINDER_FREQUENCY);
        for (State.Car car : server.state.carsOf(call.user)) {
            JsonObject details = car.details.deepCopy();
            rename(details, "make", "vehicleMake");
            rename(details, "model", "vehicleModel");
            rename(details, "petrol_mileage", "petrolMileage");
            rename(details, "diesel_mileage", "dieselMileage");
            VehicleDetailsBO vehicle = BackendServer.GSON.fromJson(details, VehicleDetailsBO.class);
            vehicle.setVehicleId(car.id);
            vehicle.setVehicleName(car.name);
            vehicle.setVehicleType(car.type);
            vehicle.setOwner(car.owner.equals(call.user));
            vehicle.setDeviceId(car.deviceId);
            vehicle.setTripRecordStatus(car.tripRecordStatus);
            Data.Device device = car.deviceId == null ? null : server.data.device(car.deviceId);
            if (device != null) {
                vehicle.setDevicePassword(car.owner.equals(call.user) ? device.password : null);
                addSubscription(vehicle);
            }
            answer.getVehicleDetails().add(vehicle);
        }
        return envelope("response", answer);
    }

    private void addSubscription(VehicleDetailsBO vehicle) {
        for (int i = 0; i < server.data.subscriptions.size(); i++) {
            Data.Subscription subscription = server.data.subscriptions.get(i);
            if (subscription.deviceId.equals(vehicle.getDeviceId())) {
                long due = subscription.due(server.data);
                String date = new SimpleDateFormat("dd MMM yyyy").format(new Date(due));
                vehicle.setSubscriptionId(i + 1);
                vehicle.setDueDate(due);
                vehicle.setDueFlag(due <= server.now());
                vehicle.setDueMessage("The " + subscription.plan + " subscription of " + vehicle.getVehicleName() + " ended on " + date + ".");
                vehicle.setReminderFlag(due > server.now() && due - server.now() <= REMINDER_DAYS * 86400000L);
                vehicle.setReminderMessage("The " + subscription.plan + " subscription of " + vehicle.getVehicleName() + " ends on " + date + ".");
            }
        }
    }

    private static void rename(JsonObject object, String from, String to) {
        if (object.has(from) && !object.has(to)) {
            object.add(to, object.remove(from));
        }
    }
}
