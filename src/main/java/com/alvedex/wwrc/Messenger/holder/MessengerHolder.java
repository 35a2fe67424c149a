/*
 * Holds the child views of one conversation-list row, so an adapter can fill them without
 * repeating findViewById lookups each time RecyclerView rebinds a recycled row. The constructor
 * resolves every view once from the inflated layout. The fields are public and also have getters,
 * so callers can use either.
 */
package com.alvedex.wwrc.Messenger.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class MessengerHolder extends RecyclerView.ViewHolder {

    public RelativeLayout mRlImage;
    public ImageView mImgProfile;
    public ImageView mImgCountry;
    public TextView mTxtName, mTxtNo, mTxtDesc, mTxtDate;

    public MessengerHolder(View view) {
        super(view);

        // Each lookup gives null if the inflated layout has no view with that id, and the null
        // only shows up later, when a caller uses the field.
        mRlImage = view.findViewById(R.id.rlImage);
        mImgProfile = (ImageView) view.findViewById(R.id.imgProfile);
        mImgCountry = (ImageView) view.findViewById(R.id.imgCountry);
        mTxtName = (TextView) view.findViewById(R.id.txtName);
        mTxtNo = (TextView) view.findViewById(R.id.txtNo);
        mTxtDesc = (TextView) view.findViewById(R.id.txtDesc);
        mTxtDate = (TextView) view.findViewById(R.id.txtDate);

    }

    public RelativeLayout getmRlImage() {
        return mRlImage;
    }

    public ImageView getmImgProfile() {
        return mImgProfile;
    }

    public ImageView getmImgCountry() {
        return mImgCountry;
    }

    public TextView getmTxtName() {
        return mTxtName;
    }

    public TextView getmTxtNo() {
        return mTxtNo;
    }

    public TextView getmTxtDesc() {
        return mTxtDesc;
    }

    public TextView getmTxtDate() {
        return mTxtDate;
    }
}
