package unnamed;

/*
 * Shows the toolbar; posted to the UI thread.
 */
final class ShowToolbarTask implements Runnable
{
	private SheetCopyPasteToolbar owner;
	ShowToolbarTask(SheetCopyPasteToolbar owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		// Refreshes the paste button first; the toolbar may still stay hidden.
		owner.showToolbar();
	}
}
