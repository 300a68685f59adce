/*
 * The backend stand-in's calls for trip history, trip details, driving alerts, charts and driving score.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Failure;

import com.google.gson.JsonObject;

class TripRoutes {

    private final BackendServer server;

    TripRoutes(BackendServer server) {
        this.server = server;
        server.route("/rest/app/v1/getTripURL.json", this::tripUrl);
    }

    /** A link to the user's car live (shareVehicle "1") or to one of its trips. */
    private Object tripUrl(Call call) {
        State.Car car = server.state.car(call.user, call.text("vehicleName"));
        if (car == null) {
            throw new Failure(404, "no such vehicle");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("response", server.endpoint() + "/share/" + ("1".equals(call.text("shareVehicle"))
                ? "vehicle/" + car.id : "trip/" + call.text("tripId")));
        return answer;
    }
}
