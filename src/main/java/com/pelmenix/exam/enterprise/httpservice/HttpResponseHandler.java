/*
 * Empty bodies for all three callbacks let subclasses override just the ones they need, such as
 * onSuccess.
 */
package com.pelmenix.exam.enterprise.httpservice;

public abstract class HttpResponseHandler implements
		HttpResponseHandlerInterface {

	@Override
	public void onProgress(int current, int count) {
	}

	@Override
	public void onSuccess(int what, Object jsonRoot) {
	}

	@Override
	public void onFailure(int what, String error_no, Object httpException) {
	}

}
