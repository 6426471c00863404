/*
 * Builds an UpdateDialogHelper for the owning thread's activity, passing false as its second
 * argument, and shows it at once. The cancel and finishing checks happen in UpdateCheckThread
 * before this is posted.
 */
package unnamed;

final class ShowUpdateDialogRunnable  implements Runnable {
	
	private UpdateCheckThread owner;
	private UpdateInfo updateInfo;
	
	ShowUpdateDialogRunnable(final UpdateCheckThread thread, final UpdateInfo updateInfo){
		owner = thread; 
		this.updateInfo = updateInfo;
	}

	@Override
    public final void run() {
		final UpdateDialogHelper updateDialog = new UpdateDialogHelper(owner.activity,
				false, updateInfo);
		updateDialog.dialog.show();
	}
}
