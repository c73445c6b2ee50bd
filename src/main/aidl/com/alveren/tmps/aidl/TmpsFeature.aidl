package com.alveren.tmps.aidl;

import com.alveren.tmps.aidl.TmpsBean;
import com.alveren.tmps.aidl.TmpsCallback;

/** The calls that TmpsManager serves to TmpsController. */
interface TmpsFeature {
	void setChangePosition(byte v1, byte v2);
	void queryTmpsId(byte v);
	void querySettingInfo();
	TmpsBean getCurrentTempsInfo();
	void registCallback(TmpsCallback callback);
	void unregistCallback(TmpsCallback callback);
	void requestTmpsInfo(String position);
	void requestStartPair(String position);
	void requestCancelPair();
	void requestIntoAutoMode();
	void requestCancelAutoMode();
	void requestResoreFacotory();
	void setMaxAlartTmperature(String temperature);
	void setHightAlartPressure(String pressure);
	void setLowAlartPressure(String pressure);
	void requestExchangeID(String id1id2);
	void queryAllTmpsId();
}
