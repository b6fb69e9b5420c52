package com.brivezo.ausalestracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;

import stubs.StubServer;

/** The office punch: in with a photo or without, out from the dashboard, and a refused punch. */
public class PunchTest extends AppTest {

    @Test
    public void skippingThePhotoPunchesInAndOpensTheDashboard() {
        signIn("EMP001");
        Intent dashboard = punchInSkipping();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        StubServer.Request sent = server.last("punch/office");
        // Skipping sends "00" as the start kms and no image part.
        assertEquals("00", sent.text("startKmsVal"));
        assertNull(sent.parts.get("image"));
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        assertNotNull(db.getPunchId(1));
        // Stored under today's date, so today's next start skips the punch screen.
        assertEquals(DashboardActivity.class.getName(), startedFromLogin().getComponent().getClassName());
    }

    @Test
    public void photoPunchInUploadsThePhotoFromTheDialog() throws Exception {
        signIn("EMP001");
        // The intent that the login start produced becomes the punch screen's start intent, as in
        // the app's own flow.
        PunchInActivity activity = Robolectric.buildActivity(PunchInActivity.class, startedFromLogin()).setup().get();
        activity.findViewById(R.id.punchIn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        byte[] photo = "photo bytes".getBytes();
        // The camera writes the photo into the file behind the uri the app gave it.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test reads the activity's mFileTemp and checks that its name matches the
        // EXTRA_OUTPUT uri, then writes the bytes there itself, acting as the camera.
        File file = ReflectionHelpers.getField(activity, "mFileTemp");
        assertEquals(output.getLastPathSegment(), file.getName());
        Files.write(file.toPath(), photo);
        // The result carries no data, so the upload can only take the photo from the activity's
        // own file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // A successful camera result opens the dialog that asks for the start kms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.punch_start_kms)).setText("12345");
        dialog.findViewById(R.id.punch_submit).performClick();
        // The upload is answered asynchronously, so the test waits for the next screen to start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        StubServer.Request sent = server.last("punch/office");
        assertArrayEquals(photo, sent.parts.get("image").bytes);
        assertEquals("12345", sent.text("startKmsVal"));
        assertNotNull(new DatabaseHandler(activity).getPunchId(1));
    }

    @Test
    public void punchOutReturnsToThePunchScreenAndNextDayStartsThere() {
        signIn("EMP001");
        // The dashboard is built with the intent the punch screen started, so it sees the session
        // as just punched in.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, punchInSkipping()).setup().get();
        dashboard.findViewById(R.id.punchOut).performClick();
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);

        assertEquals(PunchInActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(server.last("punch/office").text("endDateTime"));
        DatabaseHandler db = new DatabaseHandler(dashboard);
        // After the punch-out, no punch is stored any longer.
        assertNull(db.getPunchId(1));

        // A punch left from another day sends the start to the punch screen again.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // punchDay(yesterday) gives a day other than today's, and a punch stored under it sends
        // the login start back to the punch screen.
        db.addPunchId("old", "yesterday", DatabaseHandler.punchDay(yesterday.getTime()));
        db.close();
        assertEquals(PunchInActivity.class.getName(), startedFromLogin().getComponent().getClassName());
    }

    @Test
    public void refusedPunchShowsTheServerMessage() {
        // A punch-out of a punch the server does not know keeps the punch and stays on the dashboard.
        signIn("EMP001");
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // A punch stored for today under an id the server never issued.
        db.addPunchId("unknown", "today", DatabaseHandler.punchDay(new Date()));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.punchOut).performClick();
        waitFor(() -> "No open punch with this id!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        // The refused punch-out leaves the stored punch id as it was.
        assertEquals("unknown", db.getPunchId(1));

        // A punch-in with a session the server no longer knows stays on the punch screen.
        db.removeId();
        server.tokens.clear();
        PunchInActivity activity = Robolectric.buildActivity(PunchInActivity.class).setup().get();
        activity.findViewById(R.id.punchInSkip).performClick();
        waitFor(() -> "Invalid token!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(db.getPunchId(1));
    }

    /** The start after sign-in: where LoginActivity sends the stored session. */
    private static Intent startedFromLogin() {
        // A fresh LoginActivity is built on each call, and its first started intent is read, so
        // the route reflects the database at that moment.
        return shadowOf(Robolectric.buildActivity(LoginActivity.class).setup().get()).getNextStartedActivity();
    }

    /** From the start to the punch screen, punched in without a photo; returns the next screen. */
    private Intent punchInSkipping() {
        Intent start = startedFromLogin();
        // The caller must have no punch stored for today, or the start goes to the dashboard and
        // this assert fails.
        assertEquals(PunchInActivity.class.getName(), start.getComponent().getClassName());
        PunchInActivity activity = Robolectric.buildActivity(PunchInActivity.class, start).setup().get();
        activity.findViewById(R.id.punchInSkip).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
