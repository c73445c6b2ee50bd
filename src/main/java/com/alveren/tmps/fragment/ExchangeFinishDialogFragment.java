/*
 * Shows a non-cancelable message dialog with OK and Cancel and reports the choice through its own
 * IExchangeID. OK passes the stored pair string to startExchangeID and then dismisses; Cancel
 * dismisses and then calls restoreBackGround. Unlike ConformDialogFragment, both buttons always
 * stay visible, and show and dismiss are the plain DialogFragment versions.
 */
package com.alveren.tmps.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alveren.tmps.R;

public class ExchangeFinishDialogFragment extends DialogFragment {

    private String mShowInfo;
    TextView mNeedExchangeTire;
    /**
     * Must be set before a button is clicked; the handlers call it without a null check.
     */
    IExchangeID mExchangeidListener;
    Button mBtnOk;
    Button mBtnCancel;
    private String mId1Id2;

    public interface IExchangeID {
        void startExchangeID(String info);

        void restoreBackGround();
    }

    /**
     * Sets the listener that performs the tire ID exchange.
     */
    public void setExchangeID(IExchangeID exchangeid) {
        mExchangeidListener = exchangeid;
    }

    public void setShowInfo(String info, String id1Id2) {
        mShowInfo = info;
        // Stored here and read only when OK is clicked, so the last call before the click decides
        // what startExchangeID receives.
        mId1Id2 = id1Id2;
        if (mNeedExchangeTire != null) {
            mNeedExchangeTire.setText(mShowInfo);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View layout = View.inflate(getActivity(), R.layout.dialog_view, null);
        mNeedExchangeTire = (TextView) layout.findViewById(R.id.tv_password);
        // Text stored by an earlier setShowInfo is applied here, because the TextView does not
        // exist before this point.
        mNeedExchangeTire.setText(mShowInfo);

        mBtnOk = (Button) layout.findViewById(R.id.study_btn_ok);
        mBtnCancel = (Button) layout.findViewById(R.id.study_btn_cancel);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                mExchangeidListener.restoreBackGround();
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mExchangeidListener.startExchangeID(mId1Id2);
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout).setCancelable(false);

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
