package com.alveren.tmps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alveren.tmps.R;

/**
 * Confirmation dialog that reports OK and Cancel through IExchangeID. A listener must be set
 * before either button is clicked, or the click throws a NullPointerException.
 */
public class ConfirmDialog extends Dialog {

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

    /**
     * The view already exists after construction, so the text updates at once. A pair shows
     * Cancel, and no pair (a plain notice) hides it. The id is read again when OK is clicked.
     */
    public void setShowInfo(String info,String id1Id2){
        this.mShowInfo = info;
        this.mId1Id2 = id1Id2;
        if(mNeedExchangeTire != null){
            mNeedExchangeTire.setText(mShowInfo);
        }
        mBtnCancel.setVisibility(id1Id2 == null || "".equals(id1Id2) ? View.GONE : View.VISIBLE);
    }

    public ConfirmDialog(Context context){
        super(context, R.style.Dialog);
        this.mContext = context;
        initView();
    }

    public ConfirmDialog(Context context, int theme) {
        super(context,theme);
        this.mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_view, null);
        mNeedExchangeTire = (TextView) view.findViewById(R.id.tv_password);
        mNeedExchangeTire.setText(mShowInfo);
        mBtnOk = (Button)view.findViewById(R.id.study_btn_ok);
        mBtnCancel = (Button)view.findViewById(R.id.study_btn_cancel);

        mBtnCancel.setOnClickListener((v)->{
            ConfirmDialog.this.dismiss();
            mExchangeidListener.restoreBackGround();
        });

        // This runs from the constructor, before setShowInfo can supply an id, so Cancel starts
        // hidden; setShowInfo shows it for a pair.
        if(mId1Id2 == null || "".equals(mId1Id2)){
            mBtnCancel.setVisibility(View.GONE);
        }

        // OK reports the id first and dismisses afterwards. Cancel does the reverse.
        mBtnOk.setOnClickListener((v)->{
            mExchangeidListener.startExchangeID(mId1Id2);
            ConfirmDialog.this.dismiss();
        });
        super.setContentView(view);
    }

    /**
     * The guard lets show be called repeatedly without stacking windows. dismiss below is guarded
     * the same way.
     */
    @Override
    public void show() {
        if (!this.isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (this.isShowing()) {
            super.dismiss();
        }
    }
}
