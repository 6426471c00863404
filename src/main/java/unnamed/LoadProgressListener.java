package unnamed;

/**
 * Told the number of steps of a load and each step as it is done.
 */
public interface LoadProgressListener
{
    /**
     * One step done. The result is not used by the loaders.
     */
    boolean tick();

    void setTotal(int total);

    // The loaders' other name for tick.
    default void step()
    {
        tick();
    }
}
