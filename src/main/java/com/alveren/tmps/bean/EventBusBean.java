/*
 * Carries an EventTag together with an optional payload of type T in one serializable object. The
 * one-argument constructor leaves the payload null, and both parts can be replaced after
 * construction.
 */
package com.alveren.tmps.bean;

import java.io.Serializable;

public class EventBusBean<T> implements Serializable {

    private EventTag mTag;
    private T mT;

    public EventBusBean(EventTag tag) {
        this.mTag = tag;
    }

    public EventBusBean(EventTag tag, T t) {
        this.mTag = tag;
        this.mT = t;
    }

    public EventTag getTag() {
        return mTag;
    }

    public void setTag(EventTag tag) {
        this.mTag = tag;
    }

    public T getData() {
        return mT;
    }

    public void setData(T t) {
        this.mT = t;
    }
}
