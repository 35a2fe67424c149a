/*
 * RecyclerView holder for one chat message row whose layout holds both a left and a right side:
 * sender name, message, time and attachment views, plus status text, a success label and a
 * progress bar. The constructor looks up each view once by id. A recycled holder keeps whatever
 * text, images and visibility the previous bind set, so binding code has to set every view it
 * relies on, including hiding the side not in use.
 */
package com.alvedex.wwrc.Chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class ChatRoomViewHolder extends RecyclerView.ViewHolder {

    public TextView txtSenderName;
    public TextView txtSenderName1;
    public TextView txtSenderMessage;
    public TextView txtSenderDateTime;
    public TextView txtReceiverMessage;
    public TextView txtReceiverDateTime;
    public RelativeLayout leftRV;
    public RelativeLayout rightRV;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public ImageView imgReceiverAttachment;
    public ImageView imgSenderAttachment;
    public TextView txtStatus;
    public TextView txtSuccess;
    public ProgressBar progressBar;

    public ChatRoomViewHolder(View itemView) {
        super(itemView);

        // txtSenderName and txtSenderName1 are two separate views from the same layout; each id
        // must exist, or its field is null.
        txtSenderName = itemView.findViewById(R.id.txtSenderName);
        txtSenderName1 = itemView.findViewById(R.id.txtSenderName1);
        txtSenderMessage = itemView.findViewById(R.id.txtSenderMessage);
        txtSenderDateTime = itemView.findViewById(R.id.txtSenderDateTime);
        txtReceiverMessage = itemView.findViewById(R.id.txtReceiverMessage);
        txtReceiverDateTime = itemView.findViewById(R.id.txtReceiverDateTime);
        txtStatus = itemView.findViewById(R.id.txtStatus);
        txtSuccess = itemView.findViewById(R.id.txtSuccess);
        leftRV = itemView.findViewById(R.id.leftRV);
        rightRV = itemView.findViewById(R.id.rightRV);
        leftLayout = itemView.findViewById(R.id.leftLayout);
        rightLayout = itemView.findViewById(R.id.rightLayout);
        imgReceiverAttachment = itemView.findViewById(R.id.imgReceiverAttachment);
        imgSenderAttachment = itemView.findViewById(R.id.imgSenderAttachment);
        progressBar = itemView.findViewById(R.id.progressBar);
    }
}
