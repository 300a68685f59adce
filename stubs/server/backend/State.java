/*
 * What the backend stand-in keeps from what the app has sent: registered users, their tokens, and
 * the vehicles they added with the devices linked to them. The calls of each area keep their own
 * records in their route class.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class State {

    /** An access token's lifetime, in seconds. */
    static final long TOKEN_SECONDS = 12 * 60 * 60;

    public final Map<String, User> users = new LinkedHashMap<>();
    /** Access token -> the user's e-mail. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Access token -> the server time it expires at. */
    public final Map<String, Long> tokenExpiries = new HashMap<>();
    /** Refresh token -> the user's e-mail. */
    public final Map<String, String> refreshTokens = new HashMap<>();
    public final List<Car> cars = new ArrayList<>();
    /** The subscription renewal requests the app sent; they pay nothing. */
    public final List<JsonObject> renewalRequests = new ArrayList<>();
    /** Push client id ("user_deviceId_1") -> the FCM token the app registered for it. */
    public final Map<String, String> registrations = new HashMap<>();
    private int nextCarId = 101;

    public static class User {
        public String email;
        public String password;
        /** The fields the app sent at sign-up and profile updates. */
        public JsonObject profile = new JsonObject();
        public JsonObject preferences = new JsonObject();
    }

    public static class Car {
        public int id;
        public String name;
        /** The owner's e-mail. */
        public String owner;
        /** "private" or "public". */
        public String type;
        /** The tracker linked to the car, or null. */
        public String deviceId;
        public String tripRecordStatus = "1";
        /** Make, model, fuel type and the other fields the app sent for the car. */
        public JsonObject details = new JsonObject();
        /** The alert thresholds the app set for the car (setDeviceAlertThreshold), by name. */
        public JsonObject alertThreshold = new JsonObject();
        /** Other users who follow a public car. */
        public Set<String> viewers = new LinkedHashSet<>();
    }

    public User addUser(String email, String password) {
        User user = new User();
        user.email = email;
        user.password = password;
        users.put(email, user);
        return user;
    }

    public Car addCar(String owner, String name, String type) {
        Car car = new Car();
        car.id = nextCarId++;
        car.owner = owner;
        car.name = name;
        car.type = type;
        cars.add(car);
        return car;
    }

    /** The cars a user owns or follows. */
    public List<Car> carsOf(String email) {
        List<Car> found = new ArrayList<>();
        for (Car car : cars) {
            if (car.owner.equals(email) || car.viewers.contains(email)) {
                found.add(car);
            }
        }
        return found;
    }

    /** The user's car of that name, or null. */
    public Car car(String email, String name) {
        for (Car car : carsOf(email)) {
            if (car.name.equals(name)) {
                return car;
            }
        }
        return null;
    }

    /** The user's car of that name; a call that names another gets 404. */
    public Car requireCar(String email, String name) {
        Car car = car(email, name);
        if (car == null) {
            throw new BackendServer.Failure(404, "no such vehicle");
        }
        return car;
    }

    /** Issues a new access and refresh token for the user, in the form the token API answers. */
    public JsonObject issueToken(String email, long now) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(access, email);
        tokenExpiries.put(access, now + TOKEN_SECONDS * 1000);
        refreshTokens.put(refresh, email);
        JsonObject refreshToken = new JsonObject();
        refreshToken.addProperty("value", refresh);
        JsonObject token = new JsonObject();
        token.addProperty("value", access);
        token.addProperty("tokenType", "bearer");
        token.addProperty("expiration", now + TOKEN_SECONDS * 1000);
        token.addProperty("expiresIn", TOKEN_SECONDS);
        token.add("refreshToken", refreshToken);
        return token;
    }

    /** Ends every token of the user. */
    public void signOut(String email) {
        tokens.values().removeIf(email::equals);
        refreshTokens.values().removeIf(email::equals);
    }
}
