/*
 * Base for the tire-monitoring fragments: it holds controller and feature fields and requires each
 * subclass to accept the controller once the service connection completes.
 */
package com.alveren.tmps.fragment;

import android.app.Fragment;

import com.alveren.tmps.TmpsController;
import com.alveren.tmps.aidl.TmpsFeature;

public abstract class AbsBaseFragment extends Fragment {
    protected TmpsController mTmpsController;
    protected TmpsFeature mTmpsFeature;

    @Override
    public void onResume() {
        super.onResume();

    }

    public abstract void completeDeviceConnectService(TmpsController controller);
}
