package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

/**
 * The reflow view: the document's blocks (the page control's DrawItemList) stacked from top to
 * bottom, each laid out at the width of the view's content and the reflow zoom. The page scroller
 * owns the scroll position, a NavigationBlock holding the top block and the offset of that block's
 * top edge from the view's top (0 or below).
 */
public final class ReflowDrawDelegate extends DocumentView
{
    private final BasePageScroller scroller;

    private final ViewState viewState = new ViewState();

    public ReflowDrawDelegate(ZoomablePage zoomablepage, PageControl pagecontrol, BasePageScroller scroller)
    {
        super(zoomablepage, pagecontrol, scroller);
        this.scroller = scroller;
    }

    private NavigationBlock getTop()
    {
        return scroller.getScrollPosition();
    }

    private int getTopIndex()
    {
        int index = getTop().getBlockIdx();
        return index < 0 ? 0 : index;
    }

    private int getContentWidth()
    {
        return pageControl.getWidth() - pageControl.getPaddingLeft() - pageControl.getPaddingRight();
    }

    @Override
    public final int getBlockCount()
    {
        return sectionLayout.items.size();
    }

    /**
     * Null past the last block.
     */
    @Override
    public final LayoutBlock getBlock(int i)
    {
        return i >= 0 && i < sectionLayout.items.size() ? sectionLayout.getItem(i) : null;
    }

    /**
     * Every block is laid out at the width of the view's content.
     */
    @Override
    public final int getLineCount(int i)
    {
        return getContentWidth();
    }

    /**
     * Horizontal offset of the block: a table's own horizontal scroll, 0 for other blocks.
     */
    @Override
    public final int getPositionOffset(LayoutBlock layoutblock, float f)
    {
        return layoutblock instanceof TableLayoutItem ? (int) ((TableLayoutItem) layoutblock).getShift() : 0;
    }

    @Override
    public final ViewState getViewState()
    {
        return viewState;
    }

    /**
     * The start of the block at the top of the view.
     */
    @Override
    public final TextPosition getCurrentPosition()
    {
        return new TextPosition(getTopIndex(), 0);
    }

    /**
     * The block under the view's y coordinate, with the offset of y inside that block; the block
     * index is -1 when no block lies there.
     */
    public final NavigationBlock findBlockAtY(int y)
    {
        NavigationBlock result = new NavigationBlock();
        float top = getTop().getBlockOffset();
        int count = getBlockCount();
        if (y < top)
        {
            return result;
        }
        for (int i = getTopIndex(); i < count; i++)
        {
            int height = pageControl.measureItem(getBlock(i));
            if (y < top + height)
            {
                result.setBlockIdx(i);
                result.setBlockOffset(y - top);
                return result;
            }
            top += height;
        }
        return result;
    }

    /**
     * After the view's width changed: a table scrolled sideways is pulled back so that its right
     * edge does not end inside the view.
     */
    public final void clampBlockOffsets(int width)
    {
        int count = getBlockCount();
        for (int i = 0; i < count; i++)
        {
            LayoutBlock block = getBlock(i);
            if (block instanceof TableLayoutItem)
            {
                TableLayoutItem table = (TableLayoutItem) block;
                float minShift = Math.min(0, width - table.getWidth());
                if (table.getShift() < minShift)
                {
                    table.setShift(minShift);
                }
            }
        }
        pageControl.postInvalidate();
    }

    @Override
    public final TextPosition getPositionAt(float x, float y)
    {
        NavigationBlock hit = findBlockAtY((int) y);
        if (hit.getBlockIdx() == -1)
        {
            return null;
        }
        LayoutBlock block = getBlock(hit.getBlockIdx());
        float blockX = x - pageControl.getPaddingLeft() - getPositionOffset(block, 0);
        return PageNavigator.locatePosition(hit.getBlockIdx(), block, blockX, hit.getBlockOffset(), pageControl.getMinZoom());
    }

    /**
     * {x, top, height} of the cursor line at the position, in view coordinates. With previousRow
     * a position at the start of a line is shown at the end of the line before.
     */
    @Override
    public final int[] getLineIndices(TextPosition textposition, boolean previousRow)
    {
        int itemIdx = textposition.getItemIdx(0);
        LayoutBlock block = getBlock(itemIdx);
        float x = pageControl.getPaddingLeft() + getPositionOffset(block, 0);
        float y = pageControl.getPageOffset(itemIdx);
        if (textposition.isNested())
        {
            float[] offset = PageNavigator.getOffset(textposition, block);
            x += offset[0];
            y += offset[1];
        }
        TextLayout layout = getPositionRect(textposition);
        Rect bounds = new Rect();
        int lineIdx = layout.getLineForOffset(textposition.getCursorPos());
        float offsetX;
        if (previousRow && lineIdx > 0 && layout.getLineStart(lineIdx) == textposition.getCursorPos())
        {
            lineIdx--;
            layout.getLineBounds(lineIdx, bounds);
            offsetX = bounds.right;
        }
        else
        {
            layout.getLineBounds(lineIdx, bounds);
            offsetX = layout.getPrimaryHorizontal(textposition.getCursorPos());
        }
        return new int[] { (int) (x + offsetX), (int) (y + layout.getLineTop(lineIdx)), bounds.height() };
    }

    /**
     * Scrolls so that the cursor line at the position is inside the view.
     */
    @Override
    public final void moveCursor(TextPosition textposition)
    {
        int itemIdx = textposition.getItemIdx(0);
        int count = getBlockCount();
        if (itemIdx < 0 || itemIdx >= count)
        {
            return;
        }
        int viewHeight = pageControl.getHeight();
        // A block far from the view is first brought to the top, so the walk below stays short.
        if (Math.abs(itemIdx - getTopIndex()) > 2)
        {
            getTop().setBlockIdx(itemIdx);
            getTop().setBlockOffset(0);
        }
        int[] line = getLineIndices(textposition, false);
        if (line[1] < 0)
        {
            scroller.scrollBy(line[1]);
        }
        else if (line[1] + line[2] > viewHeight)
        {
            scroller.scrollBy(line[1] + line[2] - viewHeight);
        }
        pageControl.postInvalidate();
    }

    /**
     * Draws the blocks from the top block down until the view's height is covered, with the
     * selection, the search highlights and the link highlight on them, then the cursor and the
     * selection handles.
     */
    @Override
    public final void drawBlocks(Canvas canvas, int i, int j, int k)
    {
        if (!drawContent)
        {
            return;
        }
        Paint paint = pageControl.getPaint();
        ColorPainter painter = pageControl.getPainter();
        int count = getBlockCount();
        int bottom = pageControl.getHeight();
        float x = k;
        float y = getTop().getBlockOffset();
        int index = getTopIndex();
        for (; index < count && y < bottom; index++)
        {
            LayoutBlock block = getBlock(index);
            int height = pageControl.measureItem(block);
            block.draw(canvas, x, y, paint, painter);
            if (Quickword.getInstance().getLoadingState().active)
            {
                Quickword.getInstance().getLoadingState().drawHighlights(index, canvas, x, y, paint);
            }
            pageControl.selectedAreaManager.drawSelection(block, index, canvas, x, y, paint);
            if (pageControl.highlightRange != null)
            {
                LayoutUtil.drawItem(block, pageControl.highlightRange[0], pageControl.highlightRange[1], pageControl, index, canvas, x, y, paint);
            }
            y += height;
        }
        PageControl.scrollOffsetsOf(pageControl).setDrawToBlockIdx(index - 1);
        pageControl.getUndoManager().draw(canvas);
        pageControl.selectedAreaManager.drawHandles(canvas, painter);
    }

    /**
     * A block laid out while the document loads is appended; with the first one the document is
     * shown (the first pages are loaded) and editing starts at the document's start.
     */
    @Override
    public final void drawBlock(LayoutBlock layoutblock)
    {
        sectionLayout.items.add(layoutblock);
        scroller.updateItemCount();
        if (getBlockCount() == 1)
        {
            pageControl.post(new Runnable()
            {
                public void run()
                {
                    pageControl.setFirstPagesLoaded(true);
                    pageControl.invalidate();
                    pageControl.handleSelectionStart();
                }
            });
        }
        pageControl.postInvalidate();
    }

    /**
     * The paragraph replaces the one at the position.
     */
    @Override
    public final void applyParagraph(ParagraphLayoutItem paragraphlayoutitem, TextPosition textposition)
    {
        if (!textposition.isNested())
        {
            sectionLayout.items.set(textposition.getItemIdx(0), paragraphlayoutitem);
        }
        else
        {
            TableLayoutItem table = (TableLayoutItem) getBlock(textposition.getItemIdx(0));
            TableCell cell = (TableCell) PageNavigator.getContentInLayer(textposition, table)[1];
            cell.items.set(textposition.getLeafItemIdx(), paragraphlayoutitem);
            PageNavigator.invalidatePath(textposition, table);
        }
        refresh();
    }

    /**
     * The paragraph is inserted at the position.
     */
    @Override
    public final void insertParagraph(ParagraphLayoutItem paragraphlayoutitem, TextPosition textposition)
    {
        if (!textposition.isNested())
        {
            sectionLayout.items.add(textposition.getLeafItemIdx(), paragraphlayoutitem);
        }
        else
        {
            TableLayoutItem table = (TableLayoutItem) getBlock(textposition.getItemIdx(0));
            TableCell cell = (TableCell) PageNavigator.getContentInLayer(textposition, table)[1];
            cell.items.add(textposition.getLeafItemIdx(), paragraphlayoutitem);
            PageNavigator.invalidatePath(textposition, table);
        }
        scroller.updateItemCount();
        refresh();
    }

    /**
     * The block (or, inside a table, the cell item) at the position is removed.
     */
    @Override
    public final void setCursor(TextPosition textposition)
    {
        if (!textposition.isNested())
        {
            sectionLayout.items.remove(textposition.getItemIdx(0));
        }
        else
        {
            TableLayoutItem table = (TableLayoutItem) getBlock(textposition.getItemIdx(0));
            TableCell cell = (TableCell) PageNavigator.getContentInLayer(textposition, table)[1];
            cell.items.remove(textposition.getLeafItemIdx());
            PageNavigator.invalidatePath(textposition, table);
        }
        scroller.updateItemCount();
        refresh();
    }

    /**
     * The reflow view has no selected object.
     */
    @Override
    public final boolean hasContent()
    {
        return false;
    }

    @Override
    public final boolean isLayoutComplete()
    {
        return drawContent || getBlockCount() > 0;
    }
}
