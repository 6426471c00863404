/*
 * Loader-thread callbacks: a dirty visible cell starts rendering, or the queue has emptied.
 */
package unnamed;

public abstract interface CellLoadListener
{
    public abstract void onLoadStart();
    public abstract void onIdle();
}
