/*
 * Tracks a second cell range on top of CellSelectionController and reports changes to an optional
 * SelectionListener. Ranges arrive three ways. setSelection stores an origin range in both
 * lastSelection and currentSelection and clears the active flag. applySelection and
 * onSelectionChanged replace only currentSelection, set the flag and notify the listener.
 * isInlineViewHidden returns that flag, so it is true only after one of those last two calls.
 */
package unnamed;

import android.content.Context;

import com.qo.android.quicksheet.QSCellGridControl;
import com.qo.android.quicksheet.selection.fx.QSFXSelectionView;

public final class FxSelectionController extends CellSelectionController implements SelectionChangeListener
{

    /**
     * Optional; notifyListener skips the call when it is null.
     */
    public SelectionListener listener;

    private CellRange        currentSelection;

    /**
     * Set only by setSelection, so it keeps the origin range while later changes move
     * currentSelection.
     */
    public CellRange         lastSelection;

    private boolean          fxSelectionActive;


    public FxSelectionController(QSCellGridControl gridControl, Context context)
    {
        super(gridControl, context);
    }


    private void notifyListener(CellRange range)
    {
        if (listener != null)
            listener.onRangeChanged(range);

    }


    @Override
    protected final CellRange getSelection()
    {
        return this.currentSelection;
    }


    @Override
    protected final void finishDrag()
    {
        // Only drops the active handle; the range reached during the drag stays as the current
        // selection.
        activeHandle = null;
    }


    @Override
    protected final void initRenderer(Context context)
    {
        dragRenderer = new QSFXSelectionView(context);
        dragRenderer.attach(this);
    }


    @Override
    protected final void applySelection(CellRange newSelection)
    {
        super.setSelection(newSelection);
        this.fxSelectionActive = true;
        this.currentSelection = newSelection;
        this.notifyListener(newSelection);
        // Unlike onSelectionChanged, this path also moves the handles to the new range.
        this.getHandles().onSelectionChanged(newSelection);
    }


    @Override
    protected final void initHandles(QSCellGridControl gridControl)
    {
        handles = new DragHandleController(gridControl);
        // not registered as a model selection listener
    }


    @Override
    public final void setSelection(CellRange originSelection)
    {
        this.lastSelection = originSelection;
        this.currentSelection = originSelection;
        this.fxSelectionActive = false;
        super.setSelection(originSelection);
    }


    @Override
    public final void onSelectionModeChanged(int newMode)
    {
        // not interested
    }


    @Override
    public final boolean isInlineViewHidden()
    {
        return this.fxSelectionActive;
    }


    @Override
    public final void onSelectionChanged(CellRange newRange)
    {
        super.setSelection(newRange);
        this.fxSelectionActive = true;
        this.currentSelection = newRange;
        this.notifyListener(newRange);

    }

}
