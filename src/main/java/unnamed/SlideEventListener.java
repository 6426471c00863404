package unnamed;

/**
 * Before and after calls of one operation carry identical arguments; RemoveSlideTask passes
 * visible positions, MoveSlideTask the requested indices unchanged.
 */
public interface SlideEventListener
{
    /**
     * Notify the client that the slide at <code>index</code> is about to be
     * removed.
     * 
     * @param index
     */
    void onBeforeRemove(int index);
    
    /**
     * Notify the client that the slide at <code>index</code> has been removed.
     * 
     * @param index
     */
    void onAfterRemove(int index);
    
    /**
     * Notify the client that the slide at <code>from</code> is about to be
     * moved to position <code>to</code>.
     * 
     * @param from
     * @param to
     */
    void onBeforeMove(int from, int to);
    
    /**
     * Notify the client that the slide at <code>from</code> has been moved
     * to position <code>to</code>.
     * 
     * @param from
     * @param to
     */
    void onAfterMove(int from, int to);
}
