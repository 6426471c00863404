package unnamed;

/**
 * Callback that receives the start and end of a changed range.
 */
public interface RangeChangeListener
{
    void onRangeChanged(int p_start, int p_end);
}
