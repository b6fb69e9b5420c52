/*
 * Drives LoginActivity through its widgets as a user would. It then checks the request the stub
 * server last recorded for an endpoint, the toast text, the activity started next, and the session
 * stored through DatabaseHandler. Checks that come before any request run straight after the
 * click, since the toast shows at once; checks that need the server's answer go through waitFor.
 * Deleting the salestracker database removes any stored session.
 */
package com.brivezo.ausalestracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** Employee and manager sign-in, forgot/reset password, and the start's routing with a stored session. */
public class LoginTest extends AppTest {

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Fills in the employee sign-in (uid type position: 0 email, 1 username, 2 mobile) and taps the button. */
    private static void signInAs(Activity activity, int uidType, String id, String password) {
        // The uid type decides which JSON field carries the id, as the first test checks.
        select(activity, R.id.uid_type, uidType);
        type(activity, R.id.emp_id, id);
        type(activity, R.id.emp_pass, password);
        click(activity, R.id.login_btn);
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another and finish itself; returns the started one's class name. */
    private static String nextScreen(Activity activity) {
        // peek leaves the intent queued; getNextStartedActivity then takes it, so a later call
        // sees only newer starts.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signsInWithEachIdTypeAndStoresTheSession() {
        String[] fields = {"email", "username", "mobile"};
        String[] ids = {"asha@example.com", "EMP001", "9876500001"};
        for (int i = 0; i < 3; i++) {
            // Each pass starts without a session, so row 1 of the database holds the one this
            // sign-in stored.
            RuntimeEnvironment.getApplication().deleteDatabase("salestracker");
            LoginActivity activity = open();
            signInAs(activity, i, ids[i], "asha123");
            assertEquals(PunchInActivity.class.getName(), nextScreen(activity));

            JsonObject sent = server.last("/api/v2/cbit/login").json();
            assertEquals(ids[i], sent.get(fields[i]).getAsString());
            // Only the chosen id field and the password are sent.
            assertEquals(2, sent.size());
            DatabaseHandler db = new DatabaseHandler(activity);
            // The stored token is one the server issued for EMP001.
            assertEquals("EMP001", server.tokens.get(db.getKeyToken(1)).get("employeeId").getAsString());
            assertEquals("Asha Verma", db.getUser(1).getFullName());
            db.close();
        }
    }

    @Test
    public void signInStopsAtAnEmptyFieldAndShowsTheServersMessage() {
        LoginActivity activity = open();
        // An id of a single space is treated as empty.
        signInAs(activity, 1, " ", "asha123");
        assertEquals("ENTER EMPLOYEE ID", ShadowToast.getTextOfLatestToast());
        signInAs(activity, 1, "EMP001", "");
        assertEquals("ENTER PASSWORD", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server.
        assertNull(server.last("/cbit/login"));

        // The server's refusal is shown as its message, and neither a new screen nor a session
        // follows.
        signInAs(activity, 1, "EMP001", "wrong");
        waitForToast("Incorrect Password!");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(new DatabaseHandler(activity).getKeyToken(1));
    }

    @Test
    public void managerSignsInWithTheirRole() {
        LoginActivity activity = open();
        click(activity, R.id.manager_login);
        // The click shows the manager form; the role spinner appearing marks it ready.
        waitFor(() -> activity.findViewById(R.id.role) != null);
        type(activity, R.id.emp_id, "EMP002");
        type(activity, R.id.emp_pass, "ravi123");
        click(activity, R.id.login_btn);
        assertEquals("SELECT ROLE FIRST", ShadowToast.getTextOfLatestToast());

        // For EMP002 the role at position 1 is refused by the server; position 2 is Cluster
        // Manager, sent as the role text.
        select(activity, R.id.role, 1);
        click(activity, R.id.login_btn);
        waitForToast("You are not a State Head!");

        select(activity, R.id.role, 2);
        click(activity, R.id.login_btn);
        assertEquals(PunchInActivity.class.getName(), nextScreen(activity));
        assertEquals("Cluster Manager", server.last("/api/v1/user/login").text("role"));
        assertEquals("Ravi Kumar", new DatabaseHandler(activity).getUser(1).getFullName());
    }

    @Test
    public void resetsThePasswordWithAnOtpThenSignsInWithTheNewOne() {
        LoginActivity activity = open();
        click(activity, R.id.forgot_pass);
        waitFor(() -> activity.findViewById(R.id.forgot_next) != null);
        select(activity, R.id.uid_type_fp, 1);
        type(activity, R.id.forgot_uid, "EMP404");
        click(activity, R.id.forgot_next);
        waitForToast("User not found!");
        // An unknown id keeps the forgot form on screen.
        assertTrue(activity.findViewById(R.id.forgot_next) != null);

        type(activity, R.id.forgot_uid, "EMP003");
        click(activity, R.id.forgot_next);
        waitFor(() -> activity.findViewById(R.id.reset_done_btn) != null);
        // The OTP is read from the stub server's record for the user.
        String otp = server.user("employeeId", "EMP003").get("otp").getAsString();

        type(activity, R.id.reset_otp, otp);
        type(activity, R.id.reset_password, "new456");
        type(activity, R.id.reset_confirm_password, "new457");
        click(activity, R.id.reset_done_btn);
        assertEquals("Password Do Not Match", ShadowToast.getTextOfLatestToast());
        // The mismatch is caught before any request is sent.
        assertNull(server.last("/cbit/password-update"));

        // Appending a digit gives a wrong OTP.
        type(activity, R.id.reset_otp, otp + "9");
        type(activity, R.id.reset_confirm_password, "new456");
        click(activity, R.id.reset_done_btn);
        waitForToast("Invalid OTP!");

        type(activity, R.id.reset_otp, otp);
        click(activity, R.id.reset_done_btn);
        // Success brings back the sign-in form.
        waitFor(() -> activity.findViewById(R.id.login_btn) != null);
        assertEquals("Password Updated Successfully!", ShadowToast.getTextOfLatestToast());

        signInAs(activity, 1, "EMP003", "meena123");
        // After the reset, the old password is refused.
        waitForToast("Incorrect Password!");
        signInAs(activity, 1, "EMP003", "new456");
        assertEquals(PunchInActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void signInScreensTurnedBeforeTheirAnswerLetItPass() {
        LoginActivity activity = open();
        click(activity, R.id.forgot_pass);
        waitFor(() -> activity.findViewById(R.id.forgot_next) != null);
        select(activity, R.id.uid_type_fp, 1);
        type(activity, R.id.forgot_uid, "EMP003");
        click(activity, R.id.forgot_next);
        waitFor(() -> activity.findViewById(R.id.reset_done_btn) != null);
        type(activity, R.id.reset_otp, server.user("employeeId", "EMP003").get("otp").getAsString());
        type(activity, R.id.reset_password, "new456");
        type(activity, R.id.reset_confirm_password, "new456");
        // Delaying the answer by 500 ms lets the screen be recreated while the call is still open.
        server.answerDelay = 500;
        click(activity, R.id.reset_done_btn);
        turnBeforeTheAnswer(activity);
        // The request had already reached the server, so the new password stands even though the
        // screen turned.
        assertEquals("new456", server.user("employeeId", "EMP003").get("password").getAsString());

        server.answerDelay = 0;
        LoginActivity manager = open();
        click(manager, R.id.manager_login);
        waitFor(() -> manager.findViewById(R.id.role) != null);
        type(manager, R.id.emp_id, "EMP002");
        type(manager, R.id.emp_pass, "ravi123");
        select(manager, R.id.role, 2);
        server.answerDelay = 500;
        click(manager, R.id.login_btn);
        turnBeforeTheAnswer(manager);
        // The answer that came to the left manager screen starts no activity from it.
        assertNull(shadowOf(manager).getNextStartedActivity());
    }

    @Test
    public void aStoredSessionSkipsTheLogin() {
        signIn("EMP001");
        // A session with no punch for today leads to the punch-in screen.
        assertEquals(PunchInActivity.class.getName(), nextScreen(open()));

        // punched in today: straight to the dashboard
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // punchDay of now marks the punch as today's, so the start skips punch-in.
        db.addPunchId("P1", "2024-01-01 09:00", DatabaseHandler.punchDay(new Date()));
        db.close();
        assertEquals(DashboardActivity.class.getName(), nextScreen(open()));
    }
}
