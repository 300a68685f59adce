/*
 * The backend stand-in's calls for fuel log, mileage calibration and feedback.
 */
package backend;

import backend.BackendServer.Call;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class FuelRoutes {

    private final BackendServer server;
    /** The mileage calibration of each vehicle id, as the app last set it. */
    private final Map<Integer, JsonObject> calibrations = new HashMap<>();

    FuelRoutes(BackendServer server) {
        this.server = server;
        server.route("/rest/app/v1/getMileageCalibrationSummary.json", this::calibration);
    }

    /** The vehicle's calibration, or the failure that starts a new one when it has none. */
    private Object calibration(Call call) {
        JsonObject answer = new JsonObject();
        JsonObject summary = calibrations.get(Integer.valueOf(call.text("vehicleId")));
        if (summary == null) {
            JsonObject message = new JsonObject();
            message.addProperty("Message", "GetMileageCalibrationSummaryFailure_1");
            answer.add("responseMessages", message);
        } else {
            answer.add("response", summary);
        }
        return answer;
    }
}
