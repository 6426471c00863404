package unnamed;

/**
 * Removes a slide from the {@link SlideCollection}, notifying any
 * listeners before and afterwards so that they can update their
 * state accordingly.
 */
public final class RemoveSlideTask implements Runnable
{
    private SlideCollection collection;
	private final int index;

	/**
	 * @param collection
	 * @param index
	 */
	public RemoveSlideTask(SlideCollection collection, int index)
	{
		this.collection = collection;
		this.index = index;
	}

	@Override
	public final void run()
	{
		// Taken before removal, so both callbacks report where the slide was shown, while
		// removeSlide still receives the raw index.
		int visibleIndex = collection.findVisiblePosition(index);
		
		collection.listener.onBeforeRemove(visibleIndex);
        collection.removeSlide(index);
		collection.listener.onAfterRemove(visibleIndex);
	}
}
