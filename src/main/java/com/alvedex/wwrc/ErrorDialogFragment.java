/*
 * Shows an error message in a dialog built from a custom layout instead of the stock AlertDialog
 * title and buttons. newInstance stores the message in the fragment arguments, and onCreateDialog
 * reads it back, fills the title and message views, and makes both the close icon and the OK area
 * cancel the dialog.
 */
package com.alvedex.wwrc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ErrorDialogFragment extends DialogFragment {
	private TextView mTxtTitle;
	private TextView mTxtMessage;
	private ImageView mBtnCancel;
	private LinearLayout mBtnOk;
	
	private String mMessage;
	
	/**
	 * Cancelling, rather than dismissing, also notifies any cancel listener set on the dialog.
	 */
	private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getDialog().cancel();
		}
	};
	
	private View.OnClickListener mBtnOkOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			getDialog().cancel();
		}
	};

	public ErrorDialogFragment() {
	}
	
	/**
	 * Create a new instance of ErrorDialogFragment that will be initialized
	 * with the given arguments.
	 */
	public static ErrorDialogFragment newInstance(Context context, String message) {
	    ErrorDialogFragment f = new ErrorDialogFragment();
	    Bundle args = new Bundle();
	    // The message goes into the arguments, not a field, so it is still there when the
	    // framework recreates the fragment, for example after rotation.
	    args.putString("message", message);
	    f.setArguments(args);
	    
	    return f;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {  
		// This relies on newInstance having been used: with no arguments set, getArguments()
		// returns null and this line throws.
		mMessage = getArguments().getString("message");

	    LayoutInflater inflater = getActivity().getLayoutInflater();
	    View layout = inflater.inflate(R.layout.window_error, null);
	    
	    mTxtTitle = (TextView) layout.findViewById(R.id.txtTitle);
	    mTxtMessage = (TextView) layout.findViewById(R.id.txtMessage);

	    mTxtTitle.setText(getString(R.string.error));
	    mTxtMessage.setText(mMessage);
	    
	    mBtnCancel = (ImageView) layout.findViewById(R.id.btnCancel);
	    mBtnOk = (LinearLayout) layout.findViewById(R.id.btnOK);
	    
	    mBtnCancel.setOnClickListener(btnCancelOnClickListener);
	    mBtnOk.setOnClickListener(mBtnOkOnClickListener);
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setView(layout);
	    
	    Dialog dialog = builder.create();
	    // Asks for the soft keyboard to be shown when the dialog window appears.
	    dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    
	    return dialog;
	}
}
