/*
 * Timer task that, when run, tells the controller's zoom model it zoomed out, but only if a model
 * is set.
 */
package unnamed;

import java.util.TimerTask;

final class ControllerTickTask extends TimerTask {

	private ZoomControlHelper controller;


	ControllerTickTask(ZoomControlHelper sq1){
		controller = sq1;
	}

	public final void run() {
		if (controller.zoomModel != null)
			controller.zoomModel.onZoomedOut();
	}
}
