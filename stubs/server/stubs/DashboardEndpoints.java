/* Part of the stand-in server (see StubServer): the dashboard's meeting stats, counted from server.meetings. */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class DashboardEndpoints {
    DashboardEndpoints(StubServer server) {
        // Counts for the token's user's meetings dated startDate..endDate.
        server.on("user/meeting-stats-funnel", request -> {
            JsonObject user = server.tokens.get(request.text("token"));
            if (user == null) {
                return refused();
            }
            int total = 0, attended = 0, converted = 0, lost = 0;
            for (JsonObject meeting : server.meetingsOf(StubServer.str(user, "employeeId"), request.text("startDate"), request.text("endDate"))) {
                total++;
                if (flag(meeting, "started")) attended++;
                if (flag(meeting, "ended") && flag(meeting, "interested")) converted++;
                if (flag(meeting, "ended") && !flag(meeting, "interested")) lost++;
            }
            return StubServer.json(StubServer.obj("status", true, "message", "Meeting stats",
                    "data", StubServer.obj("total", total, "attended", attended, "converted", converted, "lost", lost)));
        });
        // Converted meetings of the token's user for each date fromDate..toDate.
        server.on("user/meeting-stats", request -> {
            JsonObject user = server.tokens.get(request.text("token"));
            if (user == null) {
                return refused();
            }
            JsonArray data = new JsonArray();
            LocalDate to = LocalDate.parse(request.text("toDate"));
            for (LocalDate day = LocalDate.parse(request.text("fromDate")); !day.isAfter(to); day = day.plusDays(1)) {
                int converted = 0;
                for (JsonObject meeting : server.meetingsOf(StubServer.str(user, "employeeId"), day.toString(), day.toString())) {
                    if (flag(meeting, "ended") && flag(meeting, "interested")) {
                        converted++;
                    }
                }
                data.add(StubServer.obj("date", day.toString(), "successData", converted));
            }
            return StubServer.json(StubServer.obj("status", true, "message", "Meeting stats", "data", data));
        });
    }

    private static okhttp3.mockwebserver.MockResponse refused() {
        return StubServer.json(StubServer.obj("status", false, "message", "Invalid token!")).setResponseCode(401);
    }

    private static boolean flag(JsonObject meeting, String key) {
        return meeting.has(key) && meeting.get(key).getAsBoolean();
    }
}
