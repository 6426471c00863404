package unnamed;

/** Inserts a slide into the {@link SlideCollection} after the given index. */
public final class InsertSlideTask implements Runnable
{
    private SlideCollection collection;
	private final int index;
	private final SlideThumbnail slideData;

	/**
	 * @param collection
	 * @param index the index after which the new slide is inserted
	 * @param data the data for the slide
	 */
	public InsertSlideTask(SlideCollection collection, int index, SlideThumbnail data)
	{
		this.collection = collection;
		this.index = index;
		this.slideData = data;
	}
	
	@Override
	public final void run()
	{
		// The stored index names the slide to follow, hence the plus one; index -1 inserts at
		// position 0.
		collection.insertSlide(index + 1, slideData);
	}
}
