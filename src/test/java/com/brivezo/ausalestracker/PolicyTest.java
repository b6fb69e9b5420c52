/*
 * Tests the BMIS entry and quick policy forms against stub endpoints, from loading their lists to
 * what the server stores. Each test opens a dashboard entry and waits until the spinner adapters
 * filled from server lists exist. It then fills fields, picks files and submits, and reads what
 * was stored from PolicyEndpoints.bmis or PolicyEndpoints.policies. Uploaded files are checked
 * through stored, which reads the saved file back and expects the bytes "content of " plus the
 * picked name. The rule tests assert toast text in validation order, and check that no picker was
 * started and nothing was stored.
 */
package com.brivezo.ausalestracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import stubs.PolicyEndpoints;

/** BMIS entry (dashboard "support") and quick policy (dashboard "user_profile"). */
public class PolicyTest extends AppTest {

    @Test
    public void bmisLoadsItsListsAndStoresAnEntryWithItsPolicyDocument() throws Exception {
        Activity activity = openFromDashboard(R.id.support);
        Spinner state = activity.findViewById(R.id.spinner_state);
        // The state list arrives from the server, so nothing can be asserted until the adapter
        // exists.
        waitFor(() -> state.getAdapter() != null);
        assertEquals(Arrays.asList("Delhi", "Maharashtra", "Tamil Nadu"), items(state));
        List<String> modes = items(activity.findViewById(R.id.payment_mode));
        assertEquals(10, modes.size());
        assertEquals("CASH DEPOSITED IN BANK", modes.get(0));
        // Upload type index 0 is a prompt, so 1 is PDF and 2 is Image.
        assertEquals(Arrays.asList("SELECT UPLOAD TYPE", "PDF", "Image"), items(activity.findViewById(R.id.upload_type)));

        // Index 1 is "Maharashtra", which the server stores as cluster.
        select(activity, R.id.spinner_state, 1);
        fillBmis(activity);
        select(activity, R.id.upload_type, 1);
        Intent chooser = pick(activity, R.id.policy_doc, "policy.pdf");
        // With PDF chosen, the chooser wraps an intent of type application/pdf.
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        activity.findViewById(R.id.submit).performClick();

        waitFor(() -> "BMIS Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject entry = PolicyEndpoints.bmis.get(0);
        assertEquals("Maharashtra", entry.get("cluster").getAsString());
        assertEquals("Anil Shah", entry.get("cust_name").getAsString());
        assertEquals("CASH DEPOSITED IN BANK", entry.get("payment_mode").getAsString());
        assertEquals("EMP001", entry.get("insurance_exe_code").getAsString());
        assertEquals("Asha Verma", entry.get("insurance_exe_name").getAsString());
        assertEquals("policy.pdf", stored(entry, "policy_document"));
        // The deposit slip and other file are optional and absent when not picked.
        assertFalse(entry.has("deposit_slip") || entry.has("other"));
    }

    @Test
    public void bmisRules() throws Exception {
        Activity activity = openFromDashboard(R.id.support);
        waitFor(() -> ((Spinner) activity.findViewById(R.id.spinner_state)).getAdapter() != null);
        ShadowActivity shadow = shadowOf(activity);

        // The policy picker needs an upload type.
        activity.findViewById(R.id.policy_doc).performClick();
        assertEquals("Please Select Upload Type", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());

        // Fields are checked in order; the policy document comes last.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("CUSTOMER NAME", ShadowToast.getTextOfLatestToast());
        fillBmis(activity);
        ((EditText) activity.findViewById(R.id.upfront)).setText("");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("UPFRONT", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.upfront)).setText("2000");
        activity.findViewById(R.id.submit).performClick();
        // With every text field valid, the missing policy document is the last check.
        assertEquals("Select Policy Document", ShadowToast.getTextOfLatestToast());

        // An image policy document with only the deposit slip, then with the other file as well.
        select(activity, R.id.upload_type, 2);
        Intent chooser = pick(activity, R.id.policy_doc, "policy.jpg");
        // For Image, the picker uses ACTION_PICK instead of a typed content request.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        pick(activity, R.id.deposite_slip, "slip.jpg");
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> PolicyEndpoints.bmis.size() == 1);
        assertEquals("slip.jpg", stored(PolicyEndpoints.bmis.get(0), "deposit_slip"));
        assertFalse(PolicyEndpoints.bmis.get(0).has("other"));

        // Files picked earlier stay selected across sends. The second entry reuses the policy
        // document and slip and adds the other file.
        pick(activity, R.id.other, "other.jpg");
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> PolicyEndpoints.bmis.size() == 2);
        JsonObject second = PolicyEndpoints.bmis.get(1);
        assertEquals("policy.jpg", stored(second, "policy_document"));
        assertEquals("slip.jpg", stored(second, "deposit_slip"));
        assertEquals("other.jpg", stored(second, "other"));
    }

    @Test
    public void quickPolicyLoadsItsListsAndStoresAnEntryWithItsFiles() throws Exception {
        Activity activity = openQuickPolicy();
        assertEquals(Arrays.asList("Delhi", "Maharashtra", "Tamil Nadu"), items(activity.findViewById(R.id.qp_spinner_state)));
        assertEquals(Arrays.asList("YES", "NO"), items(activity.findViewById(R.id.qp_claims)));
        List<String> insurers = Arrays.asList("Acme General Insurance", "Bharat Motor Assurance", "Coastal Insurance Co.");
        assertEquals(insurers, items(activity.findViewById(R.id.qp_previous_insurer)));
        assertEquals(insurers, items(activity.findViewById(R.id.qp_required_ins_comp)));
        assertEquals(Arrays.asList("0%", "20%", "25%", "35%", "45%", "50%"), items(activity.findViewById(R.id.qp_ncb)));

        type(activity, R.id.qp_cust_name, "Anil Shah");
        type(activity, R.id.qp_customer_mobile, "9800000001");
        type(activity, R.id.qp_exp_date, "2025-06-30");
        // Index 2 is Tamil Nadu, previous insurer 1 is Bharat Motor Assurance, and claims 1 is
        // "NO". NCB 2 is 25%, and it can only be chosen because claims is NO.
        select(activity, R.id.qp_spinner_state, 2);
        select(activity, R.id.qp_previous_insurer, 1);
        select(activity, R.id.qp_claims, 1);
        select(activity, R.id.qp_ncb, 2);
        pick(activity, R.id.rc, "rc.jpg");
        // The upload type is set before picking the previous policy, whose picker requires it.
        select(activity, R.id.upload_type, 1);
        pick(activity, R.id.pp, "previous.pdf");
        pick(activity, R.id.od, "other.jpg");
        type(activity, R.id.qp_source_type, "Dealer");
        type(activity, R.id.qp_source_code, "D-17");
        type(activity, R.id.qp_source_name, "City Motors");
        type(activity, R.id.qp_payment_detials, "Cheque 4411");
        type(activity, R.id.qp_payment_amount, "8500");
        type(activity, R.id.qp_policy_type, "Comprehensive");
        select(activity, R.id.qp_required_ins_comp, 2);
        activity.findViewById(R.id.submit).performClick();

        waitFor(() -> "Policy Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject entry = PolicyEndpoints.policies.get(0);
        assertEquals("Tamil Nadu", entry.get("cluster").getAsString());
        assertEquals("Bharat Motor Assurance", entry.get("previous_insurer").getAsString());
        assertEquals("Coastal Insurance Co.", entry.get("required_ins_comp").getAsString());
        assertEquals("NO", entry.get("claims").getAsString());
        assertEquals("25%", entry.get("ncb").getAsString());
        assertEquals("2025-06-30", entry.get("existing_policy_exp_date").getAsString());
        assertEquals("EMP001", entry.get("emp_code").getAsString());
        assertEquals("rc.jpg", stored(entry, "rc"));
        assertEquals("previous.pdf", stored(entry, "previous_policy"));
        assertEquals("other.jpg", stored(entry, "other_doc"));
    }

    @Test
    public void quickPolicyRules() throws Exception {
        Activity activity = openQuickPolicy();
        Spinner ncb = activity.findViewById(R.id.qp_ncb);

        // Claims "YES" (the first entry) locks NCB at 0%; "NO" unlocks it.
        assertFalse(ncb.isEnabled());
        select(activity, R.id.qp_claims, 1);
        assertTrue(ncb.isEnabled());
        // NCB is set to index 4 (45%). Switching claims back to YES then forces it to 0%.
        select(activity, R.id.qp_ncb, 4);
        select(activity, R.id.qp_claims, 0);
        assertEquals("0%", ncb.getSelectedItem());
        assertFalse(ncb.isEnabled());

        // Focusing the expiry date opens the picker, which fills the date as yyyy-MM-dd.
        EditText expiry = activity.findViewById(R.id.qp_exp_date);
        expiry.requestFocus();
        // Month 9 is October, so the field reads 2025-10-05.
        answerDatePicker(2025, 9, 5);
        assertEquals("2025-10-05", expiry.getText().toString());

        // The previous policy picker needs an upload type; submit needs both RC and previous policy.
        activity.findViewById(R.id.pp).performClick();
        assertEquals("Please Select Upload Type", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        type(activity, R.id.qp_cust_name, "Anil Shah");
        type(activity, R.id.qp_customer_mobile, "9800000001");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("UPLOAD FILES FIRST", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.rc, "rc.jpg");
        // Resetting the toasts makes the next assertion see a new toast, not the one left from the
        // first submit.
        ShadowToast.reset();
        activity.findViewById(R.id.submit).performClick();
        assertEquals("UPLOAD FILES FIRST", ShadowToast.getTextOfLatestToast());
        assertTrue(PolicyEndpoints.policies.isEmpty());
    }

    @Test
    public void formsTurnedEarlyOrWithoutTheirStatesSendNothing() throws Exception {
        // Answers are held back 500 so the BMIS screen is turned before its lists arrive.
        server.answerDelay = 500;
        turnBeforeTheAnswer(openFromDashboard(R.id.support));

        server.answerDelay = 0;
        // The state list fails with HTTP 500 on both hosts, so the state spinner is never filled.
        server.on("api.example/SalesBMIS/getStates.php", request -> new MockResponse().setResponseCode(500));
        server.on("sbmis.example/SalesBMIS/getStates.php", request -> new MockResponse().setResponseCode(500));
        Activity bmis = openFromDashboard(R.id.support);
        // Waits for every call to settle, including the failed state request.
        waitFor(AppTest::callsAnswered);
        fillBmis(bmis);
        select(bmis, R.id.upload_type, 1);
        pick(bmis, R.id.policy_doc, "policy.pdf");
        bmis.findViewById(R.id.submit).performClick();
        // Everything else is valid, so the missing state is what blocks the submit.
        assertEquals("STATE", ShadowToast.getTextOfLatestToast());

        Activity policy = openFromDashboard(R.id.user_profile);
        // Only the NCB adapter is awaited here, because the state list fails.
        waitFor(() -> ((Spinner) policy.findViewById(R.id.qp_ncb)).getAdapter() != null);
        type(policy, R.id.qp_cust_name, "Anil Shah");
        type(policy, R.id.qp_customer_mobile, "9800000001");
        type(policy, R.id.qp_exp_date, "2025-06-30");
        policy.findViewById(R.id.submit).performClick();
        assertEquals("STATE", ShadowToast.getTextOfLatestToast());
        assertTrue(PolicyEndpoints.bmis.isEmpty() && PolicyEndpoints.policies.isEmpty());
    }

    private Activity openQuickPolicy() {
        Activity activity = openFromDashboard(R.id.user_profile);
        // Both spinners come from server lists, and tests select from them right away.
        waitFor(() -> ((Spinner) activity.findViewById(R.id.qp_claims)).getAdapter() != null
                && ((Spinner) activity.findViewById(R.id.qp_ncb)).getAdapter() != null);
        return activity;
    }

    /**
     * Fills every BMIS text field with valid values but leaves state, upload type and files to the
     * caller.
     */
    private void fillBmis(Activity activity) {
        type(activity, R.id.cust_name, "Anil Shah");
        type(activity, R.id.policy_number, "POL-5521");
        type(activity, R.id.source_type, "Agent");
        type(activity, R.id.source_code, "AG-9");
        type(activity, R.id.source_name, "Ramesh");
        type(activity, R.id.exe_remarks, "Renewal");
        type(activity, R.id.total_premium, "12000");
        type(activity, R.id.upfront, "2000");
        type(activity, R.id.payment_received, "12000");
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Each item's toString is what the spinner displays and what the assertions compare.
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** The name of the file the server stored under part, after checking its content arrived whole. */
    private static String stored(JsonObject entry, String part) throws Exception {
        File file = new File(entry.get(part).getAsString());
        // The stored file name is the part name, one separator character, then the picked name.
        // For part "rc", 3 characters are dropped, leaving "rc.jpg".
        String name = file.getName().substring(part.length() + 1);
        assertArrayEquals(("content of " + name).getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
        return name;
    }
}
