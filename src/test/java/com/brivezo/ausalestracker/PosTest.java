package com.brivezo.ausalestracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivezo.ausalestracker.controller.AgreementDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import stubs.PosEndpoints;

/** POS registration (dashboard "aupos"), with its terms dialog. */
public class PosTest extends AppTest {

    @Test
    public void posFormLoadsItsListsShowsTheTermsAndRegistersWithFiveImages() throws Exception {
        Activity activity = open();
        Spinner rm = activity.findViewById(R.id.rm_code_spinner);
        Spinner state = activity.findViewById(R.id.address_state_edit);
        Spinner town = activity.findViewById(R.id.address_town_edit);
        TextView rmName = activity.findViewById(R.id.rm_name_edit);
        assertEquals(2, rm.getAdapter().getCount());
        assertEquals("RM101", rm.getAdapter().getItem(0));
        assertEquals(3, state.getAdapter().getCount());
        // The RM name arrives asynchronously for the selected code, so it is awaited rather than
        // asserted at once; selecting index 1 must replace it with the second RM's name.
        waitFor(() -> "Sunil Mehta".equals(rmName.getText().toString()));
        rm.setSelection(1);
        waitFor(() -> "Kavita Rao".equals(rmName.getText().toString()));
        state.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle(); // the layout that repeats the selection
        // A new state starts a towns request; the wait also needs callsAnswered(), so that no
        // answer still pending can reset the town adapter after the asserts.
        waitFor(() -> town.getAdapter() != null && town.getAdapter().getCount() == 3 && callsAnswered());
        assertEquals("Pune", town.getAdapter().getItem(1));
        town.setSelection(1);

        // The info link opens the terms; the acceptance checkbox is set separately, in fill().
        activity.findViewById(R.id.iaccpt_info).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof AgreementDialog && terms.isShowing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, terms.getWindow().getAttributes().width); // the screen's width
        // The dialog shows the pos_terms string, and its close button only dismisses it, leaving
        // the form as filled so far.
        assertEquals(activity.getString(R.string.pos_terms), ((TextView) terms.findViewById(R.id.agreement_text)).getText().toString());
        terms.findViewById(R.id.agreement_close).performClick();
        assertFalse(terms.isShowing());

        fill(activity);
        activity.findViewById(R.id.submit).performClick();
        // The success toast is awaited because the submit goes out over the network and is
        // answered later.
        waitFor(() -> "POS Registered Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The first recorded registration. Form inputs map to request keys: for example, the RM
        // code spinner's selection is sent as designation, and the blank middle name is sent as an
        // empty string rather than left out.
        JsonObject pos = PosEndpoints.registrations.get(0);
        assertEquals("RM102", pos.get("designation").getAsString());
        assertEquals("Kavita Rao", pos.get("rm_name").getAsString());
        assertEquals("Anil", pos.get("fName").getAsString());
        assertEquals("", pos.get("mName").getAsString());
        assertEquals("Maharashtra", pos.get("state").getAsString());
        assertEquals("Pune", pos.get("city").getAsString());
        assertEquals("anil@example.com", pos.get("emailAddress").getAsString());
        // fill() picks answerDatePicker(1990, 2, 5), and the form sends 1990-03-05: the month
        // given to the picker is zero-based, as in Android's DatePicker.
        assertEquals("1990-03-05", pos.get("dob").getAsString());
        assertEquals("1", pos.get("categoryId").getAsString());
        assertEquals("123412341234", pos.get("aadharCard").getAsString());
        // These two values come from the radio buttons eq_graduate_post and aid_upto_5l that
        // fill() checks.
        assertEquals("Graduate Post", pos.get("education").getAsString());
        assertEquals("Upto Rs. 5,00,000", pos.get("income").getAsString());
        assertEquals("secret1", pos.get("passCode").getAsString());
        assertEquals("HDFC0001234", pos.get("ifsc").getAsString());
        // Each image is stored and its path is sent under its part name. The stored name joins the
        // part and the picked name, so aadhar with aadhar.png gives aadhar-aadhar.png, and the
        // file's bytes must read "content of aadhar.png".
        for (String part : new String[]{"file", "aadhar", "pancard", "quali", "cheque"}) {
            File stored = new File(pos.get(part).getAsString());
            assertEquals(part + "-" + part + ".png", stored.getName());
            assertArrayEquals(("content of " + part + ".png").getBytes(StandardCharsets.UTF_8), Files.readAllBytes(stored.toPath()));
        }
    }

    @Test
    public void posRulesEachStopTheFormWithTheirToast() throws Exception {
        Activity activity = open();
        // The form is made fully valid first, so each toast below can only come from the one field
        // that check() breaks.
        fill(activity);
        // A single space must fail as an empty first name, so the value is checked after trimming.
        check(activity, R.id.bi_first_name_edit, " ", "Enter First Name", "Anil");
        check(activity, R.id.address_email_edit, "anil.example.com", "Enter Valid Email Id", "anil@example.com");
        // Eleven digits are refused; the valid value has twelve.
        check(activity, R.id.od_aadhar_no_edit, "12341234123", "Enter Valid Aadhar No.", "123412341234");
        check(activity, R.id.od2_rptpassword_edit, "secret2", "Password Do Not Match", "secret1");
        ((CheckBox) activity.findViewById(R.id.iaccopt)).setChecked(false);
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please Read And Accept Terms & Conditions", ShadowToast.getTextOfLatestToast());
        // Idling lets any request queued by the refused submit go out, so the null below shows
        // that nothing was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.last("/registration"));
    }

    @Test
    public void posFormTurnedEarlyOrWithoutItsTownsSendsNothing() throws Exception {
        // Answers are held back 500 ms, so turnBeforeTheAnswer acts on the form while its list
        // requests are still open; the delay is reset before the second form.
        server.answerDelay = 500;
        turnBeforeTheAnswer(openFromDashboard(R.id.aupos));

        server.answerDelay = 0;
        // The towns request fails with HTTP 500, so this form has no towns, and the wait below
        // uses the request itself instead of open().
        server.on("training.host.example/aupos/apiController/getCitiesByState", request -> new MockResponse().setResponseCode(500));
        Activity activity = openFromDashboard(R.id.aupos);
        waitFor(() -> server.last("/getCitiesByState") != null && callsAnswered());
        fill(activity);
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Select State And Town", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/registration"));
    }

    /** The POS form opened from the dashboard of a signed-in user, once its lists and the first state's towns have loaded. */
    private Activity open() {
        Activity activity = openFromDashboard(R.id.aupos);
        // With the towns request failing, this adapter would stay null and the wait would not be
        // met, which is why the third test does not use open().
        waitFor(() -> ((Spinner) activity.findViewById(R.id.address_town_edit)).getAdapter() != null);
        return activity;
    }

    /** Fills every field of a valid form (no middle name), picking a date and five images. */
    private static void fill(Activity activity) throws Exception {
        // ids and texts are parallel arrays: texts[i] goes into the field ids[i], so both must
        // keep the same order and length. Both password fields get secret1, so the match rule
        // passes.
        int[] ids = {R.id.bi_first_name_edit, R.id.bi_last_name_edit, R.id.bi_father_name_edit, R.id.address_house_no_edit,
                R.id.address_street_road_edit, R.id.address_district_edit, R.id.address_pincode_edit, R.id.address_phone_edit,
                R.id.address_mobile_edit, R.id.address_email_edit, R.id.od_pan_no_edit, R.id.od_aadhar_no_edit,
                R.id.od2_password_edit, R.id.od2_rptpassword_edit, R.id.bd_bank_name_edit, R.id.bd_account_name_edit, R.id.bd_ifsc_edit};
        String[] texts = {"Anil", "Shah", "Mohan Shah", "12", "MG Road", "Pune", "411001", "0201234567", "9800000001",
                "anil@example.com", "ABCDE1234F", "123412341234", "secret1", "secret1", "HDFC", "50100012345", "HDFC0001234"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
        activity.findViewById(R.id.od_dob_edit_btn).performClick();
        answerDatePicker(1990, 2, 5);
        ((RadioButton) activity.findViewById(R.id.eq_graduate_post)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.aid_upto_5l)).setChecked(true);
        // buttons and parts are parallel too: parts[i] is the picked file's base name and also the
        // request key that the first test reads back.
        int[] buttons = {R.id.od2_profile_pic_btn, R.id.od2_aadhar_card_btn, R.id.od2_pan_card_btn,
                R.id.od2_qualification_certficate_btn, R.id.od2_cancel_check_btn};
        String[] parts = {"file", "aadhar", "pancard", "quali", "cheque"};
        for (int i = 0; i < buttons.length; i++) {
            Intent chooser = pick(activity, buttons[i], parts[i] + ".png");
            assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        }
        ((CheckBox) activity.findViewById(R.id.iaccopt)).setChecked(true);
    }

    /** Sets field to bad, checks submit shows toast, then puts good back. */
    private static void check(Activity activity, int field, String bad, String toast, String good) {
        ((EditText) activity.findViewById(field)).setText(bad);
        activity.findViewById(R.id.submit).performClick();
        // The field's good value is restored next, so later checks and the final submit see an
        // otherwise valid form.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(field)).setText(good);
    }
}
