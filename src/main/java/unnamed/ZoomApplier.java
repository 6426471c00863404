/*
 * Runnable posted by ZoomController after zooming out; it disables the sheet's zoom control on the
 * view's thread.
 */
package unnamed;

final class ZoomApplier
    implements Runnable
{

    ZoomApplier(ZoomController zoomcontroller)
    {
        owner = zoomcontroller;
    }

    @Override
    public final void run()
    {
        owner.sheet.getZoomControl().enabled = false;
    }

    private ZoomController owner;
}
