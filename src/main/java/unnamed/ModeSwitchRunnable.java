/*
 * Sets controller mode 1, then posts the context-action layout; it is queued for nonzero selection
 * states while editing is enabled.
 */
package unnamed;

final class ModeSwitchRunnable implements Runnable {
	private QuickSheetActionBarController controller;

	ModeSwitchRunnable(QuickSheetActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.mode = 1;
		controller.showContextActions();
	}
}
