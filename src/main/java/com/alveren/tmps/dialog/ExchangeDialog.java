/*
 * Shows a confirmation dialog with one text line and OK and Cancel buttons, built from
 * R.layout.dialog_view in each constructor. A caller registers an IExchangeID listener and calls
 * setShowInfo with a message and an id. OK passes that id to startExchangeID and then dismisses.
 * Cancel dismisses and then calls restoreBackGround. Both handlers call the listener directly, so
 * it must be set before either button is clicked.
 */
package com.alveren.tmps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alveren.tmps.R;

public class ExchangeDialog extends Dialog {

    Button mBtnOk;
    Button mBtnCancel;
    TextView mNeedExchangeTire;
    IExchangeID mExchangeidListener;
    private String mShowInfo;
    private Context mContext;
    private String mId1Id2;

    public interface IExchangeID{
        void restoreBackGround();
        void startExchangeID(String Id1Id2);
    }

    public void setExchangeID(IExchangeID exchangeidListener){
        this.mExchangeidListener = exchangeidListener;
    }

    public void setShowInfo(String info,String id1Id2){
        this.mShowInfo = info;
        this.mId1Id2 = id1Id2;
        if(mNeedExchangeTire != null){
            mNeedExchangeTire.setText(mShowInfo);
        }
    }

    public ExchangeDialog(Context context){
        super(context, R.style.Dialog);
        this.mContext = context;
        initView();
    }

    public ExchangeDialog(Context context, int theme) {
        super(context,theme);
        this.mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_view, null);
        mNeedExchangeTire = (TextView) view.findViewById(R.id.tv_password);
        // The constructor calls this before any setShowInfo call, so mShowInfo is still null here
        // and the text starts empty.
        mNeedExchangeTire.setText(mShowInfo);
        mBtnOk = (Button)view.findViewById(R.id.study_btn_ok);
        mBtnCancel = (Button)view.findViewById(R.id.study_btn_cancel);

        mBtnCancel.setOnClickListener((v)->{
            ExchangeDialog.this.dismiss();
            mExchangeidListener.restoreBackGround();
        });

        // mId1Id2 is read when the button is clicked, so the listener receives the value from the
        // latest setShowInfo call.
        mBtnOk.setOnClickListener((v)->{
            mExchangeidListener.startExchangeID(mId1Id2);
            ExchangeDialog.this.dismiss();
        });
        super.setContentView(view);
    }

}
