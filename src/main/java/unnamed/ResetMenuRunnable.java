/*
 * Returns the controller to mode 0 and rebuilds the main menu; posted for selection state 0.
 */
package unnamed;

final class ResetMenuRunnable implements Runnable {
	private QuickSheetActionBarController controller;

	ResetMenuRunnable(QuickSheetActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.resetToMainMenu();
	}
}
