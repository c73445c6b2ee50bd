/*
 * Two constants naming event kinds; EventBusBean stores one as its tag.
 */
package com.alveren.tmps.bean;

import java.io.Serializable;

public enum EventTag implements Serializable {
    /**
     * tmpsbean update
     */
    EventTag_update_tpmsbean,
    /**
     * tag_notice_alarm_window_service_stop
     */
    EventTag_notice_alarm_window_service_stop;
}
