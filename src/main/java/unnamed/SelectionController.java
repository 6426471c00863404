package unnamed;

/**
 * Control of a selection: query it, set it by start and range, and reset it.
 */
public interface SelectionController
{
    boolean hasSelection();

    void setRange(int p_start, int p_range);

    void reset();

    boolean isEnabled();

    boolean unlockInteraction();
}
