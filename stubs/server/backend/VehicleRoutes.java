/*
 * The backend stand-in's calls for the user's vehicles, device links, vehicle profile and settings, Wi-Fi and subscriptions.
 */
package backend;

class VehicleRoutes {

    private final BackendServer server;

    VehicleRoutes(BackendServer server) {
        this.server = server;
    }
}
