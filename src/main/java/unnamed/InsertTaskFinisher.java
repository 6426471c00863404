/*
 * Runnable that AdapterInsertTask runs on the UI thread to refresh the host's slides after an
 * insert.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

final class InsertTaskFinisher implements Runnable {
	private AdapterInsertTask owner;
	
	InsertTaskFinisher(AdapterInsertTask task) {
		owner = task;
	}
	
	@Override
	public void run() {
		Quickpoint.refreshSlidesOf(owner.parent.owner);
	}
}
