/* Part of the stand-in server (see StubServer): the office punch of the day (punch/office). */
package stubs;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class PunchEndpoints {
    /** Stored office punches: _id, user, start*, end*, the photo (base64) when one was sent. */
    final List<JsonObject> punches = new ArrayList<>();

    PunchEndpoints(StubServer server) {
        // One endpoint for both: a punch-out sends "_id" and end* parts, a punch-in start* parts.
        server.on("punch/office", request -> {
            JsonObject user = server.tokens.get(request.header("Authorization"));
            if (user == null) {
                return StubServer.json(StubServer.obj("message", "Invalid token!"));
            }
            String id = request.text("_id");
            if (id == null) {
                JsonObject punch = StubServer.obj("_id", UUID.randomUUID().toString(),
                        "user", StubServer.str(user, "employeeId"),
                        "startKmsVal", request.text("startKmsVal"), "startDateTime", request.text("startDateTime"),
                        "latitude", request.text("latitude"), "longitude", request.text("longitude"));
                for (StubServer.Part part : request.parts.values()) {
                    if (part.filename != null) {
                        punch.addProperty("photo", Base64.getEncoder().encodeToString(part.bytes));
                    }
                }
                punches.add(punch);
                return StubServer.json(StubServer.obj("message", "office-punch data added successfully!",
                        "data", StubServer.obj("_id", punch.get("_id"), "startDateTime", punch.get("startDateTime"))));
            }
            for (JsonObject punch : punches) {
                if (id.equals(StubServer.str(punch, "_id")) && StubServer.str(user, "employeeId").equals(StubServer.str(punch, "user"))
                        && !punch.has("endDateTime")) {
                    punch.addProperty("endKmsVal", request.text("endKmsVal"));
                    punch.addProperty("endDateTime", request.text("endDateTime"));
                    punch.addProperty("endLatitude", request.text("latitude"));
                    punch.addProperty("endLongitude", request.text("longitude"));
                    return StubServer.json(StubServer.obj("message", "office-punch out updated successfully!"));
                }
            }
            return StubServer.json(StubServer.obj("message", "No open punch with this id!"));
        });
    }
}
