/*
 * Non-cancelable dialog built through AlertDialog.Builder, with the same layout and listener
 * contract as the confirm dialog. OK hands the stored pair string to startExchangeID, and cancel
 * calls restoreBackGround.
 */
package com.torlator.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alveren.tmps.R;

public class ExchangeFinishDialogFragment  extends DialogFragment{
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
	 * Stored for onCreateDialog; the text is also updated at once when the view already exists.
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
		
		// Unlike the confirm dialog, cancel stays visible even when the pair is empty; both
		// buttons need the listener from setExchangeID.
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mExchangeidListener.restoreBackGround();
			}
		});
		
		// OK reports the pair before dismissing, so the listener is called while the dialog is
		// still shown.
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mExchangeidListener.startExchangeID(mId1Id2);
				dismiss();
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view).setCancelable(false);
		return builder.create();
	}
	
	public interface IExchangeID{
		public void startExchangeID(String id1id2);
		public void restoreBackGround();
	}
}
