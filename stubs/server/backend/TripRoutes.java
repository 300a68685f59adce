/*
 * The backend stand-in's calls for trip history, trip details, driving alerts, charts and driving score.
 */
package backend;

class TripRoutes {

    private final BackendServer server;

    TripRoutes(BackendServer server) {
        this.server = server;
    }
}
