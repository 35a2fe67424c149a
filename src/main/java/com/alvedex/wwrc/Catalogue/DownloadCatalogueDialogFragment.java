package com.alvedex.wwrc.Catalogue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

/**
 * Asks whether to download one catalogue file. Yes saves it under folder_name/folderName and
 * reports the download when the "product_download" setting is on; the other buttons only close.
 */
public class DownloadCatalogueDialogFragment extends DialogFragment {

    private String TAG = "DOWNLOAD CATALOGUE";

    /**
     * Each instance's own, from its newInstance call, until onCreateDialog sets it to the hosting activity.
     */
    private Context mContext;

    public static DownloadCatalogueDialogFragment newInstance(String message, Context context, String url,
                                                              String fileName, String folderName, int id) {
        DownloadCatalogueDialogFragment fragment = new DownloadCatalogueDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("url", url);
        args.putString("fileName", fileName);
        args.putString("folderName", folderName);
        args.putInt("id", id);
        fragment.setArguments(args);
        fragment.mContext = context;
        return fragment;
    }

    private View.OnClickListener btnCloseOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnYesOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = getArguments().getInt("id");
            Utils.downloadFile(getArguments().getString("url"), mContext, getArguments().getString("fileName"),
                    getArguments().getString("folderName"), "Catalogue", id);
            if (Utils.getStatus("product_download", mContext)) {
                HttpHelper.getCatalogueGsonDownload(mContext, id, TAG);
            }
            getDialog().cancel();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.window_dialog, null);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.download));
        ((TextView) view.findViewById(R.id.txtMessage)).setText(getArguments().getString("message"));
        view.findViewById(R.id.btnCancel).setOnClickListener(btnCloseOnClickListener);
        view.findViewById(R.id.btnNo).setOnClickListener(btnCloseOnClickListener);
        view.findViewById(R.id.btnYes).setOnClickListener(btnYesOnClickListener);

        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }
}
