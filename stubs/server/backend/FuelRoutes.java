/*
 * The backend stand-in's calls for fuel log, mileage calibration and feedback.
 */
package backend;

class FuelRoutes {

    private final BackendServer server;

    FuelRoutes(BackendServer server) {
        this.server = server;
    }
}
