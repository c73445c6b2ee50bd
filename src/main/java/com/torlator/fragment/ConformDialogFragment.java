/*
 * Confirmation dialog whose message and pair string are set through setShowInfo. OK passes the
 * pair to the IExchangeID listener's startExchangeID, and cancel calls restoreBackGround. The user
 * cannot cancel the dialog. show does nothing while the dialog is already showing, and dismiss
 * does nothing while it is not.
 */
package com.torlator.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alveren.tmps.R;

public class ConformDialogFragment  extends DialogFragment{
	TextView mNeedExchangeTire;
	Button mBtnOk;	
	Button mBtnCancel;
	IExchangeID mExchangeidListener;
	
	private String mShowInfo;
	private String mId1Id2;
	
	public void setExchangeID(IExchangeID listener){
		mExchangeidListener = listener;
	}
	
	/**
	 * The values are kept for onCreateDialog; if the view already exists, the text is updated at
	 * once.
	 */
	public void setShowInfo(String showInfo,String id1id2){
		mShowInfo = showInfo;
		mId1Id2 = id1id2;
		if(mNeedExchangeTire!=null){
			mNeedExchangeTire.setText(mShowInfo);
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view  = View.inflate(getActivity(), R.layout.dialog_view, null);
		mNeedExchangeTire = (TextView) view.findViewById(R.id.tv_password);
		mNeedExchangeTire.setText(mShowInfo);
		mBtnOk = (Button)view.findViewById(R.id.study_btn_ok);
		mBtnCancel = (Button)view.findViewById(R.id.study_btn_cancel);
		
		// Cancel dismisses first and then asks the listener to restore; setExchangeID must be
		// called before any button is clicked.
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mExchangeidListener.restoreBackGround();
			}
		});
		// A null or empty pair means a plain message, so only OK stays visible.
		if(mId1Id2 == null || "".equals(mId1Id2)){
			mBtnCancel.setVisibility(View.GONE);
		}
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mExchangeidListener.startExchangeID(mId1Id2);
				dismiss();
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view).setCancelable(false);
		Dialog dialog = new Dialog(getActivity(), R.style.dialog);		
		dialog.setContentView(view);
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Skipped when the dialog is already showing; an IllegalStateException from super.show is
		// dropped and the dialog is not shown.
		if (manager != null && !(getDialog() != null && getDialog().isShowing())) {
			try {
				super.show(manager, tag);
			} catch (IllegalStateException ex) {
			}
		}
	}
	
	@Override
	public void dismiss() {
		if(getDialog() != null && getDialog().isShowing()){
			super.dismiss();
		}
	}
	
	public interface IExchangeID{
		public void startExchangeID(String id1id2);
		public void restoreBackGround();
	}
}
