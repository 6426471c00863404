package unnamed;

/** Moves a slide in the {@link SlideCollection} from one index to another. */
public final class MoveSlideTask implements Runnable
{
    private SlideCollection collection;
	private final int fromIndex;
	private final int toIndex;

	public MoveSlideTask(SlideCollection collection, int fromIndex, int toIndex)
	{
		this.collection = collection;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}
	
	@Override
	public final void run()
	{
		// Listeners are notified before and after performing the move
		this.collection.listener.onBeforeMove(fromIndex, toIndex);
        collection.moveSlide(fromIndex, toIndex);
		// Both callbacks receive the original from and to; collection.listener must be set or this
		// throws NullPointerException.
		this.collection.listener.onAfterMove(fromIndex, toIndex);
	}
}
