/*
 * Builds the floating toolbar with cut, copy and paste buttons and shows or hides it as the grid's
 * selection mode changes. Mode 0 posts a hide task. Any other mode posts a show task, unless the
 * grid scrolled while dragging or the inline editor is shown. Showing first refreshes the paste
 * button, which is enabled when CopyPasteManager holds copied cells or the system clipboard has
 * text. The toolbar itself appears only when FlagStateHolder is enabled and no static action bar
 * is used.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageButton;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.android.quicksheet.copypaste.CutClickListener;
import com.qo.android.quicksheet.copypaste.CopyClickListener;
import com.qo.android.quicksheet.copypaste.PasteClickListener;

/*
 * Displays the floating Cut, Copy, Paste toolbar.
 * The toolbar is shown if the selection mode is changed to anything other than no selection.
 */
public final class SheetCopyPasteToolbar implements SelectionChangeListener
{
    public final ButtonsFloatingToolbar toolbar;
    private ImageButton pasteButton;
    private QSSheetGridControl gridControl;
    private final Context context;
    private WorksheetController sheet;


    public SheetCopyPasteToolbar(Context context, ButtonsFloatingToolbar toolbar, WorksheetController sheet, QSSheetGridControl gridControl) {

        /*
         * set the cut, copy , paste callbacks for each button individually
         */
        this.toolbar = toolbar;
        this.context = context;
        this.sheet = sheet;
        this.gridControl = gridControl;
        this.toolbar.addButtonWithImage(
                ResourceHelper.getDrawableId("context_cut"),
                new CutClickListener(this,
                        context,
                        sheet,
                        this.toolbar));

        this.toolbar.addButtonWithImage(
                ResourceHelper.getDrawableId("context_copy"),
                new CopyClickListener(this,
                        context,
                        sheet));

        // Only the paste button is kept, because it is the one whose enabled state
        // updatePasteButton changes.
        this.pasteButton = this.toolbar.addButtonWithImage(
                ResourceHelper.getDrawableId("context_paste"),
                new PasteClickListener(this,
                        context,
                        sheet,
                        this.toolbar));
    }

    public final void showToolbar()
    {
        updatePasteButton();
        if(FlagStateHolder.INSTANCE.isEnabled()) {
            if (!FeatureFlags.hasStaticActionBar)
                toolbar.show();
        }
    }

    /**
     * animate picks hide over hideWithoutAnimation; HideToolbarTask always passes true.
     */
    public final void hideToolbar(boolean animate)
    {
        if(animate)
            toolbar.hide();
        else
            toolbar.hideWithoutAnimation();
    }


    /**
     * Range changes are ignored; the toolbar's visibility follows onSelectionModeChanged alone.
     */
    @Override
    public final void onSelectionChanged(CellRange cellrange)
    {

    }

    @Override
    public final void onSelectionModeChanged(int mode)
    {
        switch(mode) {
            case 0:
                // Posting runs the hide through the toolbar view's UI thread queue rather than
                // inside the mode-change callback.
                toolbar.post(new HideToolbarTask(this));
                break;

            default:

                /*
                   Don't show the toolbar here if the selection was caused because
                   the user is panning around the sheet.
                */
                if (!gridControl.scrolledWhileDragging &&
                        gridControl.getInlineControl().editor.isShown() == false)
                    toolbar.post(new ShowToolbarTask(this));
                break;
        }
    }

    public final void updatePasteButton() {
        boolean enabled = !CopyPasteManager.getInstance().hasNoCopiedCells() || !CopyPasteManager.getInstance().isClipboardEmpty();
        if (pasteButton != null) {
            pasteButton.setEnabled(enabled);
        }
    }

}
