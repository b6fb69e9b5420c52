package com.brivezo.ausalestracker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
        server.reset();
    }

    /** Runs the main looper until condition holds, for up to 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Stores a signed-in session for the seed user employeeId, as a sign-in does; returns its token. */
    protected String signIn(String employeeId) {
        JsonObject user = server.user("employeeId", employeeId);
        String token = server.newToken(user);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addToken(new com.google.gson.Gson().fromJson(user, com.brivezo.ausalestracker.ResponseModel.User.class), token);
        db.close();
        return token;
    }
}
