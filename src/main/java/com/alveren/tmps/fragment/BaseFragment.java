/*
 * Abstract fragment base that holds a controller and a feature reference and makes each subclass
 * implement completeDeviceConnectService, which receives a TmpsController.
 */
package com.alveren.tmps.fragment;

import android.app.Fragment;

import com.alveren.tmps.TmpsController;
import com.alveren.tmps.aidl.TmpsFeature;

public abstract class BaseFragment extends Fragment {
    protected TmpsController mTmpsController;
    protected TmpsFeature mTmpsFeature;

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract void completeDeviceConnectService(
            TmpsController mTmpsController);
}
