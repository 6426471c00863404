package unnamed;

/**
 * Listens for change events on {@link PageView} instances owned
 * by a {@link SlideCollection}.
 */
public interface SlideChangeListener
{
    /**
     * SlideCollection.notifySlideChanged calls this and skips it when no listener is set.
     */
    void onSlideChanged(PageView slide);
}
