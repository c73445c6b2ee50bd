/*
 * Base for fragments holding a TmpsController and its TmpsFeature; subclasses receive the
 * controller through completeDeviceConnectService.
 */
package com.torlator.fragment;

import android.app.Fragment;

import com.torlator.connect.service.TmpsController;
import com.torlator.service.aidl.TmpsFeature;

public abstract class AbsBaseFragment extends Fragment{
	protected TmpsController mTmpsController;
	protected TmpsFeature mTmpsFeature;

	@Override
	public void onResume() {
		super.onResume();
	}	

	public abstract void completeDeviceConnectService(TmpsController controller);
	
}
