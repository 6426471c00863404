package unnamed;

/**
 * Posts a {@link RestoreRangeWorker} to the sheet grid.
 */
final class RestoreRangeTask implements Runnable {
	
	final RangeFormatEditor owner;
	
	RestoreRangeTask(RangeFormatEditor owner) {
		this.owner = owner;
	}
	
	/**
	 * Posting defers the worker, so it runs after this call returns.
	 */
	@Override
	public final void run() {
		owner.sheet.getSheetGrid().runOnUi(new RestoreRangeWorker(this));
	}
}
