/*
 * Shows a download confirmation dialog and, when the user confirms, tells ImageActivity through a
 * local broadcast whether there was a selection. newInstance puts the message, URL list, id list
 * and selection count into the arguments Bundle. onCreateDialog reads them back into fields and
 * wires the three buttons, so it must run before any click is handled. On yes with a selection and
 * a connection, save queues one download per URL and may report the joined ids to the server.
 */
package com.alvedex.wwrc.Gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

public class DownloadImageDialogFragment extends DialogFragment {

    /**
     * TAG is the label handed to HttpHelper.getGsonDownload when save reports the downloaded ids.
     */
    private String mMessage, TAG = "DOWNLOAD EVENT";

    private Context mContext;

    private TextView mTxtTitle, mTxtMessage;

    private ImageView mBtnCancel;

    /**
     * Parallel lists: save walks the indexes of mUrl and reads mId at the same index, so mId needs
     * at least as many entries as mUrl.
     */
    private ArrayList<String>  mId, mUrl;

    /**
     * Only whether this count is above zero matters; the yes button uses it to decide between
     * downloading and sending the false flag.
     */
    private int mSelected = 0;

    private LinearLayout mBtnYes, mBtnNo;


    /**
     * Arguments travel in the Bundle, but the context is a field of the new instance, until
     * onCreateDialog sets it to the hosting activity.
     */
    public static DownloadImageDialogFragment newInstance(Context context, String message, ArrayList<String>  url, ArrayList<String>  id, int selected) {

        DownloadImageDialogFragment fragment = new DownloadImageDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putStringArrayList("url", url);
        args.putStringArrayList("id", id);
        args.putInt("selected", selected);
        fragment.setArguments(args);
        fragment.mContext = context;
        return fragment;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments must not be null here, so the fragment has to be created through
        // newInstance or given the same keys with setArguments.
        mMessage = getArguments().getString("message");
        mUrl = getArguments().getStringArrayList("url");
        mId = getArguments().getStringArrayList("id");
        mSelected = getArguments().getInt("selected");


        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.window_dialog, null);

        mTxtTitle = (TextView) view.findViewById(R.id.txtTitle);
        mTxtMessage = (TextView) view.findViewById(R.id.txtMessage);
        mTxtTitle.setText(getString(R.string.download));
        mTxtMessage.setText(mMessage);

        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        mBtnYes = (LinearLayout) view.findViewById(R.id.btnYes);
        mBtnNo = (LinearLayout) view.findViewById(R.id.btnNo);

        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        mBtnYes.setOnClickListener(btnYesOnClickListener);
        mBtnNo.setOnClickListener(btnNoOnClickListener);


        // Each onCreateDialog builds its own dialog from the current activity and takes it as the
        // context, so a recreated fragment does not depend on newInstance.
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        final Dialog dialog = builder.create();
        // Asks for the soft keyboard to be shown when the dialog window takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Cancel only closes the dialog; no broadcast is sent, so ImageActivity hears nothing
            // from this button or from the no button.
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnYesOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // mContext is the activity set in onCreateDialog, so the broadcast goes through that
            // activity's local broadcast manager.
            LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(mContext);

            // Every yes sends isYes true; receivers tell the cases apart only by
            // isSelectedMoreThanZero.
            Intent i=new Intent(ImageActivity.ACTION);
            i.putExtra("isYes",true);

            // Example: with mSelected 3 and a connection, save runs and the flag is true; offline,
            // a no-connection notice is shown and the flag is still true; with mSelected 0,
            // nothing downloads and the flag is false.
            if (mSelected > 0) {
                if (Utils.isConnectingToInternet(mContext)) {
                    save(mUrl, mId);
                } else {
                    Utils.showNoConnection(mContext);
                }
                i.putExtra("isSelectedMoreThanZero",true);
            }else {
                i.putExtra("isSelectedMoreThanZero",false);
            }

            // The broadcast goes out before the dialog is cancelled, on both branches.
            broadcaster.sendBroadcast(i);

            getDialog().cancel();

        }
    };

    private View.OnClickListener btnNoOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            getDialog().cancel();
        }
    };


    /**
     * The parameters shadow the fields of the same name. Ids are joined with commas while each
     * download is queued; ids "4" and "9" give "4,9".
     */
    public void save(ArrayList<String> mUrl, ArrayList<String> mId) {

        String id = "";

            for (int i = 0; i < mUrl.size(); i++) {
                if (id.equals("")) {
                    id += mId.get(i);
                } else {
                    id += "," + mId.get(i);
                }
                // Each URL is passed to Utils.downloadFile along with the id at the same index.
                Utils.downloadFile(mUrl.get(i), mContext, mUrl.get(i), mContext.getString(R.string.gallery), "Gallery", mId.get(i));
            }


        // The joined ids are reported only while the gallery_download status is on; with an empty
        // URL list an empty id string is still sent.
        if (Utils.getStatus("gallery_download", mContext)) {
            HttpHelper.getGsonDownload(id, mContext, TAG);
        }
    }

}
