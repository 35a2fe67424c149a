/*
 * Shows a yes/no question built from a custom layout and reports a "yes" to the rest of the app
 * through a local broadcast. The caller's message, title and tag travel in the fragment's
 * arguments, so the dialog can be rebuilt from them when the fragment is recreated. The tag
 * becomes the broadcast's action, so only receivers registered for that exact action get the
 * result. No answer is sent for "no" or for closing; a receiver only ever sees isDone=true.
 */
package com.alvedex.wwrc.Utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.R;

/**
 * A yes/no question. Yes sends a local broadcast on the caller's tag with isDone=true; No and the
 * close button only dismiss.
 */
public class GeneralDialogFragment extends DialogFragment {

    /**
     * Builds the fragment through arguments rather than constructor fields, because the framework
     * re-creates fragments with the no-argument constructor and restores only the arguments
     * Bundle; the activity parameter is not stored.
     */
    public static GeneralDialogFragment newInstance(Activity activity, String message, String title, String tag) {
        GeneralDialogFragment fragment = new GeneralDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title", title);
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflates with a null parent because the AlertDialog below becomes the view's container
        // through setView.
        View content = getActivity().getLayoutInflater().inflate(R.layout.window_dialog, null);
        ((TextView) content.findViewById(R.id.txtTitle)).setText(getArguments().getString("title"));
        ((TextView) content.findViewById(R.id.txtMessage)).setText(getArguments().getString("message"));
        // One listener shared by the close and No buttons, so both end the dialog without sending
        // anything.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        content.findViewById(R.id.btnCancel).setOnClickListener(dismiss);
        content.findViewById(R.id.btnNo).setOnClickListener(dismiss);
        content.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's tag is the broadcast action, so a receiver must register for
                // exactly this string to hear the answer.
                Intent intent = new Intent(getArguments().getString("tag"));
                intent.putExtra("isDone", true);
                // LocalBroadcastManager delivers only inside this app's process; the broadcast
                // goes out before dismiss(), while getActivity() is still attached.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(content).create();
    }
}
