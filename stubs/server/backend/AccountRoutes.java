/*
 * The backend stand-in's account calls: the token API, sign-up, log in and the user's profile and
 * preferences.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Failure;

import com.google.gson.JsonObject;

class AccountRoutes {

    private final BackendServer server;

    AccountRoutes(BackendServer server) {
        this.server = server;
        server.route("/oauth/token", this::token);
        server.route("/app/v1/registrations.json", this::registration);
        server.route("/rest/app/v1/signout.json", this::signout);
    }

    /** Keeps the push token that the app registered for its client ("user_deviceId_1"). */
    private Object registration(Call call) {
        server.state.registrations.put(call.text("clientId"), call.text("registrationId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("response", "success");
        return answer;
    }

    /** grant_type "password" checks the user's password; "refresh_token" takes a refresh token. */
    private Object token(Call call) {
        State state = server.state;
        String email;
        if ("refresh_token".equals(call.query.get("grant_type"))) {
            email = state.refreshTokens.remove(call.query.get("refresh_token"));
        } else {
            State.User user = state.users.get(call.query.get("username"));
            email = user != null && user.password.equals(call.query.get("password")) ? user.email : null;
        }
        if (email == null) {
            throw new Failure(401, "invalid_grant");
        }
        return state.issueToken(email, server.now());
    }

    /** Ends the user's tokens. */
    private Object signout(Call call) {
        server.state.signOut(call.user);
        JsonObject message = new JsonObject();
        message.addProperty("Message", "SignOutSuccess");
        JsonObject answer = new JsonObject();
        answer.add("response", message);
        return answer;
    }
}
