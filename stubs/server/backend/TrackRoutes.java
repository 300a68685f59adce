/*
 * The backend stand-in's calls for live tracking of the selected vehicle.
 */
package backend;

class TrackRoutes {

    private final BackendServer server;

    TrackRoutes(BackendServer server) {
        this.server = server;
    }
}
