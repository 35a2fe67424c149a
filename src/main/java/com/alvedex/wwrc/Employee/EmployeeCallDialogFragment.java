/*
 * Shows a call dialog for one chat User passed in through the fragment arguments. onCreateDialog
 * inflates window_call, fills in the name, position, office and mobile numbers, and loads the
 * profile and country images as circular bitmaps. The mobile and office buttons each start an
 * ACTION_CALL intent for their number when it is non-empty, and the cancel button cancels the
 * dialog. The listeners read mUser when tapped, so they act on the user set in onCreateDialog.
 */
package com.alvedex.wwrc.Employee;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvedex.wwrc.Chat.model.User;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class EmployeeCallDialogFragment extends DialogFragment {
    /**
     * Set in onCreateDialog from the "user" argument and read again by the call buttons when they
     * are tapped.
     */
    private User mUser;
    private ImageView mImgIcon;
    private TextView mTxtName;
    private TextView mTxtPosition;
    private TextView mTxtMobile;
    private ImageView mBtnMobile;
    private ImageView mBtnOffice;
    private TextView mTxtOffice;
    private ImageView mImgCountry;
    private ImageView mBtnCancel;
    private String TAG = "EMPLOYEE_CALL";
    private Context mContext;

    /**
     * mContext belongs to each instance. onCreateDialog takes it and the builder from the hosting
     * activity, so a fragment recreated by the system also works.
     */
    public static EmployeeCallDialogFragment newInstance(User user, Context context) {
        EmployeeCallDialogFragment frag = new EmployeeCallDialogFragment();
        Bundle args = new Bundle();
        // The user travels as a Parcelable argument under the "user" key, so it survives the
        // fragment being recreated and onCreateDialog reads it back by the same key.
        args.putParcelable("user", user);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        mUser = getArguments().getParcelable("user");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View view = getActivity().getLayoutInflater().inflate(R.layout.window_call, null);

        mBtnMobile = (ImageView) view.findViewById(R.id.btnMobile);
        mBtnOffice = (ImageView) view.findViewById(R.id.btnOffice);

        mBtnMobile.setOnClickListener(btnMobileOnClickListener);
        mBtnOffice.setOnClickListener(btnOfficeOnClickListener);

        mTxtName = (TextView) view.findViewById(R.id.txtName);
        mTxtName.setText(mUser.getEmployeeName());

        mTxtPosition = (TextView) view.findViewById(R.id.txtPosition);
        mTxtPosition.setText(mUser.getPosition());

        mTxtOffice = (TextView) view.findViewById(R.id.txtOffice);
        mTxtOffice.setText(mUser.getOfficeNo());

        mTxtMobile = (TextView) view.findViewById(R.id.txtMobile);
        mTxtMobile.setText(mUser.getContactNo());

        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics(); //get metrics of device
        // The screen size in pixels is passed as the requested size of both Glide targets below.
        final int height = displayMetrics.heightPixels;
        final int width = displayMetrics.widthPixels;

        mImgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        mImgCountry = (ImageView) view.findViewById(R.id.imgCountry);

        // The bitmap reaches mImgIcon only in onResourceReady, after the circle transform has run;
        // if the load fails, the view keeps what the layout gave it.
        Glide.with(getActivity()).load(mUser.getImage())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new BitmapTransformation[]{new CircleTransform(mContext)})
                .placeholder(R.mipmap.ic_action_person_light)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        mImgIcon.setImageBitmap(bitmap);
                    }
                });

        // The country image is loaded the same way into mImgCountry, but without a placeholder.
        Glide.with(getActivity()).load(mUser.getCountryImage())
                .asBitmap()
                .transform(new BitmapTransformation[]{new CircleTransform(mContext)})
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        mImgCountry.setImageBitmap(bitmap);
                    }
                });

        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        // The builder comes from the current hosting activity, so each call sets its own view.
        builder.setView(view);

        AlertDialog dialog = builder.create();
        // Asks for the soft keyboard to be shown when the dialog window opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    private View.OnClickListener btnMobileOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null or empty number does nothing; otherwise a contact number of 12345 becomes
            // tel:12345. ACTION_CALL dials at once, which Android allows only when the CALL_PHONE
            // permission is granted.
            if (mUser.getContactNo() != null && !mUser.getContactNo().equals("")) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mUser.getContactNo()));
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener btnOfficeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The office button follows the same rule with the office number.
            if (mUser.getOfficeNo() != null && !mUser.getOfficeNo().equals("")) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mUser.getOfficeNo()));
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancelling goes through the DialogFragment, which is the dialog's cancel listener,
            // so its onCancel runs and the dialog is dismissed.
            getDialog().cancel();
        }
    };
}
