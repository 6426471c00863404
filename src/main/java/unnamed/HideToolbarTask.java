package unnamed;

/*
 * Hides the toolbar; posted to the UI thread.
 */
final class HideToolbarTask implements Runnable
{
	private SheetCopyPasteToolbar owner;
	HideToolbarTask (SheetCopyPasteToolbar owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		// Always hides with the animation.
		owner.hideToolbar(true);
	}
}
