/*
 * Runnable that, when run, calls switchZoomMode(false) on the Quickword zoom controller reached
 * via its owner.
 */
package unnamed;

final class EnableZoomTask implements Runnable
{
    private PageZoomController owner;
    
    EnableZoomTask(PageZoomController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.quickword.getZoomController().switchZoomMode(false);
    }
}
