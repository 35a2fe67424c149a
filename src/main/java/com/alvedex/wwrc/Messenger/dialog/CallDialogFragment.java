/*
 * Shows a contact card for either a messenger user or a staff record, and lets the person call
 * that contact's office or mobile number. newInstance stores both records in the fragment's
 * argument bundle, and onCreateDialog reads them back, fills the layout's text and images, and
 * attaches the click listeners. Whenever the user is non-null, every field is taken from it; the
 * staff record is read only when the user is null. The call listeners read mUser and mStaff, which
 * onCreateDialog assigns, so they only make sense after the dialog has been built.
 */
package com.alvedex.wwrc.Messenger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvedex.wwrc.Messenger.model.User;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.model.Staff;
import com.alvedex.wwrc.Utils.Utils;

public class CallDialogFragment extends DialogFragment {
    private String TAG = CallDialogFragment.class.getSimpleName();

    private TextView mTxtName;
    private TextView mTxtPosition;
    private TextView mTxtOffice;
    private TextView mTxtMobile;

    private ImageView mBtnCancel;
    private ImageView mBtnOffice;
    private ImageView mBtnMobile;
    private ImageView mImgIcon;
    private ImageView mImgCountry;

    /**
     * Each instance's own, from its newInstance call, until onCreateDialog sets it to the hosting
     * activity.
     */
    private Context mContext;
    private User mUser;
    private Staff mStaff;

    /**
     * Only the argument bundle is restored when the system recreates the fragment. The context is
     * set on this instance alone, and onCreateDialog replaces it in any case.
     */
    public static CallDialogFragment newInstance(User user, Staff staff, Context context) {
        //create new instance
        CallDialogFragment fragment = new CallDialogFragment();

        //add the arguments of the fragment (user, staff)
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        args.putParcelable("staff", staff);
        fragment.setArguments(args);

        fragment.mContext = context;

        return fragment;
    }

    private View.OnClickListener btnMobileOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A non-null user takes priority, so a staff record passed together with a user is
            // never dialled.
            if (mUser != null) {
                //only if contact no is not empty
                if (mUser.getContactNo() != null) {
                    // Null and empty numbers are skipped with no feedback, so a tap on an empty
                    // number does nothing.
                    if (!mUser.getContactNo().equals("")) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // For example, number 5551234 becomes tel:5551234. ACTION_CALL places the
                        // call directly instead of opening the dialer, which needs the CALL_PHONE
                        // permission.
                        callIntent.setData(Uri.parse("tel:" + mUser.getContactNo()));
                        startActivity(callIntent);
                    }
                }
            } else {
                //only if contact no is not empty
                if (mStaff.getContactNo() != null) {
                    if (!mStaff.getContactNo().equals("")) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + mStaff.getContactNo()));
                        startActivity(callIntent);
                    }
                }
            }
        }
    };

    /**
     * Mirrors the mobile listener, but with the office number and the same user-before-staff rule
     * and empty-number check.
     */
    private View.OnClickListener btnOfficeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mUser != null) {
                //only if contact no is not empty
                if (mUser.getOfficeNo() != null) {
                    if (!mUser.getOfficeNo().equals("")) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + mUser.getOfficeNo()));
                        startActivity(callIntent);
                    }
                }
            } else {
                //only if contact no is not empty
                if (mStaff.getOfficeNo() != null) {
                    if (!mStaff.getOfficeNo().equals("")) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + mStaff.getOfficeNo()));
                        startActivity(callIntent);
                    }
                }
            }
        }
    };

    /**
     * Cancelling closes the dialog without starting any call.
     */
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //close the dialog
            getDialog().cancel();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //get user from argument
        mUser = getArguments().getParcelable("user");

        // Either record may be null; the display code below assumes at least one of them is
        // present.
        mStaff = getArguments().getParcelable("staff");

        // The images below and the dialog are built with the hosting activity.
        mContext = getActivity();

        //inflate dialog layout
        View view = getActivity().getLayoutInflater().inflate(R.layout.window_call, null);

        //reference layout components
        mBtnMobile = (ImageView) view.findViewById(R.id.btnMobile);
        mBtnOffice = (ImageView) view.findViewById(R.id.btnOffice);
        // The listeners are attached before the fields are filled, but they only run on a tap,
        // after mUser and mStaff are already set.
        mBtnMobile.setOnClickListener(btnMobileOnClickListener);
        mBtnOffice.setOnClickListener(btnOfficeOnClickListener);

        mTxtName = (TextView) view.findViewById(R.id.txtName);
        // Each label uses the same choice as the call buttons: the staff value only when there is
        // no user.
        mTxtName.setText(mUser == null ? mStaff.getName() : mUser.getName());
        mTxtPosition = (TextView) view.findViewById(R.id.txtPosition);
        mTxtPosition.setText(mUser == null ? mStaff.getPosition() : mUser.getPosition());
        mTxtOffice = (TextView) view.findViewById(R.id.txtOffice);
        mTxtOffice.setText(mUser == null ? mStaff.getOfficeNo() : mUser.getOfficeNo());
        mTxtMobile = (TextView) view.findViewById(R.id.txtMobile);
        mTxtMobile.setText(mUser == null ? mStaff.getContactNo() : mUser.getContactNo());

        // Both images are handed to Utils.setGlide together with a fallback resource: a person
        // icon for the portrait and an empty drawable for the flag.
        mImgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        mImgCountry = (ImageView) view.findViewById(R.id.imgCountry);

        //set person icon
        Utils.setGlide(mContext, mUser == null ? mStaff.getProfileImage() : mUser.getImage(), mImgIcon, R.mipmap.ic_action_person_light, true);

        //set country icon
        Utils.setGlide(mContext, mUser == null ? mStaff.getCountryImage() : mUser.getCountryImage(), mImgCountry, R.drawable.empty, true);

        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        //build alert dialog with the inflated layout
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final Dialog dialog = builder.create();
        // Asks for the soft keyboard to be shown when the dialog window takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        //return alert dialog
        return dialog;
    }
}
