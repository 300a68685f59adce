/*
 * The backend stand-in's calls for vehicle health.
 */
package backend;

class HealthRoutes {

    private final BackendServer server;

    HealthRoutes(BackendServer server) {
        this.server = server;
    }
}
