/*
 * Shows a confirmation dialog for downloading news files and reports the choice to the hosting
 * screen by local broadcast. newInstance stores the message, parallel url and id lists and a
 * selection count in the fragment arguments; onCreateDialog reads them back, inflates the dialog
 * view and wires its three buttons. The cancel icon and No button just close the dialog. Yes
 * starts the downloads through save when something is selected and a connection is present, then
 * broadcasts NewsDetailsActivity.ACTION with the outcome flags and closes.
 */
package com.alvedex.wwrc.News;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class DownloadNewsDialogFragment extends DialogFragment {

    private String mMessage;
    private TextView mTxtTitle;
    private TextView mTxtMessage;
    /**
     * Set by newInstance and again from the hosting activity when the dialog is created. Only the
     * bundle values travel through the fragment arguments.
     */
    private Context mContext;
    private ImageView mBtnCancel;
    private LinearLayout mBtnYes;
    private LinearLayout mBtnNo;
    /**
     * Parallel to mId: each index in one list pairs with the same index in the other.
     */
    private ArrayList<String> mUrl;
    private ArrayList<String> mId;
    /**
     * Number of selected items; 0 means Yes only broadcasts and closes without downloading.
     */
    private int mSelected = 0;
    /**
     * Passed to HttpHelper.getGsonDownload as its tag.
     */
    private String TAG = "DOWNLOAD EVENT";

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DownloadNewsDialogFragment.this.getDialog().cancel();
        }
    };

    private View.OnClickListener btnYesOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mContext);
            final Intent intent = new Intent(NewsDetailsActivity.ACTION);
            intent.putExtra("isYes", true);
            // The broadcast below is sent whether or not the connection check passes, so
            // isSelectedMoreThanZero tells the receiver only that items were selected, not that
            // downloads began.
            if (mSelected > 0){
                if (Utils.isConnectingToInternet(mContext)) {
                    save(mUrl, mId);
                }
                else
                {
                    Utils.showNoConnection(mContext);
                }

                intent.putExtra("isSelectedMoreThanZero", true);

            } else{
                intent.putExtra("isSelectedMoreThanZero", false);
            }

            manager.sendBroadcast(intent);
            DownloadNewsDialogFragment.this.getDialog().cancel();

        }
    };

    private View.OnClickListener btnNoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DownloadNewsDialogFragment.this.getDialog().cancel();
        }
    };

    public static DownloadNewsDialogFragment newInstance(Context context, String message, ArrayList<String> url, ArrayList<String> id, int selected){

        DownloadNewsDialogFragment fragment = new DownloadNewsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putStringArrayList("url", url);
        bundle.putStringArrayList("id", id);
        bundle.putInt("selected", selected);
        // A Context cannot go into a Bundle, so it is set on the field directly.
        fragment.mContext = context;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Missing keys give null lists or a selection of 0, and a selection of 0 keeps Yes from
        // calling save.
        mMessage = getArguments().getString("message");
        mUrl = getArguments().getStringArrayList("url");
        mId = getArguments().getStringArrayList("id");
        mSelected = getArguments().getInt("selected");

        View view = getActivity().getLayoutInflater().inflate(R.layout.window_dialog, null);
        mTxtTitle = (TextView) view.findViewById(R.id.txtTitle);
        mTxtMessage = (TextView) view.findViewById(R.id.txtMessage);
        mTxtTitle.setText("Download");
        mTxtMessage.setText(mMessage);
        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        mBtnYes = (LinearLayout) view.findViewById(R.id.btnYes);
        mBtnNo = (LinearLayout) view.findViewById(R.id.btnNo);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        mBtnYes.setOnClickListener(btnYesOnClickListener);
        mBtnNo.setOnClickListener(btnNoOnClickListener);
        builder.setView(view);
        Dialog dialog = builder.create();
        // Asks for the soft keyboard to be shown when the dialog window opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    public void save(ArrayList<String> sourceUrl, ArrayList<String> Id){
        // Ids are joined with commas in list order, so ids 4 and 9 give "4,9"; the empty check
        // keeps a comma off the front of the first id.
        String downloadId = "";
        // Loops over sourceUrl, so Id must hold at least as many entries; each url is passed to
        // Utils.downloadFile with the news gallery string, "News" and its matching id.
        for (int i = 0; i < sourceUrl.size(); i++) {
            if (downloadId.equals(""))
                downloadId = downloadId + Id.get(i);
            else
                downloadId = downloadId + "," + Id.get(i);

            Utils.downloadFile(sourceUrl.get(i), mContext,
                    sourceUrl.get(i), mContext.getString(R.string.news_gallery), "News", Id.get(i));
        }
        // The joined ids go to HttpHelper only when the news_download status is on; an empty url
        // list sends an empty string.
        if (Utils.getStatus("news_download", mContext)) {
            HttpHelper.getGsonDownload(downloadId, TAG, mContext);

        }
    }
}
