package unnamed;

/**
 * Posts a {@link SaveRangeWorker} to the sheet grid.
 */
final class SaveRangeTask implements Runnable {
	final RangeFormatEditor owner;

	SaveRangeTask(RangeFormatEditor owner) {
		this.owner = owner;
	}

	/**
	 * Posting defers the worker, so it runs after this call returns.
	 */
	@Override
	public final void run() {
		owner.sheet.getSheetGrid().runOnUi(new SaveRangeWorker(this));
	}
}
