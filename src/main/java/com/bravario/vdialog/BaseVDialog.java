/*
 * A Presentation base class that shows its dialogs on the display supplied by the AppBiz singleton
 * and, on every dismissal, runs the base stop logic through __close.
 */
package com.bravario.vdialog;

import android.app.Presentation;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.bravario.biz.AppBiz;

public class BaseVDialog extends Presentation {
    String TAG = "BaseVDialog";

    /**
     * The target display is read from AppBiz once, when the dialog is constructed.
     */
    public BaseVDialog(Context context) {
        super(context, AppBiz.getInstance().getDisplay());
    }

    public BaseVDialog(Context context, int themeResId) {
        super(context, AppBiz.getInstance().getDisplay(), themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dialog keeps a single dismiss listener, so a subclass that sets its own after this call
        // replaces the __close hook.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                __close();
            }
        });
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "vdialog onStop");
        super.onStop();
    }

    /*
     * Stops the presentation through the base implementation, bypassing the
     * overridden onStop.
     */
    public void __close() {
        try {
            Log.e(TAG,"__close in");
            super.onStop();
        } catch(Exception e) {
            Log.e(TAG,"__close error = "+e.getMessage());
        }
    }

}
