package com.alveren.tmps.aidl;

import com.alveren.tmps.aidl.TmpsBean;

/** What TmpsService pushes to TmpsController. */
interface TmpsCallback {
	void notifyTmpsInfo(in TmpsBean aBean);
	void notifyTmpsOperateResult(String aOperateResult);
	void notifyTmpsPairStatus(String aPosition, String aPairResult);
}
