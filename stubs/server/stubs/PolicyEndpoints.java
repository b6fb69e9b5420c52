/*
 * Part of the stand-in server (see StubServer): the BMIS entry and quick policy endpoints. States
 * and insurers come from the seed; entries are kept with their files (saved under
 * target/stub-uploads) until the next reset.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

public final class PolicyEndpoints {
    /** Stored BMIS entries and quick policies: the app's text parts, and per file part its saved path. */
    public static final List<JsonObject> bmis = new ArrayList<>();
    public static final List<JsonObject> policies = new ArrayList<>();

    private static final String[] BMIS_FIELDS = {"cluster", "cust_name", "policy_number", "total_premium",
            "upfront", "payment_mode", "payment_received", "source_type", "source_code", "source_name",
            "insurance_exe_code", "insurance_exe_name", "exe_remarks"};
    private static final String[] POLICY_FIELDS = {"source_type", "source_code", "source_name",
            "payment_details", "payment_amount", "required_ins_comp", "policy_type", "ncb", "emp_name",
            "emp_code", "cluster", "customer_name", "customer_mobile", "previous_insurer",
            "existing_policy_exp_date", "claims"};

    PolicyEndpoints(StubServer server) {
        bmis.clear();
        policies.clear();
        StubServer.Endpoint states = request -> {
            JsonArray names = server.seed.getAsJsonArray("states");
            return StubServer.json(StubServer.obj("states", names.deepCopy()));
        };
        server.on("api.example/SalesBMIS/getStates.php", states);
        server.on("sbmis.example/SalesBMIS/getStates.php", states);

        server.on(StubServer.HTTPS_HOST + "/api/v1/Motor/PreviousInsurerForPrivatecarJson", request -> {
            JsonArray insurers = new JsonArray();
            for (JsonElement name : server.seed.getAsJsonArray("insurers")) {
                insurers.add(StubServer.obj("name", name.getAsString()));
            }
            return StubServer.json(StubServer.obj("response", insurers));
        });

        server.on("sbmis.example/SalesBMIS/addBMIS.php", request -> store(request, "addBMIS", BMIS_FIELDS,
                new String[]{"policy_document"}, new String[]{"deposit_slip", "other"}, bmis, "BMIS Added Successfully"));
        server.on("sbmis.example/SalesBMIS/addPolicy.php", request -> store(request, "addPolicy", POLICY_FIELDS,
                new String[]{"rc", "previous_policy"}, new String[]{"other_doc"}, policies, "Policy Added Successfully"));
    }

    /** Keeps the entry when the apicall and every required part are there; answers a message either way. */
    private static MockResponse store(StubServer.Request request, String apicall,
            String[] fields, String[] files, String[] optionalFiles, List<JsonObject> into, String done)
            throws Exception {
        if (!apicall.equals(request.url.queryParameter("apicall"))) {
            return StubServer.json(StubServer.obj("message", "Invalid API Call"));
        }
        JsonObject entry = new JsonObject();
        for (String field : fields) {
            String value = request.text(field);
            if (value == null || value.trim().isEmpty()) {
                return StubServer.json(StubServer.obj("message", "Required parameters are missing"));
            }
            entry.addProperty(field, value);
        }
        for (String file : files) {
            if (!request.hasFile(file)) {
                return StubServer.json(StubServer.obj("message", "Required parameters are missing"));
            }
        }
        String id = apicall + "-" + (into.size() + 1);
        List<String> saved = new ArrayList<>(Arrays.asList(files));
        saved.addAll(Arrays.asList(optionalFiles));
        StubServer.saveFiles(request, entry, id, saved);
        entry.addProperty("_id", id);
        into.add(entry);
        System.out.println("stub: stored " + id + " " + entry);
        return StubServer.json(StubServer.obj("message", done));
    }
}
