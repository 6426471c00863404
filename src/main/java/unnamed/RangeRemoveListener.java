package unnamed;

/**
 * Callback that receives the start and end of a removed range.
 */
public interface RangeRemoveListener
{
    void onRangeRemoved(int p_start, int p_end);
}
