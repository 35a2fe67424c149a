/*
 * Holds the views of one chat-room message row: sender and receiver message and time texts, two
 * sender-name texts, both attachment images, status and success texts, a progress bar, and left
 * and right containers. The constructor resolves all fifteen views once, so an adapter can bind
 * and show or hide them for each row. The fields are private, so the getters are the only way to
 * reach them.
 */
package com.alvedex.wwrc.Messenger.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class RoomHolder extends RecyclerView.ViewHolder {

    /**
     * The sender fields and receiver fields are separate views, so a binder fills only the set
     * that belongs to the message it is showing.
     */
    private TextView txtSenderName, txtSenderName1, txtSenderMessage, txtSenderDateTime, txtReceiverMessage, txtReceiverDateTime,
            txtStatus, txtSuccess;
    /**
     * Each side has a container at two levels, a RelativeLayout and a LinearLayout, so visibility
     * or layout can be set on either level.
     */
    private RelativeLayout leftRV, rightRV;
    private LinearLayout leftLayout, rightLayout;
    private ImageView imgReceiverAttachment, imgSenderAttachment;
    private ProgressBar progressBar;

    /**
     * Each cast assumes the layout declares that id with the matching widget type; a mismatch
     * throws ClassCastException here, when the holder is created. An id missing from the layout
     * leaves its field null instead.
     */
    public RoomHolder(View view) {
        super(view);

        txtSenderName = (TextView)  view.findViewById(R.id.txtSenderName);
        txtSenderName1 = (TextView)  view.findViewById(R.id.txtSenderName1);
        txtSenderMessage = (TextView) view.findViewById(R.id.txtSenderMessage);
        txtSenderDateTime = (TextView) view.findViewById(R.id.txtSenderDateTime);
        txtReceiverMessage = (TextView) view.findViewById(R.id.txtReceiverMessage);
        txtReceiverDateTime = (TextView) view.findViewById(R.id.txtReceiverDateTime);
        txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        txtSuccess = (TextView) view.findViewById(R.id.txtSuccess);
        leftRV = (RelativeLayout) view.findViewById(R.id.leftRV);
        rightRV = (RelativeLayout) view.findViewById(R.id.rightRV);
        leftLayout = (LinearLayout) view.findViewById(R.id.leftLayout);
        rightLayout = (LinearLayout) view.findViewById(R.id.rightLayout);
        imgReceiverAttachment = (ImageView) view.findViewById(R.id.imgReceiverAttachment);
        imgSenderAttachment = (ImageView) view.findViewById(R.id.imgSenderAttachment);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

    }

    public TextView getTxtSenderName() {
        return txtSenderName;
    }

    public TextView getTxtSenderName1() {
        return txtSenderName1;
    }

    public TextView getTxtSenderMessage() {
        return txtSenderMessage;
    }

    public TextView getTxtSenderDateTime() {
        return txtSenderDateTime;
    }

    public TextView getTxtReceiverMessage() {
        return txtReceiverMessage;
    }

    public TextView getTxtReceiverDateTime() {
        return txtReceiverDateTime;
    }

    public TextView getTxtSuccess() {
        return txtSuccess;
    }

    public TextView getTxtStatus() {
        return txtStatus;
    }

    public RelativeLayout getLeftRV() {
        return leftRV;
    }

    public RelativeLayout getRightRV() {
        return rightRV;
    }

    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public ImageView getImgReceiverAttachment() {
        return imgReceiverAttachment;
    }

    public ImageView getImgSenderAttachment() {
        return imgSenderAttachment;
    }

    /**
     * The progress bar is a single view for the whole row, not one per side.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
