package com.lormelio.mx.mbrowser;

/**
 * Notified when GridControlExt finishes a measure pass that had items.
 */
public interface GridControlExt$OnSetupFinishedListener {
	void onSetupFinished();
}
