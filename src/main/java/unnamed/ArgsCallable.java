package unnamed;

import java.util.concurrent.Callable;

/**
 * This is a callback through which callers can provide arguments to be used
 * when-ever the callable is called.
 * 
 */
abstract class ArgsCallable implements Callable
{
    /**
     * Read by the subclass when call runs, so it must be set first.
     */
    Object[] args;

    ArgsCallable()
    {
    }
}
