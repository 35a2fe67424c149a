/*
 * Shows a call popup for one Employee with the name, position, office and mobile numbers and
 * circular profile and country images. newInstance puts the employee into the arguments Bundle,
 * and onCreateDialog reads it back into mEmployee, inflates window_call and binds each view. It
 * then wires three buttons: two post a "call" track and start a phone call to one number, and the
 * third cancels the dialog. The click listeners read mEmployee and mContext, so they depend on
 * onCreateDialog having run first, which it always has because it is where they get attached.
 */
package com.alvedex.wwrc.Employee;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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

public class EmployeeDialogFragment extends DialogFragment {

    /**
     * Each instance's own, from its newInstance call, until onCreateDialog sets it to the hosting
     * activity.
     */
    private Context mContext;

    private ImageView mBtnCancel, mBtnOffice, mBtnMobile;
    private TextView mTxtName, mTxtPosition, mTxtMobile, mTxtOffice;
    private ImageView mImgIcon, mImgCountry;
    private Employee mEmployee;

    private View.OnClickListener btnMobileOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a non-null, non-empty mobile number leads to the track post and the call.
            // Otherwise the tap does nothing at all.
            if(mEmployee.getContactNo()!=null && !mEmployee.getContactNo().equals("")){

                //post recent track
                Utils.postRecentTrack(mContext, "call", mEmployee.getId().toString());

                // ACTION_CALL dials at once instead of opening the dialer, and Android requires
                // the CALL_PHONE permission for it; startActivity throws a SecurityException
                // without that permission.
                Intent intent2 = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + mEmployee.getContactNo()));
                startActivity(intent2);
            }

        }
    };

    private View.OnClickListener btnOfficeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same flow as the mobile button but with the office number, and both post the same
            // "call" track keyed by the employee id.
            if(mEmployee.getOfficeNo()!=null && !mEmployee.getOfficeNo().equals("")){

                //post recent track
                Utils.postRecentTrack(mContext, "call", mEmployee.getId().toString());

                Intent intent2 = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + mEmployee.getOfficeNo()));
                startActivity(intent2);
            }

        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // cancel, unlike dismiss, also runs any cancel listener set on the dialog before
            // closing it.
            getDialog().cancel();
        }
    };

    /**
     * The framework recreates the fragment through this empty constructor after a configuration
     * change, so all state has to come from the arguments Bundle that newInstance fills.
     */
    public EmployeeDialogFragment(){

    }

    /**
     * The employee travels in the arguments Bundle, so it must be Parcelable. The context is kept
     * only in a field, not in the arguments.
     */
    public static EmployeeDialogFragment newInstance(Employee employee, Context mContext){
        EmployeeDialogFragment fragment = new EmployeeDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("employee",employee);
        fragment.setArguments(args);
        // onCreateDialog sets the context again from the current activity each time.
        fragment.mContext = mContext;
        return fragment;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Requires arguments holding an "employee" entry, as newInstance sets. Every setText and
        // image load below reads from this object.
        mEmployee = (Employee) getArguments().getParcelable("employee");
        mContext = getActivity();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null parent is passed because AlertDialog provides the container through setView
        // further down.
        View dialogView = inflater.inflate(R.layout.window_call, null);

        mBtnMobile = (ImageView)dialogView.findViewById(R.id.btnMobile);
        mBtnOffice = (ImageView)dialogView.findViewById(R.id.btnOffice);


        mBtnMobile.setOnClickListener(btnMobileOnClickListener);
        mBtnOffice.setOnClickListener(btnOfficeOnClickListener);

        mTxtName = (TextView)dialogView.findViewById(R.id.txtName);
        mTxtName.setText(mEmployee.getName());

        mTxtPosition = (TextView)dialogView.findViewById(R.id.txtPosition);
        mTxtPosition.setText(mEmployee.getPosition());

        mTxtOffice = (TextView)dialogView.findViewById(R.id.txtOffice);
        mTxtOffice.setText(mEmployee.getOfficeNo());

        mTxtMobile = (TextView)dialogView.findViewById(R.id.txtMobile);
        mTxtMobile.setText(mEmployee.getContactNo());

        // The screen size in pixels becomes the target size for both image loads. Glide then
        // decodes each image for that size rather than for its full stored size.
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        mImgIcon = (ImageView)dialogView.findViewById(R.id.imgIcon);
        mImgCountry = (ImageView)dialogView.findViewById(R.id.imgCountry);
        // Loads the profile image as a Bitmap and caches it on disk, and CircleTransform is
        // applied to it. Glide.with the activity ties the request to that activity's lifecycle.
        // The SimpleTarget sets the result on mImgIcon itself once it is ready.
        Glide.with(this.getActivity())
                .load(mEmployee.getProfileImage())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(mContext))
                .placeholder(R.mipmap.ic_action_person_light)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap _bitmap, GlideAnimation glideAnimation) {
                        mImgIcon.setImageBitmap(_bitmap);
                    }

                });

        // The country image follows the same path without a placeholder and ends in mImgCountry.
        Glide.with(this.getActivity())
                .load(mEmployee.getCountryImage())
                .asBitmap()
                .transform(new CircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap _bitmap, GlideAnimation glideAnimation) {
                        mImgCountry.setImageBitmap(_bitmap);
                    }

                });

        mBtnCancel = (ImageView)dialogView.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        // SOFT_INPUT_STATE_VISIBLE asks the window to show the soft keyboard when the dialog gets
        // focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;

    }


}
