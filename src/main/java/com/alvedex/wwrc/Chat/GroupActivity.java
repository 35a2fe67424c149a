package com.alvedex.wwrc.Chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Messenger.dialog.GroupDialogFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.ImageUtils;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Names a new chat group and picks its picture, then hands both to AddGroupMemberActivity to pick
 * the members. Until the group is created its name stands as its id there: the member pages
 * create the group from the groupId extra. The messenger's group screen is this form with its own
 * next step. Started with an image uri as data, it is the crop step of performCrop instead: it
 * crops the picture to a centred square and returns its path.
 */
public class GroupActivity extends AppCompatActivity {

    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 101;
    private static final int SELECT_PHOTO_REQUEST_CODE = 100;
    private static final int CROP_IMAGE_REQUEST_CODE = 46;

    protected Toolbar toolbar;
    protected EditText txtGroupName;
    protected File file;
    private ImageView imgGroup;
    private Uri fileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        if (getIntent().getData() != null) {
            crop(getIntent().getData());
            return;
        }
        setContentView(R.layout.activity_group_info);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.title_activity_group));
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtGroupName = (EditText) findViewById(R.id.txtGroupName);
        imgGroup = (ImageView) findViewById(R.id.imgGroup);
        findViewById(R.id.fadeRL).setVisibility(View.GONE);
        findViewById(R.id.progressBar).setVisibility(View.GONE);

        // Back from the member pages brings the name and picture chosen before.
        if (getIntent().getStringExtra("groupName") != null) {
            txtGroupName.setText(getIntent().getStringExtra("groupName"));
        }
        if (getIntent().getStringExtra("filePath") != null) {
            file = new File(getIntent().getStringExtra("filePath"));
        }
        showPicture(file == null ? null : file.getAbsolutePath());

        imgGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupDialogFragment.newInstance(GroupActivity.this, "CHAT_ACTION").show(getSupportFragmentManager(), "");
            }
        });
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = txtGroupName.getText().toString();
                if (name.trim().length() == 0) {
                    Utils.showError(GroupActivity.this, "158", "Group name is required.");
                } else {
                    next(name);
                }
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The step after naming: the member pages.
     */
    protected void next(String name) {
        Intent intent = new Intent(this, AddGroupMemberActivity.class);
        intent.putExtra("groupId", name);
        intent.putExtra("groupName", name);
        intent.putExtra("isAdd", false);
        if (file != null) {
            intent.putExtra("filePath", file.getAbsolutePath());
        }
        startActivity(intent);
        finish();
    }

    protected void showPicture(String path) {
        Glide.with(this)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(this))
                .placeholder(R.mipmap.ic_action_group_light)
                .into(imgGroup);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ChatActivity.class));
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imgGroup != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (imgGroup != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("CHAT_ACTION"));
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isCamera", false)) {
                if (Utils.isDeviceSupportCamera(GroupActivity.this)) {
                    fileUri = getOutputMediaFileUri(GroupActivity.this, true, null);
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, getCameraOutputUri(GroupActivity.this, fileUri));
                    startActivityForResult(intentCamera, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                } else {
                    Utils.showError(GroupActivity.this, "", "Sorry, you don't have supported camera.");
                }
            } else if (intent.getBooleanExtra("isPhoto", false)) {
                Intent intentPhoto = new Intent(Intent.ACTION_PICK);
                intentPhoto.setType("image/*");
                startActivityForResult(intentPhoto, SELECT_PHOTO_REQUEST_CODE);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_PHOTO_REQUEST_CODE:
                File picked = previewSelectedImage(this, data.getData(), null, false, false, 0, true, null);
                if (picked != null) {
                    performCrop(Uri.fromFile(picked), this, CROP_IMAGE_REQUEST_CODE);
                }
                break;
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                performCrop(fileUri, this, CROP_IMAGE_REQUEST_CODE);
                break;
            case CROP_IMAGE_REQUEST_CODE:
                String path = data.getStringExtra("image-path");
                if (path != null) {
                    file = new File(path);
                    showPicture(path);
                }
                break;
        }
    }

    /**
     * The crop step: the centred square of the picture, saved as a new file whose path goes back
     * as "image-path".
     */
    private void crop(Uri uri) {
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
        } else {
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            setResult(RESULT_OK, new Intent().putExtra("image-path", Utils.getFile(this, square, true, null).getAbsolutePath()));
        }
        finish();
    }

    /**
     * Opens the crop step for a picture file; its result comes back to the activity under
     * requestCode, with the cropped file's path as "image-path".
     */
    public static void performCrop(Uri uri, Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GroupActivity.class).setData(uri), requestCode);
    }

    /**
     * Copies a picked picture (a content or file uri) into a file of the app, named as
     * Utils.getFile names it from unique and name. normalize first turns a camera photo upright.
     * When imageView is given, the copy is shown in it over the placeholder (0 for none); no caller
     * asks for it round (circle).
     */
    public static File previewSelectedImage(Context context, Uri uri, ImageView imageView, boolean circle, boolean normalize, int placeholder, boolean unique, String name) {
        if (normalize) {
            ImageUtils.normalizeImageForUri(context, uri);
        }
        Bitmap bitmap = null;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.i("GroupActivity", "previewSelectedImage: " + e);
        }
        if (bitmap == null) {
            return null;
        }
        File file = Utils.getFile(context, bitmap, unique, name);
        if (imageView != null) {
            Glide.with(context).load(file.getAbsolutePath()).placeholder(placeholder).into(imageView);
        }
        return file;
    }

    /**
     * As previewSelectedImage, for a picture given by its file path.
     */
    public static File previewCapturedImage(Context context, Uri uri, ImageView imageView, boolean circle, boolean normalize, int placeholder, boolean unique, String name) {
        return previewSelectedImage(context, Uri.fromFile(new File(uri.getPath())), imageView, circle, normalize, placeholder, unique, name);
    }

    /**
     * Where the camera writes a new photo, named as Utils.getFile names files.
     */
    public static Uri getOutputMediaFileUri(Context context, boolean unique, String name) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        return Uri.fromFile(new File(folder, (name != null ? name : "image") + (unique ? "_" + System.currentTimeMillis() : "") + ".jpg"));
    }

    /**
     * The photo file's uri as the camera app may write it: a content uri of the app's FileProvider,
     * as API 24 and later refuse a file uri passed to another app.
     */
    public static Uri getCameraOutputUri(Context context, Uri fileUri) {
        return FileProvider.getUriForFile(context, "com.alvedex.wwrc.fileprovider", new File(fileUri.getPath()));
    }
}
