/*
 * Timer task that, when run, tells the controller's zoom model to reset, but only if a model is
 * set.
 */
package unnamed;

import java.util.TimerTask;

final class ControllerPollTask extends TimerTask {

	private ZoomControlHelper controller;

	ControllerPollTask(ZoomControlHelper sq1){
		controller = sq1;
	}

	public final void run() {
		if (controller.zoomModel != null)
			controller.zoomModel.onReset();
	}
}
