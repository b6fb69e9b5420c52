/*
 * Part of the stand-in server (see StubServer): the AU POS endpoints. RM codes, states and cities
 * come from the seed; registrations are kept with their files (saved under target/stub-uploads)
 * until the next reset.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class PosEndpoints {
    static final String HOST = "training.host.example/aupos/apiController/";
    static final String REGISTERED = "POS Registered Successfully";
    /** Stored registrations: the app's text parts, and per file part its saved path. */
    public static final List<JsonObject> registrations = new ArrayList<>();

    private static final String[] FIELDS = {"designation", "rm_name", "title", "fName", "mName", "lName",
            "gtitle", "gName", "house", "street", "district", "state", "city", "pinCode", "phone", "mobile",
            "emailAddress", "dob", "categoryId", "panCard", "aadharCard", "education", "income", "passCode",
            "bankname", "accountno", "ifsc"};
    private static final String[] FILES = {"file", "aadhar", "pancard", "quali", "cheque"};

    PosEndpoints(StubServer server) {
        registrations.clear();
        server.on(HOST + "getInitData", request -> {
            JsonArray rms = new JsonArray();
            for (JsonElement rm : server.seed.getAsJsonArray("rms")) {
                rms.add(StubServer.obj("rm_code", StubServer.str(rm.getAsJsonObject(), "code")));
            }
            JsonArray states = new JsonArray();
            for (JsonElement state : server.seed.getAsJsonArray("states")) {
                states.add(StubServer.obj("state", state.getAsString()));
            }
            return StubServer.json(StubServer.obj("rmlist", rms, "states", states));
        });
        server.on(HOST + "getRmInfo", request -> {
            String code = request.text("rm_code");
            JsonObject info = new JsonObject();
            for (JsonElement rm : server.seed.getAsJsonArray("rms")) {
                if (rm.getAsJsonObject().get("code").getAsString().equals(code)) {
                    info.addProperty("rm_name", StubServer.str(rm.getAsJsonObject(), "name"));
                }
            }
            return StubServer.json(StubServer.obj("rm_info", info));
        });
        server.on(HOST + "getCitiesByState", request -> {
            JsonArray cities = new JsonArray();
            JsonArray names = server.seed.getAsJsonObject("cities").getAsJsonArray(request.text("state"));
            if (names != null) {
                for (JsonElement city : names) {
                    cities.add(StubServer.obj("city", city.getAsString()));
                }
            }
            return StubServer.json(StubServer.obj("cities", cities));
        });
        server.on(HOST + "registration", request -> {
            JsonObject entry = new JsonObject();
            for (String field : FIELDS) {
                String value = request.text(field);
                if (value == null) {
                    return StubServer.json(StubServer.obj("msg", "Missing field: " + field));
                }
                entry.addProperty(field, value);
            }
            for (String file : FILES) {
                if (!request.hasFile(file)) {
                    return StubServer.json(StubServer.obj("msg", "Missing file: " + file));
                }
            }
            String id = "pos-" + (registrations.size() + 1);
            StubServer.saveFiles(request, entry, id, java.util.Arrays.asList(FILES));
            entry.addProperty("_id", id);
            registrations.add(entry);
            System.out.println("stub: stored " + id + " " + entry);
            return StubServer.json(StubServer.obj("msg", REGISTERED));
        });
    }
}
