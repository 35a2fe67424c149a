/*
 * Runs the launcher, the sign-in screen and the forgotten-password screen against the test server,
 * and checks where each one navigates, what it stores and which message it shows. Successful paths
 * are checked by the next started intent, which awaitStarted waits for. Refusals are checked by
 * the error message and by the absence of a started screen or a stored token.
 */
package com.alvedex.wwrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;


import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Home.HomeActivity;
import com.alvedex.wwrc.Login.LoginActivity;
import com.alvedex.wwrc.Login.TokenProvider;
import com.alvedex.wwrc.Password.PasswordActivity;
import com.alvedex.wwrc.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Start and sign-in: the launcher's routing, signing in, a refused password, an empty
 * e-mail and a forgotten password, through the app's screens against the stand-in server.
 */
public class SignInTest extends StandInTest {
    /**
     * With no signed-in user, the launcher routes to the sign-in screen.
     */
    @Test
    public void launcherWithoutSignedInUserOpensSignIn() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next = awaitStarted(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signInStoresTokenAndProfileThenOpensDashboard() {
        LoginActivity login = signIn(EMAIL, PASSWORD);
        Intent next = awaitStarted(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // A token row must exist with status 1, the profile name must come from the server, and
        // the token must be non-empty.
        try (Cursor token = login.getContentResolver().query(TokenProvider.CONTENT_URI, null, null, null, null)) {
            assertTrue(token.moveToFirst());
            assertEquals(1, token.getInt(token.getColumnIndex("status")));
        }
        assertEquals("Alice Tan", Utils.getProfile(login).getName());
        assertTrue(Utils.getToken(login).length() > 0);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = signIn(EMAIL, "wrong");
        await("the error", () -> errorMessage(login) != null);
        assertEquals("The user name or password is incorrect.", errorMessage(login));
        // A refused password leaves the stored token empty.
        assertEquals("", Utils.getToken(login));
    }

    @Test
    public void emptyEmailIsRefused() {
        LoginActivity login = signIn("", PASSWORD);
        // The empty e-mail is refused on the device without a request, so one idle of the main
        // looper shows the message and starts nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please enter username.", errorMessage(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordSendsMail() throws Exception {
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        ((EditText) password.findViewById(R.id.ediEmail)).setText(EMAIL);
        password.findViewById(R.id.btnSubmit).performClick();
        Intent next = awaitStarted(password);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("We have sent you the Reset Password Link , Please check your email", errorMessage(password));
        // The server's outbox must hold, as its first entry, a message addressed to the entered
        // e-mail.
        assertEquals(EMAIL, serverTable("outbox").get(0).getAsJsonObject().get("To").getAsString());
    }

    @Test
    public void refusedPasswordResetLeavesTheFormUsable() {
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        ((EditText) password.findViewById(R.id.ediEmail)).setText("nobody@wwrc.example");
        password.findViewById(R.id.btnSubmit).performClick();
        await("the error", () -> errorMessage(password) != null);
        assertEquals("This e-mail is not registered.", errorMessage(password));
        // The loading overlay must be GONE again after the refusal, leaving the form usable.
        assertEquals(View.GONE, password.findViewById(R.id.fadeRL).getVisibility());
    }
}
