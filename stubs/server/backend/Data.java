/*
 * The backend stand-in's data file (autowiz-data.json), read once at start: what the tracker
 * devices upload (trips of timestamped GPS points with speeds, driving alerts, readings, trouble
 * codes) and the catalogue a server would hold. Times in the file count back from the server's
 * start, so that a trip in progress gains points as the server's clock moves on.
 */
package backend;

import java.util.ArrayList;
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
    }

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
