package com.brivezo.ausalestracker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Base of the app's tests: the replacement server is up and emptied before each test, and
 * waitFor idles the main looper (where Retrofit calls back) until the screen changes.
 * All tests share one Robolectric sandbox (one graphics mode), hence one server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Emptied before each test, so meetings, tokens and requests from earlier tests do not
        // carry over.
        server.reset();
    }

    /** Runs the main looper until condition holds, for up to 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the work queued on the main looper, including Retrofit callbacks posted there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The pause lets the HTTP thread progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /**
     * True once the last progress dialog a call showed has closed. Robolectric fires a spinner's
     * selection again on the next layout, so one pick may send its call twice: this lets the last answer.
     */
    protected static boolean callsAnswered() {
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling lets the work the click posted run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a spinner option and lets its selection callback run. */
    protected static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the open date picker to the date (month from 0) and confirms it. */
    protected static void answerDatePicker(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Pressing the positive button fires the screen's date-set listener with the updated date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps button and answers the picker it starts with a new file named name, holding "content of name"; returns the picker's intent. */
    protected static Intent pick(Activity activity, int button, String name) throws Exception {
        File file = new File(Files.createTempDirectory("pick").toFile(), name);
        Files.write(file.toPath(), ("content of " + name).getBytes(StandardCharsets.UTF_8));
        activity.findViewById(button).performClick();
        // getNextStartedActivityForResult removes the intent from the queue, so each pick consumes
        // one started activity.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Uri.fromFile gives a file: Uri, so FilePath.getPath returns the file's own path.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return chooser;
    }

    /**
     * Turns the screen while its call is unanswered (set server.answerDelay before the call), so
     * the answer comes to the screen that was left, then lets it come.
     */
    protected static void turnBeforeTheAnswer(Activity activity) {
        Dialog loading = ShadowDialog.getLatestDialog();
        // recreate destroys this activity. The loading dialog belongs to the old instance.
        activity.recreate();
        // The old dialog closes only once the delayed answer has reached the activity that was
        // left.
        waitFor(() -> !loading.isShowing());
    }

    /** The dashboard of the signed-in seed user EMP001, with the screen its button opens. */
    protected Activity openFromDashboard(int button) {
        signIn("EMP001");
        Activity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(activity, button);
        return activity;
    }

    /** Stores a signed-in session for the seed user employeeId, as a sign-in does; returns its token. */
    protected String signIn(String employeeId) {
        // Looks up the seed user by its employeeId field.
        JsonObject user = server.user("employeeId", employeeId);
        String token = server.newToken(user);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The server's user record is converted to the app's User model, as the sign-in answer is.
        db.addToken(new com.google.gson.Gson().fromJson(user, com.brivezo.ausalestracker.ResponseModel.User.class), token);
        db.close();
        return token;
    }
}
