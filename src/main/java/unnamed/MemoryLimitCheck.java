package unnamed;

/**
 * Tells a memory-limited parser when to stop reading elements.
 */
public interface MemoryLimitCheck
{
    boolean isLimitReached();
}
