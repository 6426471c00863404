/*
 * Runnable that, when run, turns zoom off through the Quickword zoom controller reached via its
 * owner.
 */
package unnamed;

final class DisableZoomTask implements Runnable
{
    private PageZoomController owner;
    
    DisableZoomTask(PageZoomController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.quickword.getZoomController().setZoomActive(false);
    }
}
