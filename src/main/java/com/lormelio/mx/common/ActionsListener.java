/*
 * Callback contract for integer-identified item actions (delete, send and rename), each checkable
 * for permission per item.
 */
package com.lormelio.mx.common;

public interface ActionsListener {

	int ACTION_DELETE = 0;
	int ACTION_SEND = 1;
	int ACTION_RENAME = 2;
	
	void actionsStarted();
	boolean isActionPermitted(int actionId, Object item);
	void performAction(int actionId, Object item);
	void actionsCancelled();
}
