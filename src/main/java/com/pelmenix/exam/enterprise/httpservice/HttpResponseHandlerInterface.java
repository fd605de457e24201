/*
 * Callbacks for an HTTP call: progress counts, success with a code and result, and failure.
 */
package com.pelmenix.exam.enterprise.httpservice;

public interface HttpResponseHandlerInterface {

	public void onProgress(int current, int count);

	public void onSuccess(int what, Object jsonRoot);

	public void onFailure(int what, String strMsg, Object httpException);

}
