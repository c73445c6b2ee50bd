package com.alveren.tmps.aidl;

parcelable TmpsBean;
