/*
 * One shared factory hands out APN managers: getInstance makes it on the first call and keeps each
 * caller's context, and create builds a Common_ApnManager.
 */
package com.android.utils.adapter;

import android.content.Context;

public class ApnManagerFactor {
    static IApnManager iApnManager;
    private static ApnManagerFactor iApnManagerFactor = null;
    private static Context iContext;


    private ApnManagerFactor() {
    }

    public final static synchronized ApnManagerFactor getInstance(Context context) {
        iContext = context;
        if (iApnManagerFactor == null) {
            iApnManagerFactor = new ApnManagerFactor();
        }
        return iApnManagerFactor;
    }

    public final IApnManager create() {
        return create(-1);
    }

    /**
     * The int argument is not read, and each call makes a new Common_ApnManager and overwrites the
     * static field.
     */
    public final IApnManager create(int i) {

        iApnManager = new Common_ApnManager();

        if (iApnManager != null) {
            return iApnManager;
        } else {
            return null;
        }


    }


}
