/*
 * Holds the profile image, country image and id text of one room-profile row. They are resolved
 * once in the constructor and, because the fields are private, read only through the getters.
 */
package com.alvedex.wwrc.Messenger.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class RoomProfileHolder extends RecyclerView.ViewHolder {

    private ImageView mImgProfile, mImgCountry;
    private TextView mTxtId;

    /**
     * The ids imgProfile and imgCountry are also used by MessengerHolder, but each holder looks
     * them up only inside its own inflated view.
     */
    public RoomProfileHolder(View view) {
        super(view);

        mImgProfile = (ImageView) view.findViewById(R.id.imgProfile);
        mImgCountry = (ImageView) view.findViewById(R.id.imgCountry);
        mTxtId = (TextView) view.findViewById(R.id.txtId);

    }

    public ImageView getImgProfile() {
        return mImgProfile;
    }

    public ImageView getImgCountry() {
        return mImgCountry;
    }

    public TextView getTxtId() {
        return mTxtId;
    }
}
