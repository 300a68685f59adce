/*
 * The backend stand-in's calls for places, location notifications, notification log and settings, alert thresholds, anti-theft alarms and push registration.
 */
package backend;

import com.dratalin.autowiz.utils.UserLocations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PlaceRoutes {

    private final BackendServer server;
    /** The places each user labelled: e-mail -> places. */
    final Map<String, List<UserLocations>> locations = new HashMap<>();

    PlaceRoutes(BackendServer server) {
        this.server = server;
        server.route("/rest/app/v1/getUserLocations.json",
                call -> Collections.singletonMap("response", locations.getOrDefault(call.user, new ArrayList<>())));
    }
}
