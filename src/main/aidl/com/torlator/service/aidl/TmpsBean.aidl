package com.torlator.service.aidl;

parcelable TmpsBean;
