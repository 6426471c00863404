package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.MxEngine.Request;

// TODO a generic task can reference an activity instance without knowledge of
// whether that activity still exists

class SaveContentCancelListener implements DialogInterface.OnCancelListener {

	/**
	 * The task is held only to reach its handler's activity when the dialog is cancelled.
	 */
	private SaveContentTask	content;
	private Request			request;

	/**
	 * Constructor links this listener to the running task and its request
	 * 
	 * @param request
	 *            the MxEngine request instance that controls the save
	 * @param content
	 *            a task that is performing currently
	 */
	SaveContentCancelListener(SaveContentTask content, Request request) {
		super();
		this.content = content;
		this.request = request;
	}

	/**
	 * The engine request is cancelled and the activity closes at once, without waiting for the
	 * response listener.
	 */
	public void onCancel(DialogInterface dialog) {
		request.cancel();
		content.handler.activity.finish();
	}

}
