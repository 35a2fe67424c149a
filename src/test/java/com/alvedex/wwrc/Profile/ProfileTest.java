/*
 * Tests the profile, password and sign-up screens against both the screens themselves and the
 * server's employees table, which serverRecord searches by Id. The edit test feeds back a
 * generated PNG as the picked photo and submits the form. It then finds the ProfileUploadService
 * intent among the started services and runs it by hand. Finally it polls the server record and
 * reopens the profile screen. The password tests fill the form through changePassword and then
 * sign in with the old and the new password.
 */
package com.alvedex.wwrc.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvedex.wwrc.Login.LoginActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Register.RegisterActivity;
import com.alvedex.wwrc.StandInTest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Profile, password and sign-up: the profile screen, editing it through the upload
 * service, changing the password, and the sign-up screen.
 */
public class ProfileTest extends StandInTest {

    private static JsonObject serverRecord(int id) throws Exception {
        // Scans the rows by Id and fails the test when no employee matches.
        for (com.google.gson.JsonElement e : serverTable("employees")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no employee " + id);
    }

    @Test
    public void profileShowsTheSignedInUserAndOpensThePhoto() {
        signedIn(EMAIL);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView name = (TextView) profile.findViewById(R.id.txtName);
        // The profile loads after the screen is created, so the name is polled for before the
        // other fields are read.
        await("the profile", () -> name.getText().toString().equals("Alice Tan"));
        assertEquals("Ben Lim", ((TextView) profile.findViewById(R.id.txtHOD)).getText().toString());
        profile.findViewById(R.id.imgProfile).performClick();
        Intent photo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileImageSlidingActivity.class.getName(), photo.getComponent().getClassName());
        // The photo viewer receives the user's id as a string, the same id 1 that serverRecord(1)
        // reads.
        assertEquals("1", photo.getStringExtra("id"));
    }

    @Test
    public void editedPhoneReminderAndPhotoReachTheServerAndTheProfile() throws Exception {
        signedIn(EMAIL);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.ediContactNo)).setText("+60 19-876 5432");
        ((CheckBox) edit.findViewById(R.id.ckReminder)).setChecked(false);
        File picked = new File(edit.getCacheDir(), "me.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            // An 8 by 8 PNG written to the cache serves as the photo to pick.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.findViewById(R.id.imgProfile).performClick();
        // The picker's result is returned as RESULT_OK with the file's Uri, as if the user had
        // chosen that file.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        edit.findViewById(R.id.btnSubmit).performClick();

        Intent upload;
        // Other services may start before the upload, so started intents are skipped until the
        // ProfileUploadService one appears. That one is then run by hand, because Robolectric only
        // records started services.
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!upload.getComponent().getClassName().equals(ProfileUploadService.class.getName()));
        Robolectric.buildService(ProfileUploadService.class, upload).create().get().onHandleIntent(upload);
        await("the update", () -> {
            try {
                return serverRecord(1).get("ContactNo").getAsString().equals("+60 19-876 5432");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JsonObject record = serverRecord(1);
        // The unchecked reminder is stored as "0", and the stored photo path ends with the picked
        // file's name.
        assertEquals("0", record.get("ReceiveReminder").getAsString());
        assertTrue(record.get("ProfileImage").getAsString().endsWith("me.png"));

        // Submitting also starts the profile screen, which must show the new number and "Off" for
        // the reminder.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        TextView phone = (TextView) profile.findViewById(R.id.txtPhoneNo);
        await("the new number", () -> phone.getText().toString().equals("+60 19-876 5432"));
        assertEquals("Off", ((TextView) profile.findViewById(R.id.txtReminder)).getText().toString());
    }

    @Test
    public void anUpdateWithoutAPhotoAfterOneWithAPhotoReachesTheServer() throws Exception {
        signedIn(EMAIL);
        // The same service instance handles two requests, the first with a filePath extra and the
        // second without, and the second must still update the contact number.
        ProfileUploadService service = Robolectric.buildService(ProfileUploadService.class).create().get();
        File photo = new File(service.getCacheDir(), "me.png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        service.onHandleIntent(new Intent().putExtra("filePath", photo.getAbsolutePath()).putExtra("contactNo", "1").putExtra("reminder", "1"));
        await("the photo", () -> contactNo(1).equals("1"));
        service.onHandleIntent(new Intent().putExtra("contactNo", "2").putExtra("reminder", "1"));
        await("the update", () -> contactNo(1).equals("2"));
    }

    private static String contactNo(int id) {
        try {
            return serverRecord(id).get("ContactNo").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static ChangePasswordActivity changePassword(String current, String next, String confirm) {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.ediCurrentPassword)).setText(current);
        ((EditText) screen.findViewById(R.id.ediNewPassword)).setText(next);
        ((EditText) screen.findViewById(R.id.ediConfirmNewPassword)).setText(confirm);
        screen.findViewById(R.id.btnSubmit).performClick();
        // Idling the main looper lets validation messages and any activity start appear before the
        // caller reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void passwordChecksRefuseShortAndUnmatchedPasswords() {
        signedIn(EMAIL);
        // The three-letter password fails the length check, while seven letters that differ from
        // the confirmation fail the match check.
        assertEquals("The length of the password must more than 6 letters", errorMessage(changePassword(PASSWORD, "abc", "abc")));
        assertEquals("New password and confirm new password are not match.", errorMessage(changePassword(PASSWORD, "abcdefg", "abcdefh")));
    }

    @Test
    public void changedPasswordSignsOutAndOnlyTheNewOneSignsIn() {
        signedIn(EMAIL);
        ChangePasswordActivity screen = changePassword(PASSWORD, "Tide+Moon&8%", "Tide+Moon&8%");
        assertEquals(LoginActivity.class.getName(), awaitStarted(screen).getComponent().getClassName());
        // After the change the saved token is an empty string, and the sign-in screen is started.
        assertEquals("", Utils.getToken(screen));

        // Signing in with the old password now gets the incorrect-password message, while the new
        // password reaches the dashboard.
        LoginActivity old = signIn(EMAIL, PASSWORD);
        await("the refusal", () -> errorMessage(old) != null);
        assertEquals("The user name or password is incorrect.", errorMessage(old));
        assertEquals(com.alvedex.wwrc.Dashboard.DashboardActivity.class.getName(),
                awaitStarted(signIn(EMAIL, "Tide+Moon&8%")).getComponent().getClassName());
    }

    @Test
    public void signUpFromSignInShowsHowToGetAnAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnSignUp).performClick();
        Intent signUp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), signUp.getComponent().getClassName());
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, signUp).setup().get();
        // Only the presence of some message text is checked here, not its wording.
        assertTrue(((TextView) screen.findViewById(R.id.txtMessage)).getText().length() > 0);
        screen.findViewById(R.id.btnCancel).performClick();
        // Cancel finishes the sign-up screen.
        assertTrue(screen.isFinishing());
    }
}
