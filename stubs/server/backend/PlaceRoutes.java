/*
 * The backend stand-in's calls for places, location notifications, notification log and settings, alert thresholds, anti-theft alarms and push registration.
 */
package backend;

class PlaceRoutes {

    private final BackendServer server;

    PlaceRoutes(BackendServer server) {
        this.server = server;
    }
}
