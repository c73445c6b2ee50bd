/*
 * Shows a non-cancelable message dialog and reports the user's choice through IExchangeID. OK
 * passes the stored pair string to startExchangeID and then dismisses; Cancel dismisses and then
 * calls restoreBackGround. setShowInfo can run before the dialog exists, because onCreateDialog
 * reads the stored text, or after it, when it updates the live TextView. show and dismiss are
 * guarded, so showing an already visible dialog or dismissing a hidden one does nothing.
 */
package com.alveren.tmps.fragment;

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

public class ConformDialogFragment extends DialogFragment {

    private String mShowInfo;
    TextView mNeedExchangeTire;
    /**
     * Must be set before either button is clicked, since both click handlers call it without a
     * null check.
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
        // Read only when OK is clicked, so the last call before the click decides what
        // startExchangeID receives; Cancel visibility follows this value only when onCreateDialog
        // next runs.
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

        // No tire pair to exchange: only a notice, so hide the cancel button
        if (mId1Id2 == null || "".equals(mId1Id2)) {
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
        builder.setView(layout).setCancelable(false);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager != null) {
            // A dialog already on screen is left alone. An IllegalStateException from super.show,
            // which the fragment manager raises for example once the activity state is saved, is
            // printed instead of thrown.
            if (getDialog() != null && getDialog().isShowing()) {
            } else {
                try {
                    super.show(manager, tag);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Calling dismiss while no dialog is showing does nothing rather than starting a fragment
        // transaction.
        if (getDialog() != null && getDialog().isShowing()) {
            super.dismiss();
        }
    }
}
