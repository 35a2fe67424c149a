/*
 * Loads the stored profile into the form and lets the user pick a new photo. On submit it passes
 * the phone number, reminder flag and photo path to ProfileUploadService as Intent extras. Only
 * onActivityResult sets the photo path, after copying the picked image into the cache directory.
 * If no photo was picked, the "filePath" extra is null. Submit, cancel and back all leave through
 * backToProfile.
 */
package com.alvedex.wwrc.Profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Edits the signed-in user's phone number, reminder flag and photo; ProfileUploadService sends
 * them (PUT api/Account) and the profile screen shows the change.
 */
public class EditProfileActivity extends AppCompatActivity {
    /**
     * Request code that marks the picker's answer when it comes back in onActivityResult.
     */
    private static final int PICK_PHOTO = 1;
    private EditText ediContactNo;
    private CheckBox ckReminder;
    private ImageView imgProfile;
    /**
     * Absolute path of the cached copy of the picked photo. It stays null until a pick is copied
     * successfully.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the title is set on the toolbar's own txtTitle view
        // just below.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(R.string.title_activity_profile);

        ediContactNo = (EditText) findViewById(R.id.ediContactNo);
        ckReminder = (CheckBox) findViewById(R.id.ckReminder);
        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        Profile profile = Utils.getProfile(this);
        ediContactNo.setText(profile.getContactNo());
        // The reminder flag is stored as the string "1" or "0". Any other value, null included,
        // leaves the box unchecked, and submit writes back the same "1"/"0" form.
        ckReminder.setChecked("1".equals(profile.getReceiveReminder()));
        // Shows the current profile image, with the person icon as the fallback image.
        Utils.setGlide(this, profile.getProfileImage(), imgProfile, R.mipmap.ic_action_person_dark, true);

        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
        ((LinearLayout) findViewById(R.id.btnSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload runs in a service, so it can keep going after this activity finishes
                // a moment later.
                Intent intent = new Intent(EditProfileActivity.this, ProfileUploadService.class);
                intent.putExtra("filePath", filePath);
                intent.putExtra("contactNo", ediContactNo.getText().toString());
                intent.putExtra("reminder", ckReminder.isChecked() ? "1" : "0");
                startService(intent);
                // Leaves at once, without waiting for the upload to finish or reporting its
                // result.
                backToProfile();
            }
        });
        ((LinearLayout) findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToProfile();
            }
        });
    }

    private void backToProfile() {
        // Starts a fresh ProfileActivity instead of going back through the back stack, then
        // finishes this screen.
        startActivity(new Intent(this, ProfileActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back works like cancel: it leaves without starting an upload.
        backToProfile();
    }

    /**
     * The picked photo is copied into the app's cache, so that the upload reads a plain file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results that carry no Uri.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Uses only the file name from the last path segment. For example, a segment "a/b.jpg"
        // gives "b.jpg", and a null segment gives photo.jpg. A later pick with the same name
        // overwrites the earlier copy.
        String name = uri.getLastPathSegment() == null ? "photo.jpg" : new File(uri.getLastPathSegment()).getName();
        File file = new File(getCacheDir(), name);
        try {
            // openInputStream can throw FileNotFoundException, which is an IOException, so the
            // catch below handles it too.
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                Utils.copy(in, file);
            } finally {
                // Runs in finally, so the input stream is closed whether or not the copy succeeds.
                in.close();
            }
            // Set only after the copy succeeds, so a failed read keeps the previous path, or null
            // if there was none.
            filePath = file.getAbsolutePath();
            Utils.setGlide(this, filePath, imgProfile, R.mipmap.ic_action_person_dark, true);
        } catch (IOException e) {
            // After a failure filePath keeps its old value, so submitting still sends the earlier
            // photo, if there was one.
            Utils.showError(this, "Error", "The photo could not be read.");
        }
    }
}
