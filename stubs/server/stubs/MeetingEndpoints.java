/*
 * Part of the stand-in server (see StubServer): meetings. meeting/add schedules one (or, with
 * checkUnique, looks up the user's latest meeting with that number), meeting/view lists the
 * user's meetings in a date range, punch/meeting starts one and meeting/update ends it.
 * Each stored meeting is the app's JSON as sent, plus "_id", "user" (employeeId), "date"
 * (yyyy-MM-dd), "started", "ended" and "interested".
 */
package stubs;

import static stubs.StubServer.json;
import static stubs.StubServer.obj;
import static stubs.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

final class MeetingEndpoints {
    private final StubServer server;

    MeetingEndpoints(StubServer server) {
        this.server = server;
        server.on("/meeting/add", request -> {
            JsonObject body = request.json();
            String user = user(body);
            if (user == null) {
                return json(obj("status", false, "message", "invalid token"));
            }
            if (Boolean.parseBoolean(str(body, "checkUnique"))) {
                for (int i = server.meetings.size() - 1; i >= 0; i--) {
                    JsonObject meeting = server.meetings.get(i);
                    if (user.equals(str(meeting, "user")) && str(meeting, "contactNo") != null
                            && str(meeting, "contactNo").equals(str(body, "contactNo"))) {
                        return json(obj("status", true, "message", "mobile number already exist.", "data", meeting));
                    }
                }
                return json(obj("status", true, "message", "mobile number is new."));
            }
            JsonObject meeting = body.getAsJsonObject("data").deepCopy();
            meeting.addProperty("_id", UUID.randomUUID().toString());
            meeting.addProperty("user", user);
            meeting.addProperty("date", str(meeting, "meetingDate"));
            meeting.addProperty("started", false);
            meeting.addProperty("ended", false);
            meeting.addProperty("interested", false);
            server.meetings.add(meeting);
            return json(obj("status", true, "message", "meeting added successfully!"));
        });
        server.on("/meeting/view", request -> {
            JsonObject body = request.json();
            String user = user(body);
            if (user == null) {
                return json(obj("status", false, "message", "invalid token"));
            }
            JsonArray list = new JsonArray();
            for (JsonObject meeting : server.meetingsOf(user, str(body, "startDate"), str(body, "endDate"))) {
                list.add(meeting);
            }
            return json(obj("status", true, "data", list));
        });
        server.on("/punch/meeting", request -> {
            JsonObject meeting = update(request.json());
            if (meeting == null) {
                return json(obj("status", false, "message", "meeting not found"));
            }
            meeting.add("meetingStartTime", meeting.get("startDateTime"));
            meeting.addProperty("started", true);
            return json(obj("status", true, "message", "meeting started successfully!"));
        });
        server.on("/meeting/update", request -> {
            JsonObject meeting = update(request.json());
            if (meeting == null) {
                return json(obj("status", false, "message", "meeting not found"));
            }
            meeting.addProperty("ended", true);
            meeting.addProperty("interested", Boolean.parseBoolean(str(meeting, "intrestedWithUs")));
            return json(obj("status", true, "message", "meeting ended successfully!"));
        });
    }

    /** The employeeId of the body's token, or null. */
    private String user(JsonObject body) {
        return str(server.tokens.get(str(body, "token")), "employeeId");
    }

    /** Copies what was sent (all but the token) into the user's meeting meetingId; null if none. */
    private JsonObject update(JsonObject body) {
        String user = user(body);
        for (JsonObject meeting : server.meetings) {
            if (user != null && user.equals(str(meeting, "user")) && str(meeting, "_id").equals(str(body, "meetingId"))) {
                for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                    if (!field.getKey().equals("token")) {
                        meeting.add(field.getKey(), field.getValue());
                    }
                }
                return meeting;
            }
        }
        return null;
    }
}
