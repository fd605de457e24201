package com.pelmenix.exam.enterprise.util;

/**
 * The answer of a RequestManager request, given on the main thread.
 */
public interface RequestCallBack<T> {

    /**
     * The body of the reply, as text.
     */
    void onRequestSuccess(T result);

    void onRequestFailed(String msg);
}
