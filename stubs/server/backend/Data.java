/*
 * The backend stand-in's data file (autowiz-data.json), read once at start: what the tracker
 * devices upload (trips of timestamped GPS points with speeds, driving alerts, readings, trouble
 * codes) and the catalogue a server would hold. Times in the file count back from the server's
 * start, so that a trip in progress gains points as the server's clock moves on.
 */
package backend;

import com.dratalin.autowiz.utils.NotificationTypeResponse;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Data {

    /** The server's start: "minutesAgo" and "startMinutesAgo" count back from here. */
    transient long epoch;

    public List<Device> devices;
    public List<Dtc> dtcCatalogue;
    public List<Country> countries;
    public List<Make> makes;
    public List<String> features;
    public List<Subscription> subscriptions;
    /** The kinds of location notification a user can set for a place. */
    public List<NotificationTypeResponse> notificationTypes;
    /** The alert thresholds a vehicle starts with, and the range each may be set in (name_min, name_max). */
    public JsonObject alertThresholds;

    public Device device(String deviceId) {
        for (Device device : devices) {
            if (device.deviceId.equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    public Trip trip(long tripId) {
        for (Device device : devices) {
            for (Trip trip : device.trips) {
                if (trip.id == tripId) {
                    return trip;
                }
            }
        }
        return null;
    }

    public Dtc dtc(String code) {
        for (Dtc dtc : dtcCatalogue) {
            if (dtc.code.equalsIgnoreCase(code)) {
                return dtc;
            }
        }
        return null;
    }

    public long time(int minutesAgo) {
        return epoch - minutesAgo * 60000L;
    }

    public static class Device {
        public String deviceId;
        public String password;
        public List<Trip> trips = new ArrayList<>();
        public List<Reading> readings = new ArrayList<>();
        public List<DtcEvent> dtcs = new ArrayList<>();

        /** The trips that had started by then, oldest first. */
        public List<Trip> tripsUntil(Data data, long now) {
            List<Trip> started = new ArrayList<>();
            for (Trip trip : trips) {
                if (trip.start(data) <= now) {
                    started.add(trip);
                }
            }
            started.sort((a, b) -> Integer.compare(b.startMinutesAgo, a.startMinutesAgo));
            return started;
        }

        /** The trips that had ended by then, newest first. */
        public List<Trip> tripsEnded(Data data, long now) {
            List<Trip> ended = tripsUntil(data, now);
            ended.removeIf(trip -> trip.running(data, now));
            Collections.reverse(ended);
            return ended;
        }

        /** The readings of a type ("BATTERY_VOLTAGE", "FUEL_LEVEL", "COOLANT_TEMP", "EMISSION") taken by then, newest first. */
        public List<Reading> readings(Data data, String type, long now) {
            List<Reading> found = new ArrayList<>();
            for (Reading reading : readings) {
                if (reading.type.equals(type) && data.time(reading.minutesAgo) <= now) {
                    found.add(reading);
                }
            }
            found.sort((a, b) -> Integer.compare(a.minutesAgo, b.minutesAgo));
            return found;
        }
    }

    public static class Trip {
        public long id;
        public int startMinutesAgo;
        public String startAddress;
        public String endAddress;
        public List<Point> points = new ArrayList<>();
        public List<Alert> alerts = new ArrayList<>();

        public long start(Data data) {
            return data.time(startMinutesAgo);
        }

        public long time(Data data, int t) {
            return start(data) + t * 1000L;
        }

        /** The points the device had uploaded by then. */
        public List<Point> pointsUntil(Data data, long now) {
            List<Point> found = new ArrayList<>();
            for (Point point : points) {
                if (time(data, point.t) <= now) {
                    found.add(point);
                }
            }
            return found;
        }

        public List<Alert> alertsUntil(Data data, long now) {
            List<Alert> found = new ArrayList<>();
            for (Alert alert : alerts) {
                if (time(data, alert.t) <= now) {
                    found.add(alert);
                }
            }
            return found;
        }

        /** A trip is running while its last point is still to come. */
        public boolean running(Data data, long now) {
            return time(data, points.get(points.size() - 1).t) > now;
        }

        /** The time of the last point uploaded by then: the trip's end once it has ended. */
        public long end(Data data, long now) {
            List<Point> found = pointsUntil(data, now);
            return found.isEmpty() ? start(data) : time(data, found.get(found.size() - 1).t);
        }

        public int seconds(Data data, long now) {
            return (int) ((end(data, now) - start(data)) / 1000);
        }

        public double distanceKm(Data data, long now) {
            return Data.distanceKm(pointsUntil(data, now));
        }

        /** km/h over the time driven by then. */
        public double averageSpeed(Data data, long now) {
            int seconds = seconds(data, now);
            return seconds == 0 ? 0 : distanceKm(data, now) * 3600 / seconds;
        }

        public double maxSpeed(Data data, long now) {
            double max = 0;
            for (Point point : pointsUntil(data, now)) {
                max = Math.max(max, point.speed);
            }
            return max;
        }

        /** Seconds of the stretches between points that end above the speed (km/h). */
        public int secondsAbove(Data data, long now, double speed) {
            List<Point> found = pointsUntil(data, now);
            int seconds = 0;
            for (int i = 1; i < found.size(); i++) {
                seconds += found.get(i).speed > speed ? found.get(i).t - found.get(i - 1).t : 0;
            }
            return seconds;
        }

        /** Seconds of the stretches between points that end standing, the engine running. */
        public int idleSeconds(Data data, long now) {
            return secondsAbove(data, now, -1) - secondsAbove(data, now, 0);
        }

        /**
         * Litres of fuel burnt by then, estimated: 8 km/l in slow town traffic, 0.3 km/l more for
         * each km/h of average speed up to 20 km/l, and 0.8 l/h when idling.
         */
        public double fuelLitres(Data data, long now) {
            double kmPerLitre = Math.min(20, 8 + 0.3 * averageSpeed(data, now));
            return distanceKm(data, now) / kmPerLitre + idleSeconds(data, now) * 0.8 / 3600;
        }

        /** km/l by then, 0 before the car has moved. */
        public double mileage(Data data, long now) {
            double litres = fuelLitres(data, now);
            return litres == 0 ? 0 : distanceKm(data, now) / litres;
        }
    }

    public static class Point {
        public int t;
        public double lat;
        public double lng;
        public double speed;
    }

    public static class Alert {
        public int t;
        public String type;
        public double lat;
        public double lng;
        public Double value;

        /** The type's number in the app's API, 0 for a type it has none for. */
        public int code() {
            return Math.max(0, CODES.indexOf(type));
        }
    }

    /** Alert types at their numbers in the app's API: 1 over-speeding ... 13 fatigue. */
    static final List<String> CODES = Arrays.asList("", "OVERSPEED", "", "", "HARD_ACCELERATION",
            "SUDDEN_BRAKING", "LONG_IDLING", "", "HIGH_RPM", "", "", "", "", "FATIGUE");

    public static class Reading {
        public String type;
        public int minutesAgo;
        public double value;
    }

    public static class DtcEvent {
        public String code;
        public int minutesAgo;
    }

    public static class Dtc {
        public String code;
        public String description;
        public String causes;
    }

    public static class Country {
        public String country;
        public String currency;
        public String currencySymbol;
        public String distanceUnit;
    }

    public static class Make {
        public String country;
        public String make;
        public List<Model> models;
    }

    public static class Model {
        public String model;
        public List<String> fuelTypes;
        public int engineCC;
    }

    public static class Subscription {
        public String deviceId;
        public String plan;
        public double amount;
        public int startDaysAgo;
        public int periodDays;

        /** When the subscription ends. */
        public long due(Data data) {
            return data.time(startDaysAgo * 24 * 60) + periodDays * 86400000L;
        }
    }

    /** The length in km of the route through the points (haversine). */
    public static double distanceKm(List<Point> points) {
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            Point a = points.get(i - 1);
            Point b = points.get(i);
            double dLat = Math.toRadians(b.lat - a.lat);
            double dLng = Math.toRadians(b.lng - a.lng);
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.lat))
                    * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            km += 2 * 6371.0 * Math.asin(Math.sqrt(h));
        }
        return km;
    }
}
