/*
 * Shows one contact's details in an alert dialog built from the window_call layout, with round
 * profile and country images. From the dialog the user can call the contact's mobile or office
 * number, or close it. newInstance stores the contact as a parcelable "contact" argument, and
 * onCreateDialog reads it back, binds the views and attaches the three click listeners. Those
 * listeners read mContact and mContext, which onCreateDialog fills; this holds because they are
 * attached only there.
 */
package com.alvedex.wwrc.Favorite;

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

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.CircleTransform;
import com.alvedex.wwrc.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class FavoriteDialogFragment extends DialogFragment {


    private Contact mContact;
    private ImageView mBtnMobile;
    private ImageView mBtnOffice;
    private TextView mTxtName;
    private TextView mTxtPosition;
    private TextView mTxtOffice;
    private TextView mTxtMobile;
    private ImageView mImgIcon;
    private ImageView mImgCountry;
    private ImageView mBtnCancel;
    /**
     * Set from the hosting activity in onCreateDialog and used for the image transforms and the
     * call tracking.
     */
    private Context mContext;


    /**
     * Create through this method only: onCreateDialog reads the contact back from the "contact"
     * argument. The context belongs to this instance; onCreateDialog takes it from the hosting
     * activity.
     */
    public static FavoriteDialogFragment newInstance(Contact contact, Context context) {
        FavoriteDialogFragment fragment = new FavoriteDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("contact", contact);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fragment arguments are kept when the fragment is re-created, so the contact is restored
        // after a configuration change as well.
        Bundle mArgs = getArguments();
        mContact = mArgs.getParcelable("contact");
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.window_call, null);
        mBtnMobile= rootView.findViewById(R.id.btnMobile);
        mBtnOffice = rootView.findViewById(R.id.btnOffice);

        mBtnMobile.setOnClickListener(btnMobileOnClickListener);
        mBtnOffice.setOnClickListener(btnOfficeOnClickListener);

        mTxtName = rootView.findViewById(R.id.txtName);
        mTxtName.setText(mContact.getName());
        mTxtPosition = rootView.findViewById(R.id.txtPosition);
        mTxtPosition.setText(mContact.getPosition());
        mTxtOffice = rootView.findViewById(R.id.txtOffice);
        mTxtOffice.setText(mContact.getOfficeNo());
        mTxtMobile = rootView.findViewById(R.id.txtMobile);
        mTxtMobile.setText(mContact.getContactNo());

        //Image
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        // The screen size in pixels is the target size for both image loads below, so Glide scales
        // each bitmap for, for example, a 1080 by 1920 target before CircleTransform is applied.
        final int ht = metrics.heightPixels;
        final int wt = metrics.widthPixels;

        mImgIcon = rootView.findViewById(R.id.imgIcon);
        mImgCountry = rootView.findViewById(R.id.imgCountry);

        // The image goes into a SimpleTarget rather than straight into the ImageView, and the
        // callback sets the decoded bitmap on mImgIcon. DiskCacheStrategy.ALL caches both the
        // source and the transformed result.
        Glide.with(getActivity())
                .load(mContact.getProfileImage())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(mContext))
                .placeholder(R.mipmap.ic_action_person_light)
                .into(new SimpleTarget<Bitmap>(wt, ht) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                        mImgIcon.setImageBitmap(bitmap);
                    }
                });

        // The flag image uses the same pipeline as the profile image, but with no placeholder.
        Glide.with(getActivity())
                .load(mContact.getCountryImage())
                .asBitmap()
                .transform(new CircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>(wt, ht) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                        mImgCountry.setImageBitmap(bitmap);
                    }
                });

        mBtnCancel = rootView.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        builder.setView(rootView);
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return  dialog;
    }

    /**
     * A null or empty mobile number makes the tap do nothing. Otherwise the "call" track is posted
     * with the contact id before the call starts.
     */
    private View.OnClickListener btnMobileOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mContact.getContactNo() != null && !mContact.getContactNo().equals("")) {
                Utils.postRecentTrack(mContext, "call", mContact.getId().toString());
                // ACTION_CALL places the call directly instead of opening the dialer; "tel:" plus
                // the stored number forms the URI.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mContact.getContactNo()));
                startActivity(intent);
            }
        }
    };

    /**
     * This works like the mobile handler but uses the office number, and it posts the same "call"
     * track type.
     */
    private View.OnClickListener btnOfficeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mContact.getOfficeNo() != null && !mContact.getOfficeNo().equals("")) {
                Utils.postRecentTrack(mContext, "call", mContact.getId().toString());
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mContact.getOfficeNo()));
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cancelling dismisses the dialog, which also ends this dialog fragment.
            getDialog().cancel();
        }
    };
}
