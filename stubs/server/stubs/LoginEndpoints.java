/* Part of the stand-in server (see StubServer): the endpoints of one area of the app. */
package stubs;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Sign-in (employee: cbit/login, manager: user/login) and password reset by OTP (cbit/password-reset,
 * then cbit/password-update), against the seed users. A user is named by the one field the app sets:
 * username (the employee id), email or mobile. The OTP is kept on the user as "otp".
 */
final class LoginEndpoints {
    static final String LOGGED_IN = "Logged In Sucessfully!";

    private final StubServer server;
    private final Random random = new Random();

    LoginEndpoints(StubServer server) {
        this.server = server;
        server.on("/cbit/login", request -> signIn(request.json(), null));
        server.on("/user/login", request -> signIn(request.json(), StubServer.str(request.json(), "role")));
        server.on("/cbit/password-reset", request -> {
            JsonObject user = find(request.json());
            if (user == null) {
                return StubServer.json(StubServer.obj("status", false, "message", "User not found!"));
            }
            String otp = String.format("%06d", random.nextInt(1000000));
            user.addProperty("otp", otp);
            System.out.println("OTP for " + StubServer.str(user, "employeeId") + ": " + otp);
            return StubServer.json(StubServer.obj("status", true, "message", "OTP sent to your registered mobile and email"));
        });
        server.on("/cbit/password-update", request -> {
            JsonObject body = request.json();
            JsonObject user = find(body);
            String otp = StubServer.str(body, "mobileOtp");
            if (user == null || otp == null || !otp.equals(StubServer.str(user, "otp"))) {
                return StubServer.json(StubServer.obj("status", false, "message", "Invalid OTP!"));
            }
            user.remove("otp");
            user.addProperty("password", StubServer.str(body, "password"));
            return StubServer.json(StubServer.obj("status", true, "message", "Password Updated Successfully!"));
        });
    }

    /** The user, role checked when one is given (manager sign-in), with a fresh token. */
    private okhttp3.mockwebserver.MockResponse signIn(JsonObject body, String role) {
        JsonObject user = find(body);
        if (user == null) {
            return StubServer.json(StubServer.obj("message", "User not found!"));
        }
        String password = StubServer.str(body, "password");
        if (password == null || !password.equals(StubServer.str(user, "password"))) {
            return StubServer.json(StubServer.obj("message", "Incorrect Password!"));
        }
        if (role != null && !role.equals(StubServer.str(user, "role"))) {
            return StubServer.json(StubServer.obj("message", "You are not a " + role + "!"));
        }
        JsonObject shown = StubServer.obj("employeeId", StubServer.str(user, "employeeId"),
                "fullName", StubServer.str(user, "fullName"), "emailId", StubServer.str(user, "emailId"),
                "mobileNo", StubServer.str(user, "mobileNo"), "gender", StubServer.str(user, "gender"),
                "officeRegion", StubServer.str(user, "officeRegion"));
        return StubServer.json(StubServer.obj("message", LOGGED_IN, "user", shown, "token", server.newToken(user)));
    }

    /** The seed user named by the request's username (employee id), email or mobile field. */
    private JsonObject find(JsonObject body) {
        if (body.has("username")) return server.user("employeeId", StubServer.str(body, "username"));
        if (body.has("email")) return server.user("emailId", StubServer.str(body, "email"));
        if (body.has("mobile")) return server.user("mobileNo", StubServer.str(body, "mobile"));
        return null;
    }
}
