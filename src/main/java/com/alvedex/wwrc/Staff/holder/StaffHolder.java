/*
 * Holds the views of one staff row in a RecyclerView: profile and country images, name, position
 * and date-time texts, and favorite, check and delete image views. The constructor resolves every
 * view once from the inflated row, and an adapter reads them back through the getters to bind each
 * row.
 */
package com.alvedex.wwrc.Staff.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class StaffHolder extends RecyclerView.ViewHolder {
    private ImageView mImgProfile;
    private ImageView mImgCountry;
    private TextView mTxtName;
    private TextView mTxtPosition;
    private TextView mTxtDateTime;
    private ImageView mBtnFavorite;
    private ImageView mBtnCheck;

    /**
     * Container inside the row that holds the profile and country images; its getter lets callers
     * reach the group as one view.
     */
    private View mViewProfile;

    public ImageView getmBtnDelete() {
        return mBtnDelete;
    }

    private ImageView mBtnDelete;

    public View getmViewProfile() {
        return mViewProfile;
    }

    public ImageView getmImgProfile() {
        return mImgProfile;

    }
    public StaffHolder(View itemView) {
        super(itemView);
        mViewProfile=itemView.findViewById(R.id.viewProfile);
        // These two lookups search only inside viewProfile, so both images must be its
        // descendants; a row layout without viewProfile makes this line throw a
        // NullPointerException.
        mImgProfile=(ImageView)mViewProfile.findViewById(R.id.imgProfile);
        mImgCountry=(ImageView)mViewProfile.findViewById(R.id.imgCountry);
        mTxtName=(TextView)itemView.findViewById(R.id.txtName);
        mTxtPosition=(TextView)itemView.findViewById(R.id.txtPosition);
        mTxtDateTime=(TextView)itemView.findViewById(R.id.txtDateTime);
        mBtnFavorite=(ImageView)itemView.findViewById(R.id.btnFavorite);
        mBtnCheck=(ImageView)itemView.findViewById(R.id.btnCheck);
        mBtnDelete=(ImageView)itemView.findViewById(R.id.btnDelete);
    }

    public ImageView getmImgCountry() {
        return mImgCountry;
    }

    public TextView getmTxtName() {
        return mTxtName;
    }

    public TextView getmTxtPosition() {
        return mTxtPosition;
    }

    public TextView getmTxtDateTime() {
        return mTxtDateTime;
    }

    public ImageView getmBtnFavorite() {
        return mBtnFavorite;
    }

    public ImageView getmBtnCheck() {
        return mBtnCheck;
    }
}
