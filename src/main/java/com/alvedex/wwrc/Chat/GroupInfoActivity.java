/*
 * Lets the user rename an existing group and change its picture, then hands the edit to
 * ChatGroupUploadService. onCreate reads groupId and groupName from the launching intent, fills
 * the name field and starts loader 579, which queries GroupProvider for that group's row and shows
 * its icon. Tapping the picture opens GroupDialogFragment, and local "CHAT_ACTION" broadcasts,
 * heard only between onResume and onPause, launch the camera or gallery, return to
 * ChartRoomGroupActivity, or clear the overlay after a failure. onActivityResult sends both camera
 * and gallery results through a crop step, and the cropped image becomes file, which the Next
 * button checks before starting the service.
 */
package com.alvedex.wwrc.Chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Chat.db.GroupProvider;
import com.alvedex.wwrc.Chat.xmpp.ChatGroupUploadService;
import com.alvedex.wwrc.Messenger.dialog.GroupDialogFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.RoundImage;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class GroupInfoActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	private String TAG = "GROUP";

	/**
	 * Request codes route each returned result to its branch in onActivityResult: gallery and
	 * camera results both lead to a crop request, and only the crop result sets file.
	 */
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 101;
    private static final int SELECT_PHOTO_REQUEST_CODE = 100;
    private static final int CROP_IMAGE_REQUEST_CODE = 46;

	private EditText txtGroupName;
	private LinearLayout btnNext;
	private LinearLayout btnCancel;
	private ImageView imgGroup;

	private String groupId;
	private String groupName;


	private ProgressBar progressBar;
	private RelativeLayout fadeRL;

	/**
	 * Saved in onSaveInstanceState and restored in onCreate, so the camera branch of
	 * onActivityResult still has the target if the activity was recreated while the camera app was
	 * in front.
	 */
	private Uri fileUri; // output uri for the camera capture
	private Toolbar toolbar;

	/**
	 * Stays null until a crop completes; while null, the Next button starts the service without a
	 * "filePath" extra.
	 */
	private File file;

	/**
	 * Does nothing, but registering a listener makes the overlay clickable, so it consumes taps
	 * while visible and the views beneath cannot be pressed during an upload.
	 */
	private View.OnClickListener fadeRLOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Only IME_ACTION_DONE is consumed (returns true) after hiding the keyboard; any other action
	 * returns false so the default editor handling still runs.
	 */
	private TextView.OnEditorActionListener txtGroupNameOnEditorAction = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (v != null) {
					InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				}
				return true;
			}
			return false;
		}
	};

	/**
	 * Discards edits: the original groupName from the intent is passed back, not the text in the
	 * field.
	 */
	private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setVisibilityRlAndProgressBar(true);

			Intent intent = new Intent(GroupInfoActivity.this, ChartRoomGroupActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("groupName", groupName);
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Checks run in order: connectivity, a non-empty name, then size and extension when an image
	 * was picked. Every failure hides the overlay and shows an error. On success the overlay stays
	 * up until onResume or an "isFail" broadcast. "groupName" is sent only when it differs from
	 * the original, so an unchanged name reaches the service without that extra, and "isNew" is
	 * always false here.
	 */
	private View.OnClickListener btnNextOnClickLister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setVisibilityRlAndProgressBar(true);

			if(Utils.isConnectingToInternet(GroupInfoActivity.this)) {
				Intent intent = new Intent(GroupInfoActivity.this, ChatGroupUploadService.class);

				if(txtGroupName.getText().length() > 0) {
					intent.putExtra("groupId", groupId);

					if(!txtGroupName.getText().toString().equals(groupName)) {
						intent.putExtra("groupName", txtGroupName.getText().toString());
					}

					intent.putExtra("isNew", false);

					if (file != null) {
						// The limit is strict and counted in bytes: a file of 2,999,999 bytes
						// passes, while one of exactly 3,000,000 is rejected.
						if(file.length() < 3000000) {//3 MB
							// Splits on a literal dot, and only the last piece is checked,
							// case-insensitively. For example, "crop.final.PNG" gives "PNG" and is
							// accepted. A name with no dot yields one piece, the whole name, which
							// matches none of the extensions.
							String[] name = file.getName().split("\\.");

							if(name[name.length-1].equalsIgnoreCase("jpg") || name[name.length-1].equalsIgnoreCase("png")|| name[name.length-1].equalsIgnoreCase("jpeg")) {
								intent.putExtra("filePath", file.getAbsolutePath());
								startService(intent);
							} else {
								setVisibilityRlAndProgressBar(false);
								Utils.showError(GroupInfoActivity.this, "", "The image must be jpg or png.");
							}
						} else {
							setVisibilityRlAndProgressBar(false);
							Utils.showError(GroupInfoActivity.this, "", "The image is too large.");
						}
					} else {
						startService(intent);
					}
				} else {
					setVisibilityRlAndProgressBar(false);

					Utils.showError(GroupInfoActivity.this, "158", "Group name is required.");
				}
			} else {
				setVisibilityRlAndProgressBar(false);

				Utils.showNoConnection(GroupInfoActivity.this);
			}
		}
	};

	private View.OnClickListener imgGroupOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The action string passed here is the same one broadcastReceiver filters on in
			// onResume.
			GroupDialogFragment.newInstance(GroupInfoActivity.this, "CHAT_ACTION").show(getSupportFragmentManager(), "");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target before any result is delivered, because onActivityResult runs
		// after onCreate when the activity was recreated.
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable("fileUri");
		}
		setContentView(R.layout.activity_group_info);

		toolbar = findViewById(R.id.app_bar);

		setSupportActionBar(toolbar);

		TextView txtToolbarTitle = (TextView)toolbar.findViewById(R.id.txtTitle);
		txtToolbarTitle.setText(getResources().getString(R.string.title_activity_group_info));
		txtToolbarTitle.setPadding(0, 0, 100, 0);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");

		imgGroup = (ImageView) findViewById(R.id.imgGroup);

		txtGroupName = (EditText) findViewById(R.id.txtGroupName);
		txtGroupName.setText(getIntent().getExtras().getString("groupName") == null ? "" : getIntent().getExtras().getString("groupName"));

		btnNext = (LinearLayout) findViewById(R.id.btnNext);
		btnCancel = (LinearLayout) findViewById(R.id.btnCancel);

		// A circular default picture stays visible until onLoadFinished or a crop result replaces
		// it.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_action_group_light);

		RoundImage roundedImage = new RoundImage();

		imgGroup.setImageBitmap(roundedImage.getCircleBitmap(bitmap));

		imgGroup.setOnClickListener(imgGroupOnClickListener);
		btnNext.setOnClickListener(btnNextOnClickLister);
		btnCancel.setOnClickListener(btnCancelOnClickListener);

		txtGroupName.setOnEditorActionListener(txtGroupNameOnEditorAction);

		fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// The overlay starts hidden; the buttons show it and the failure paths hide it again.
		setVisibilityRlAndProgressBar(false);

		fadeRL.setOnClickListener(fadeRLOnClickListener);

		// The id 579 must match the checks in onCreateLoader and onLoadFinished; any other id gets
		// no loader.
		getSupportLoaderManager().initLoader(579, null, this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("fileUri", fileUri);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so broadcasts sent while this screen is paused
		// are not received.
		Utils.setIsActivityOpen(false, getBaseContext(), false);
		LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);

	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.setIsActivityOpen(true, getBaseContext(), false);

		// Hides the overlay again when the screen returns from the camera, gallery or crop
		// screens, or from the background.
		setVisibilityRlAndProgressBar(false);
		IntentFilter intentFilter = new IntentFilter("CHAT_ACTION");
		LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, intentFilter);
	}

 	/**
 	 * The overlay and spinner are always toggled together; true blocks the screen while work is
 	 * pending.
 	 */
 	private void setVisibilityRlAndProgressBar(boolean isVisible) {
		if(isVisible) {
			fadeRL.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			fadeRL.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so file keeps its previous value.
        if (resultCode != RESULT_OK)
        	return;

        switch (requestCode) {
            case SELECT_PHOTO_REQUEST_CODE:
                // The picked image is copied to a file, whose file Uri is then sent for cropping;
                // if no file is produced, no crop starts.
                File picked = GroupActivity.previewSelectedImage(GroupInfoActivity.this, data.getData(), null, false, false, 0, true, null);

                if (picked != null) {
                    GroupActivity.performCrop(Uri.fromFile(picked), this, CROP_IMAGE_REQUEST_CODE);
                }

                break;
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
				// fileUri is the value set just before the camera was launched, or restored from
				// saved state.
				GroupActivity.performCrop(fileUri, this, CROP_IMAGE_REQUEST_CODE);

                break;
            case CROP_IMAGE_REQUEST_CODE:
				// The crop result carries its output path in "image-path"; without it the method
				// returns and file is unchanged.
				String path = data.getStringExtra("image-path");

				if(path == null) {
					return;
				}

				Bitmap image = BitmapFactory.decodeFile(path);

	            // The decoded crop is written to a file, and the result of previewCapturedImage
	            // then replaces file. That final file is what the Next button validates and
	            // uploads, and Glide shows it cropped to a circle.
	            file = Utils.getFile(this, image, true, null);
                file = GroupActivity.previewCapturedImage(this, Uri.parse(file.getAbsolutePath()), imgGroup, false, true, 0, true, null);

                Glide.with(this)
                        .load(file.getAbsolutePath())
        				.diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CircleTransform(this))
                        .placeholder(R.mipmap.ic_action_group_light)
                        .into(imgGroup);

                break;
        }
    }

	@Override
	public void onBackPressed() {
		// Back acts like Cancel: it shows the overlay and returns with the original name.
		Intent intent = new Intent(this, ChartRoomGroupActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupName", groupName);

		setVisibilityRlAndProgressBar(true);

		startActivity(intent);
		finish();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_group, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

		// The toolbar up arrow returns the same way as Cancel.
		if(id == android.R.id.home){
			setVisibilityRlAndProgressBar(true);

			Intent intent = new Intent(this, ChartRoomGroupActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("groupName", groupName);
			startActivity(intent);
			finish();

			return true;
		}

        return super.onOptionsItemSelected(item);
    }

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if(id == 579) {
			String selection = "group_id=?";

			String[] selectionArgs = new String[] { groupId };

			return new CursorLoader(this, GroupProvider.CONTENT_URI, null, selection,
					selectionArgs, null);
		}

		// Returned for any id other than 579.
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if(loader.getId() == 579) {
			// Only the first matching row is used; if there is no row, the placeholder picture
			// remains.
			if(data != null && data.moveToFirst()) {

				String icon = data.getString(data.getColumnIndex("icon"));

				Glide.with(this)
						.load(icon)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.transform(new CircleTransform(this))
						.placeholder(R.mipmap.ic_action_group_light)
						.into(imgGroup);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras are tested in order (isCamera, isPhoto, isBack, isFail), and only the
			// first true one is acted on.
			if (intent.getAction().equals("CHAT_ACTION")) {
				boolean isCamera = intent.getBooleanExtra("isCamera", false);
				boolean isPhoto = intent.getBooleanExtra("isPhoto", false);
				boolean isBack = intent.getBooleanExtra("isBack", false);
				boolean isFail = intent.getBooleanExtra("isFail", false);

				if (isCamera) {
					if (Utils.isDeviceSupportCamera(GroupInfoActivity.this)) {
						Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

						// start the image capture Intent
						fileUri = GroupActivity.getOutputMediaFileUri(GroupInfoActivity.this, true, null);

						// fileUri is stored before launch so the camera branch of onActivityResult
						// can crop it; the camera itself receives the Uri from getCameraOutputUri.
						intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, GroupActivity.getCameraOutputUri(GroupInfoActivity.this, fileUri));

						startActivityForResult(intentCamera, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

					} else {
						Utils.showError(GroupInfoActivity.this, "", "Sorry, you don't have supported camera.");
					}
				} else if (isPhoto) {
					Intent intentPhoto = new Intent(Intent.ACTION_PICK);
					intentPhoto.setType("image/*");

					startActivityForResult(intentPhoto, SELECT_PHOTO_REQUEST_CODE);
				} else if (isBack) {
					Intent intentBack = new Intent(GroupInfoActivity.this, ChartRoomGroupActivity.class);
					intentBack.putExtra("groupId", groupId);

					// The edited name is passed on when it changed, so the next screen shows the
					// new name rather than the original.
					if(!txtGroupName.getText().toString().equals(groupName)) {
						intentBack.putExtra("groupName", txtGroupName.getText().toString());
					} else {
						intentBack.putExtra("groupName", groupName);
					}

					startActivity(intentBack);
					finish();
				} else if(isFail) {
					// Hides the overlay so the user can edit and press Next again.
					setVisibilityRlAndProgressBar(false);
				}
			}
		}
	};
}
