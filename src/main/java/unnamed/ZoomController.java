/*
 * Zoom model for the spreadsheet that picks a table of seven zoom levels from the screen size and
 * reacts to zoom events. A level change saves the activity state, zooming in shows progress, and
 * zooming out posts a ZoomApplier to the view. setView must be called before the first zoom out,
 * because onZoomedOut posts to that view.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.View;

import com.qo.android.quicksheet.Quicksheet;

public final class ZoomController extends ZoomModel
{

    public ZoomController(Quicksheet quicksheet)
    {
        super(quicksheet, pickZoomLevels(quicksheet), 3);
        sheet = quicksheet;
    }

    private static float[] pickZoomLevels(Quicksheet quicksheet)
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        quicksheet.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int i = displaymetrics.widthPixels;
        int j = displaymetrics.heightPixels;
        float af[];
        // Both sides must be at most 500 pixels: a 320x480 screen takes an HVGA table, while
        // 480x800 takes the WVGA table.
        if(i <= 500 && j <= 500)
        {
            if(FeatureFlags.hasExtendedQSZoomLevels)
                af = HVGA_320x480_ZOOM_LEVELS;
            else
                af = HVGA_320x480_BASE_G1_ZOOM_LEVELS;
        } else
        {
            af = WVGA_480x800_ZOOM_LEVELS;
        }
        return af;
    }

    @Override
    public final void onLevelsChanged()
    {
        sheet.onSaveState();
    }

    @Override
    public final void onReset()
    {
    }

    @Override
    public final void onZoomedIn()
    {
        sheet.showProgress();
    }

    @Override
    public final void onZoomedOut()
    {
        // Posting runs ZoomApplier on the view's thread after the current event is handled.
        view.post(new ZoomApplier(this));
    }

    public final void setView(View view1)
    {
        view = view1;
    }

    private static final float HVGA_320x480_BASE_G1_ZOOM_LEVELS[] = {
        0.9375F, 1.25F, 1.5625F, 1.875F, 2.5F, 3.125F, 3.75F
    };
    private static final float HVGA_320x480_ZOOM_LEVELS[] = {
        1.25F, 1.5625F, 1.875F, 2.5F, 3.125F, 3.75F, 4.375F
    };
    protected static final float WVGA_480x800_ZOOM_LEVELS[] = {
        1.0F, 1.125F, 1.25F, 1.5F, 1.75F, 2.25F, 2.75F
    };
    Quicksheet sheet;
    private View view;

    // The sheet view's names for pinch zoom: the lowest level, a zoom between the levels, the
    // zoom applied to the sheet's layout, and a zoom as a scale of the default level.
    public final float getMinZoom()
    {
        return values[0];
    }

    public final void setZoom(float zoom)
    {
        setCustomZoom(zoom);
    }

    public final void applyZoom()
    {
        onLevelsChanged();
    }

    /**
     * The zoom is divided by the default level; with the WVGA table and default index 3, a zoom of
     * 3.0 gives 3.0 / 1.5 = 2.0.
     */
    public final float computeScale(float zoom)
    {
        return zoom / getZoomAt(getDefaultIndex());
    }
}
