/*
 * Shows the details of one Handbook entry in a dialog. newInstance puts the entry into the
 * fragment's arguments, and onCreateDialog reads it back. It fills the title, description, size,
 * uploader and date views of the window_catalogue layout, then wraps that view in an AlertDialog
 * whose cancel image closes it.
 */
package com.alvedex.wwrc.EmployeeHandbook;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvedex.wwrc.R;

public class SubHandbookDialogFragment extends DialogFragment {
	private ImageView mBtnCancel;
	private TextView mTxtTitle;
	private TextView mTxtDetails;
	private TextView mTxtSize;
	private TextView mTxtUploadedBy;
	private TextView mTxtUploadedDate;

	/**
	 * Set in onCreateDialog from the arguments.
	 */
	private Handbook mHandbook;

	/**
	 * An empty public constructor lets the framework recreate the fragment. The entry then comes
	 * from the saved arguments.
	 */
	public SubHandbookDialogFragment() {
	}

	/**
	 * The Handbook travels in the arguments as a Parcelable, so it is restored with the fragment.
	 * onCreateDialog builds its own dialog from the hosting activity.
	 */
	public static SubHandbookDialogFragment newInstance(Handbook handbook, Context context) {
		SubHandbookDialogFragment frag = new SubHandbookDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable("Handbook", handbook);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Depends on newInstance having stored the entry under the "Handbook" key.
		mHandbook = getArguments().getParcelable("Handbook");

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.window_catalogue, null);
		mTxtTitle = (TextView)view.findViewById(R.id.txtTitle);
		mTxtTitle.setText(mHandbook.getTitle());
		mTxtDetails = (TextView)view.findViewById(R.id.txtDetails);
		mTxtDetails.setText(mHandbook.getDescription());
		mTxtSize = (TextView)view.findViewById(R.id.txtSize);
		mTxtSize.setText(mHandbook.getFileSize());
		mTxtUploadedBy = (TextView)view.findViewById(R.id.txtUploadedBy);
		mTxtUploadedBy.setText(mHandbook.getCreatedBy());
		mTxtUploadedDate = (TextView)view.findViewById(R.id.txtUploadedDate);
		mTxtUploadedDate.setText(mHandbook.getCreatedDate());

		mBtnCancel = (ImageView)view.findViewById(R.id.btnCancel);
		mBtnCancel.setOnClickListener(btnCancelOnClickListener);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		AlertDialog dialog = builder.create();
		// Asks for the soft keyboard to be shown when the dialog window appears.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}

	/**
	 * A field initialised at construction, so it already exists when onCreateDialog attaches it to
	 * the cancel image.
	 */
	private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getDialog().cancel();
		}
	};
}
