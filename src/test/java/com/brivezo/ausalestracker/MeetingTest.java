/*
 * Drives the meeting screens end to end against a stub server and checks both what the screen
 * shows and what JSON the server holds in server.meetings. Each test opens a dashboard entry, then
 * either fills the schedule form or works the today's-meetings list and its dialog. Meetings added
 * to server.meetings before the screen opens act as existing data, so seeding must come first. The
 * private helpers read widgets, drive pickers and dialogs, and keep the tests in step with the
 * server. typeNumber waits until the server has answered the number lookup that typing starts, and
 * only then can prefill be asserted.
 */
package com.brivezo.ausalestracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivezo.ausalestracker.fragments.DashboardActivityFragment;
import com.brivezo.ausalestracker.fragments.FragmentPOS;
import com.brivezo.ausalestracker.fragments.FragmentQuickPolicy;
import com.brivezo.ausalestracker.fragments.SceduleMeetingNew;
import com.brivezo.ausalestracker.fragments.ScheduleMeeting;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import stubs.StubServer;

/** Scheduling (dashboard "schedule_meeting"), today's meetings with start/end (dashboard "today_meeting") and the follow-up. */
public class MeetingTest extends AppTest {
    /**
     * Formatted once, when the class loads, in the default time zone. Seeded meetings dated TODAY
     * are the ones the today's list can show. A 2025-01-05 meeting for the same user is left out
     * of that list.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Test
    public void schedulesAMeetingAfterEveryFieldIsFilled() {
        // Every field is filled except the place, so the first send fails only on the place check
        // and nothing reaches the server.
        Activity activity = openFromDashboard(R.id.schedule_meeting);
        typeNumber(activity, "9800011111");
        type(activity, R.id.customer_name_edit, "Anil Shah");
        click(activity, R.id.sales);
        click(activity, R.id.meeting_finished_no);
        // Months are zero-based here, so month 0, day 5 is shown as 2025-01-05.
        pickDate(activity, R.id.date_pick, 2025, 0, 5);
        assertEquals("2025-01-05", ((Button) activity.findViewById(R.id.date_pick)).getText().toString());
        click(activity, R.id.schedule_btn);
        assertEquals("PLACE OF MEETING", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.place_edit, "Andheri");
        click(activity, R.id.schedule_btn);
        // A successful send returns the dashboard slot to DashboardActivityFragment. The server
        // then holds exactly this one meeting, at index 0.
        waitFor(() -> shown(activity) instanceof DashboardActivityFragment);
        assertEquals("meeting added successfully!", ShadowToast.getTextOfLatestToast());
        JsonObject meeting = server.meetings.get(0);
        assertEquals("Anil Shah", meeting.get("whomToMeet").getAsString());
        assertEquals("9800011111", meeting.get("contactNo").getAsString());
        assertEquals("Andheri", meeting.get("whereToMeet").getAsString());
        // The sales radio button is stored as the lowercase string "sales".
        assertEquals("sales", meeting.get("meetingType").getAsString());
        assertEquals("2025-01-05", meeting.get("date").getAsString());
        assertEquals("EMP001", meeting.get("user").getAsString());
    }

    @Test
    public void finishedMeetingLeadsToPosOrPolicyForm() {
        // These three arrays run in parallel. Index 0 is the POS type, button label "CREATE POS"
        // and FragmentPOS. Index 1 is sales, "CREATE POLICY" and FragmentQuickPolicy.
        int[] types = {R.id.POS, R.id.sales};
        String[] labels = {"CREATE POS", "CREATE POLICY"};
        Class<?>[] screens = {FragmentPOS.class, FragmentQuickPolicy.class};
        for (int i = 0; i < 2; i++) {
            Activity activity = openFromDashboard(R.id.schedule_meeting);
            // The number differs per pass ("9800044440", then "9800044441"). That way the second
            // pass is not matched to the meeting the first pass stored, which would prefill the
            // form.
            typeNumber(activity, "980004444" + i);
            type(activity, R.id.customer_name_edit, "Anil Shah");
            type(activity, R.id.place_edit, "Andheri");
            click(activity, types[i]);
            click(activity, R.id.meeting_finished_yes);
            pickDate(activity, R.id.date_pick, 2025, 9, 5);
            click(activity, R.id.schedule_btn);
            // i is copied into a final local so the lambda can use it. Pass 0 waits for 1 stored
            // meeting, pass 1 for 2.
            int stored = i + 1;
            waitFor(() -> server.meetings.size() == stored && "meeting added successfully!".equals(ShadowToast.getTextOfLatestToast()));
            // Month 9 is October, hence 2025-10-05.
            assertEquals("2025-10-05", server.meetings.get(i).get("date").getAsString());
            // Answering that the meeting is finished keeps SceduleMeetingNew on screen and
            // relabels schedule_btn. A second click then opens the matching creation form.
            assertTrue(shown(activity) instanceof SceduleMeetingNew);
            assertEquals(labels[i], ((Button) activity.findViewById(R.id.schedule_btn)).getText().toString());
            click(activity, R.id.schedule_btn);
            assertEquals(screens[i], shown(activity).getClass());
        }
    }

    @Test
    public void knownNumberPrefillsTheFormAndStoresTheFollowUp() {
        // One meeting today for another user, one older meeting for this user. Only the second
        // should count as a match for this user.
        server.meetings.add(meeting("EMP002", TODAY, "Other Customer", "9800033333"));
        server.meetings.add(meeting("EMP001", "2025-01-05", "Kiran Das", "9800022222"));
        Activity activity = openFromDashboard(R.id.schedule_meeting);
        View followUp = activity.findViewById(R.id.followUp_date_layout);

        // another user's customer is a new number for this user; the typed name stays
        type(activity, R.id.customer_name_edit, "Typed Name");
        typeNumber(activity, "9800033333");
        // A number with no match for this user keeps the follow-up date row hidden.
        assertEquals(View.GONE, followUp.getVisibility());
        assertEquals("Typed Name", text(activity, R.id.customer_name_edit));

        // This user's match fills name, place ("Pune", from the meeting helper), type POS and
        // date, and shows the follow-up row.
        typeNumber(activity, "9800022222");
        assertEquals("Kiran Das", text(activity, R.id.customer_name_edit));
        assertEquals("Pune", text(activity, R.id.place_edit));
        assertTrue(((RadioButton) activity.findViewById(R.id.POS)).isChecked());
        assertEquals("2025-01-05", ((Button) activity.findViewById(R.id.date_pick)).getText().toString());
        assertEquals(View.VISIBLE, followUp.getVisibility());

        // a new number after a match clears what the match filled, the meeting type too
        RadioGroup type = activity.findViewById(R.id.meeting_type_radiogrp);
        typeNumber(activity, "9800033333");
        assertEquals("", text(activity, R.id.customer_name_edit));
        assertEquals(-1, type.getCheckedRadioButtonId());
        typeNumber(activity, "9800022222");

        // With the follow-up row visible, a follow-up date is required before sending.
        click(activity, R.id.meeting_finished_no);
        click(activity, R.id.schedule_btn);
        assertEquals("FOLLOW UP DATE", ShadowToast.getTextOfLatestToast());
        pickDate(activity, R.id.follow_date_pick, 2025, 1, 10);
        pickDate(activity, R.id.date_pick, 2025, 0, 20); // the meeting date leaves the follow-up's alone
        click(activity, R.id.schedule_btn);
        waitFor(() -> shown(activity) instanceof DashboardActivityFragment);
        // 2 seeded meetings plus the new one makes 3, so the new one is at index 2. Its date is
        // the follow-up date 2025-02-10, not the meeting date 2025-01-20.
        assertEquals(3, server.meetings.size());
        JsonObject followUpMeeting = server.meetings.get(2);
        assertEquals("2025-02-10", followUpMeeting.get("date").getAsString());
        assertEquals("Kiran Das", followUpMeeting.get("whomToMeet").getAsString());
        assertEquals("9800022222", followUpMeeting.get("contactNo").getAsString());
        assertEquals("pos", followUpMeeting.get("meetingType").getAsString());
    }

    @Test
    public void startsAndEndsTodaysMeetingThroughItsDialog() {
        // Only the first seed is both this user's and dated TODAY. That is why the list has 1 row.
        server.meetings.add(meeting("EMP001", TODAY, "Kiran Das", "9800022222"));
        server.meetings.add(meeting("EMP001", "2025-01-05", "Earlier Customer", "9800055555"));
        server.meetings.add(meeting("EMP002", TODAY, "Other Customer", "9800033333"));
        // Later assertions read this same object after the dialog sends updates. The server
        // therefore edits stored meetings in place.
        JsonObject stored = server.meetings.get(0);
        Activity activity = openFromDashboard(R.id.today_meeting);
        ListView list = activity.findViewById(R.id.list_meeting);
        // status returns "" until the adapter exists, so this polls until the list has loaded.
        waitFor(() -> status(list).equals("Not started"));
        assertEquals(1, list.getAdapter().getCount());
        // The row shows the place and the number joined by ", ".
        assertEquals("Pune, 9800022222", ((TextView) row(list).findViewById(R.id.row_place)).getText().toString());

        Dialog dialog = openDialog(list);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width); // the screen's width
        // The end-of-meeting fields stay hidden until the meeting has started.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_end_layout).getVisibility());
        ((EditText) dialog.findViewById(R.id.dialog_kms)).setText("120");
        // Starting sends the kms, sets started, stores "Start" as feedback, records a start
        // location, and closes the dialog.
        dialog.findViewById(R.id.dialog_punch).performClick();
        waitFor(() -> status(list).equals("Started"));
        assertFalse(dialog.isShowing());
        assertTrue(stored.get("started").getAsBoolean());
        assertEquals("120", stored.get("startKmsVal").getAsString());
        assertEquals("Start", stored.get("meetingFeedback").getAsString());
        assertTrue(stored.getAsJsonObject("startLocation").has("latitude"));

        dialog = openDialog(list);
        // Reopening a started meeting relabels the punch button to END MEETING.
        assertEquals("END MEETING", ((Button) dialog.findViewById(R.id.dialog_punch)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dialog_kms)).setText("135");
        ((EditText) dialog.findViewById(R.id.dialog_feedback)).setText("Keen to join");
        dialog.findViewById(R.id.dialog_profession).performClick();
        ((EditText) dialog.findViewById(R.id.dialog_association)).setText("Acme, Bharat");
        ((EditText) dialog.findViewById(R.id.dialog_portfolio)).setText("50000");
        dialog.findViewById(R.id.dialog_interested).performClick();
        dialog.findViewById(R.id.dialog_insurance).performClick();
        ((EditText) dialog.findViewById(R.id.dialog_email)).setText("kiran@example.com");
        dialog.findViewById(R.id.dialog_punch).performClick();
        waitFor(() -> status(list).equals("Ended"));
        assertTrue(stored.get("ended").getAsBoolean());
        assertTrue(stored.get("interested").getAsBoolean());
        assertEquals("135", stored.get("endKmsVal").getAsString());
        assertEquals("Keen to join", stored.get("meetingFeedback").getAsString());
        // "Acme, Bharat" is split at the comma into an array. The second element is "Bharat",
        // without the leading space.
        assertEquals("Bharat", stored.getAsJsonArray("currentAssociation").get(1).getAsString());
        // The portfolio text "50000" is stored as a number.
        assertEquals(50000, stored.get("monthlyBusinessPortfolio").getAsInt());
        assertTrue(stored.getAsJsonObject("insuranceDetails").get("value").getAsBoolean());
        assertEquals("kiran@example.com", stored.get("contactEmail").getAsString());
        // Ending keeps the start kms of 120 alongside the end kms of 135.
        assertEquals("120", stored.get("startKmsVal").getAsString());

        // an ended meeting only offers the follow-up
        dialog = openDialog(list);
        // The dialog hides the punch layout for an ended meeting.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_punch_layout).getVisibility());
    }

    @Test
    public void followUpFromAMeetingIsPrefilledAndScheduled() {
        server.meetings.add(meeting("EMP001", TODAY, "Kiran Das", "9800022222"));
        Activity activity = openFromDashboard(R.id.today_meeting);
        ListView list = activity.findViewById(R.id.list_meeting);
        waitFor(() -> status(list).equals("Not started"));
        // The follow-up button opens ScheduleMeeting filled from the meeting's name, number and
        // place.
        openDialog(list).findViewById(R.id.dialog_followup).performClick();
        waitFor(() -> shown(activity) instanceof ScheduleMeeting);
        assertEquals(activity.getString(R.string.followup_prompt), ShadowToast.getTextOfLatestToast());
        assertEquals("Kiran Das", text(activity, R.id.customer_name_edit));
        assertEquals("9800022222", text(activity, R.id.customer_phone_edit));
        assertEquals("Pune", text(activity, R.id.place_edit));

        // a finished meeting the server refuses leaves the form to be sent again
        Map<String, JsonObject> tokens = new HashMap<>(server.tokens);
        // Emptying the server's tokens makes it refuse the next send with "invalid token". The
        // copy above lets the test put them back.
        server.tokens.clear();
        click(activity, R.id.POS);
        click(activity, R.id.meeting_finished_yes);
        pickDate(activity, R.id.date_pick, 2025, 2, 1);
        click(activity, R.id.schedule_btn);
        waitFor(() -> "invalid token".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button keeps its SCHEDULE label instead of switching to a
        // create-form label.
        assertEquals("SCHEDULE", ((Button) activity.findViewById(R.id.schedule_btn)).getText().toString());

        // With the tokens back, the meeting is sent as not finished. It is stored at index 1,
        // after the one seed.
        server.tokens.putAll(tokens);
        click(activity, R.id.meeting_finished_no);
        click(activity, R.id.schedule_btn);
        waitFor(() -> shown(activity) instanceof DashboardActivityFragment);
        JsonObject followUp = server.meetings.get(1);
        assertEquals("2025-03-01", followUp.get("date").getAsString());
        assertEquals("9800022222", followUp.get("contactNo").getAsString());
        assertEquals("Pune", followUp.get("whereToMeet").getAsString());
    }

    @Test
    public void meetingScreensTurnedBeforeTheirAnswerLetItPass() {
        // the follow-up form, turned after sending
        server.meetings.add(meeting("EMP001", TODAY, "Kiran Das", "9800022222"));
        Activity list = openFromDashboard(R.id.today_meeting);
        waitFor(() -> status(list.findViewById(R.id.list_meeting)).equals("Not started"));
        openDialog(list.findViewById(R.id.list_meeting)).findViewById(R.id.dialog_followup).performClick();
        waitFor(() -> shown(list) instanceof ScheduleMeeting);
        click(list, R.id.POS);
        click(list, R.id.meeting_finished_no);
        pickDate(list, R.id.date_pick, 2025, 2, 1);
        // Each server answer is held back 500, so the screen is turned while the send is still
        // open. The meeting still arrives, making 2 stored.
        server.answerDelay = 500;
        click(list, R.id.schedule_btn);
        turnBeforeTheAnswer(list);
        assertEquals(2, server.meetings.size());

        // today's meetings, turned before a refusal comes
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        server.tokens.clear();
        click(dashboard, R.id.today_meeting);
        turnBeforeTheAnswer(dashboard);
    }

    /** A meeting as meeting/add stores it, in Pune. */
    private static JsonObject meeting(String user, String date, String name, String contact) {
        // The _id is built from name plus date, so each seed differs. Every seed is placed in Pune
        // as an unstarted, unended POS meeting.
        return StubServer.obj("_id", name + date, "user", user, "date", date, "meetingDate", date, "whenToMeet", date,
                "whomToMeet", name, "whereToMeet", "Pune", "contactNo", contact, "meetingType", "pos",
                "started", false, "ended", false, "interested", false);
    }

    private static Fragment shown(Activity activity) {
        // Returns the fragment in the dashboard_fragment container, which tests use to see which
        // screen is showing.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.dashboard_fragment);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Types a mobile number and waits for its check with the server to be answered. */
    private void typeNumber(Activity activity, String number) {
        // The request count is taken before typing, so the wait needs a new request and all calls
        // answered. A lookup left over from an earlier number cannot satisfy it.
        int before = server.requests.size();
        type(activity, R.id.customer_mobile_edit, number);
        waitFor(() -> server.requests.size() > before && callsAnswered());
    }

    private static void pickDate(Activity activity, int button, int year, int month, int day) {
        click(activity, button);
        // The click opens the picker, and the answer then fills the button with the date as
        // yyyy-MM-dd.
        answerDatePicker(year, month, day);
    }

    private static View row(ListView list) {
        // Builds a fresh view for position 0 with no recycled view, so it reflects the adapter's
        // current data.
        return list.getAdapter().getView(0, null, list);
    }

    private static String status(ListView list) {
        // Returns "" while the list has no adapter, so waitFor can poll it before loading ends.
        return list.getAdapter() == null ? "" : ((TextView) row(list).findViewById(R.id.row_status)).getText().toString();
    }

    private static Dialog openDialog(ListView list) {
        // Clicking a row opens its dialog, which Robolectric reports as the latest dialog.
        row(list).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
