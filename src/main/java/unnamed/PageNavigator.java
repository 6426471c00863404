/*
 * Static helpers that turn screen points into text positions and move a text cursor through the
 * page's layout blocks. A TextPosition either points straight at a top-level paragraph or, when
 * nested, describes a path. The path starts with the row and cell at level 0 of a root table. Each
 * level from 1 to depth-2 adds the table item inside the current cell and that table's row and
 * cell, and the path ends at a leaf item index in the innermost cell. findItem, invalidatePath,
 * getOffset and getContentInLayer all walk this same path. The movement methods step by character
 * or by line and cross only to an item whose index is adjacent to the current one.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

public class PageNavigator
{
    private static final AbstractLogger logger = AbstractLogger.getLogger(PageNavigator.class);

    public static ParagraphLayoutItem findItem(TextPosition textPosition, LayoutBlock root)
    {
        ParagraphLayoutItem foundItem = null;
        // For a nested position, root must be the level-0 TableLayoutItem; otherwise root itself
        // is returned as the paragraph. At depth 2 the loop body never runs and the leaf lies
        // directly in a root-table cell.
        if (textPosition.isNested())
        {
            TableCell cell = ((TableLayoutItem) root).getCell(textPosition.getRowIdx(0), textPosition.getCellIdx(0));
            int depth = textPosition.getDepth();
            for (int i = 1; i < depth - 1; i++)
            {
                TableLayoutItem table = (TableLayoutItem) cell.items.get(textPosition.getItemIdx(i));
                cell = table.getCell(textPosition.getRowIdx(i), textPosition.getCellIdx(i));
            }
            foundItem = (ParagraphLayoutItem) cell.items.get(textPosition.getLeafItemIdx());
        }
        else
        {
            foundItem = (ParagraphLayoutItem) root;
        }
        return foundItem;
    }

    public static TextPosition hitTest(float x, float y, PageControl pageControl)
    {
        return pageControl.getPageModel().getPositionAt(x, y);
    }

    public static TextPosition locatePosition(final int elemIdx, LayoutBlock item, final float x, final float y, final float zoom)
    {
        TextPosition result;
        // x and y are relative to the item's top-left corner. For a paragraph, the line under y is
        // found first, then the offset for x on that line.
        if (item instanceof ParagraphLayoutItem)
        {

            ParagraphLayoutItem layoutItem = (ParagraphLayoutItem) item;
            TextLayout layout = layoutItem.getLayout(layoutItem.getWidth(), zoom);
            final int lineIdx = layout.getLineForVertical(y);
            int cursorPos = layout.getOffsetForHorizontal(lineIdx, x);
            result = new TextPosition(elemIdx, cursorPos);
        }
        else
        {
            TableLayoutItem table = (TableLayoutItem) item;
            // The point is mapped to a cell and then to an item in that cell. Both offsets are
            // subtracted, so the recursive call gets coordinates local to that item, and its
            // result is wrapped with this level's item index and cell.
            int[] cellIdx = table.getCellAtOffset(x, y);
            TableCell cell = table.getCell(cellIdx[0], cellIdx[1]);
            int[] offset = table.getCellOffset(cellIdx[0], cellIdx[1]);
            int elemRow = cell.getRowIndexAt(y - offset[1]);
            float[] rowOffset = cell.getCellOffset(elemRow);
            final float cellX = offset[0] + rowOffset[0];
            final float cellY = offset[1] + rowOffset[1];
            TextPosition pos = locatePosition(elemRow, (LayoutBlock) cell.items.get(elemRow), x - cellX, y - cellY, zoom);
            result = new TextPosition(elemIdx, cellIdx[0], cellIdx[1], pos);
        }
        return result;
    }

    public static TextPosition previousPosition(TextPosition textPos, PageControl pageControl)
    {
        TextPosition result = null;
        if (textPos.getCursorPos() > 0)
        {
            result = new TextPosition(textPos, textPos.getCursorPos() - 1);
        }
        else
        {
            // At cursor 0 the move crosses only to the item at leaf index minus 1 and lands after
            // its last character. A result of -1 or a non-adjacent index leaves the position
            // unchanged.
            int pageIdx = pageControl.findParagraphIndex(textPos, true);
            if (pageIdx != -1 && pageIdx == textPos.getLeafItemIdx() - 1)
            {
                textPos = new TextPosition(textPos, pageIdx, 0);
                ParagraphLayoutItem layout = pageControl.getParagraphAt(textPos);
                result = new TextPosition(textPos, layout.getParagraph().getTextLength());
            }
            else
            {
                result = textPos;//cursor at start of document
            }
        }
        return result;
    }

    public static void invalidatePath(TextPosition textPos, TableLayoutItem rootTable)
    {
        TableCell cell = rootTable.getCell(textPos.getRowIdx(0), textPos.getCellIdx(0));
        // Resets the root table and every nested table along the path, but not the leaf item. At
        // depth 2 only the root table is reset.
        rootTable.resetState();
        int depth = textPos.getDepth();
        for (int i = 1; i < depth - 1; i++)
        {
            TableLayoutItem table = (TableLayoutItem) cell.items.get(textPos.getItemIdx(i));
            table.resetState();
            cell = table.getCell(textPos.getRowIdx(i), textPos.getCellIdx(i));
        }
    }

    public static boolean isEmptyBetween(TextPosition start, TextPosition end, PageControl pageControl)
    {
        boolean ret = false;
        // Both ends are rebuilt with their two trailing arguments set to 0, and only ends that
        // then compare equal go on to be checked. Any other pair gives false.
        if (new TextPosition(start, 0, 0).equals(new TextPosition(end, 0, 0)))
        {
            TableCell cell = null;
            if (start.isNested())
            {
                cell = (TableCell) getContentAt(start)[1];
            }
            int minIdx = Math.min(start.getLeafItemIdx(), end.getLeafItemIdx()), maxIdx = Math
                    .max(start.getLeafItemIdx(), end.getLeafItemIdx());
            ret = true;
            // Only items strictly between the two leaf indices are checked, so ends in the same or
            // adjacent items give true. For example, indices 2 and 5 check items 3 and 4, and any
            // non-text item among them gives false.
            for (int i = minIdx + 1; i < maxIdx; i++)
            {
                LayoutBlock item = cell != null ? (LayoutBlock) cell.items.get(i) : pageControl.getItem(i);
                if (!TextSelectionManager.isTextParagraph(item))
                {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    //returns {x, y} for specified loose text position
    public static float[] getOffset(TextPosition textPosition, LayoutBlock root)
    {
        float[] offset;
        if (textPosition.isNested())
        {
            TableLayoutItem table = (TableLayoutItem) root;
            TableCell cell = table.getCell(textPosition.getRowIdx(0), textPosition.getCellIdx(0));
            int[] cellOffset = table.getCellOffset(textPosition.getRowIdx(0), textPosition.getCellIdx(0));
            // The offset adds up from the root table. Each level contributes its cell's offset
            // inside its table plus the nested table's offset inside the enclosing cell, and the
            // leaf item's offset in the innermost cell is added last.
            float x = cellOffset[0], y = cellOffset[1];
            int depth = textPosition.getDepth();
            for (int i = 1; i < depth - 1; i++)
            {
                float[] cellOff = cell.getCellOffset(textPosition.getItemIdx(i));
                x = cellOff[0] + x;
                y = y + cellOff[1];
                table = (TableLayoutItem) cell.items.get(textPosition.getItemIdx(i));
                cell = table.getCell(textPosition.getRowIdx(i), textPosition.getCellIdx(i));
                cellOffset = table.getCellOffset(textPosition.getRowIdx(i), textPosition.getCellIdx(i));
                x = cellOffset[0] + x;
                y = y + cellOffset[1];
            }
            float[] cellOff = cell.getCellOffset(textPosition.getLeafItemIdx());//item in cell
            x = cellOff[0] + x;
            y = y + cellOff[1];
            offset = new float[] { x, y };
        }
        else
        {
            // A top-level item is its own origin.
            offset = new float[] { 0, 0 };
        }
        return offset;
    }

    public static int[] getLayoutOffsets(TextPosition textPosition, PageControl pageControl, boolean isPageItem)
    {
        return pageControl.getPageModel().getLineIndices(textPosition, isPageItem);
    }

    public static Object[] getContentAt(TextPosition textPosition)
    {
        // Reads the root item from the application's current page view, not from a passed-in
        // control. A non-table root gives null; otherwise the result is the pair {WordTableCell
        // data, TableCell layout} for the innermost cell on the path.
        int pageIdx = textPosition.getItemIdx(0);
        PageControl pageControl = Quickword.getInstance().getPageView();
        LayoutBlock item = pageControl.getItem(pageIdx);
        return item != null && item instanceof TableLayoutItem ? getContentInLayer(textPosition,
                (TableLayoutItem) item) : null;
    }

    public static Object[] getContentInLayer(TextPosition textPosition, TableLayoutItem rootTable)
    {
        WordTableCell data = rootTable.getTable().getCellData(textPosition.getRowIdx(0), textPosition.getCellIdx(0));
        TableCell cell = rootTable.getCell(textPosition.getRowIdx(0), textPosition.getCellIdx(0));
        int depth = textPosition.getDepth();
        // The data cells and layout cells are walked in step, so both refer to the same innermost
        // cell.
        for (int i = 1; i < depth - 1; i++)
        {
            TableLayoutItem table = (TableLayoutItem) cell.items.get(textPosition.getItemIdx(i));
            data = table.getTable().getCellData(textPosition.getRowIdx(i), textPosition.getCellIdx(i));
            cell = table.getCell(textPosition.getRowIdx(i), textPosition.getCellIdx(i));
        }
        return new Object[] { data, cell };
    }

    public static TextPosition nextPosition(TextPosition textPos, PageControl pageControl)
    {
        ParagraphLayoutItem layoutItem = pageControl.getParagraphAt(textPos);
        TextPosition result = null;
        // The cursor may reach the text length, the slot after the last character, before moving
        // on. From there it enters only the item at leaf index plus 1, at cursor 0.
        if (textPos.getCursorPos() < layoutItem.getParagraph().getTextLength())
        {
            result = new TextPosition(textPos, textPos.getCursorPos() + 1);
        }
        else
        {
            int pageIdx = pageControl.findParagraphIndex(textPos, false);
            if (pageIdx != -1 && pageIdx == textPos.getLeafItemIdx() + 1)
            {
                result = new TextPosition(textPos, pageIdx, 0);
            }
            else
            {
                result = textPos;//cursor at end of document 
            }
        }
        return result;
    }

    public static TextPosition moveDown(TextPosition textPos, PageControl pageControl)
    {
        ParagraphLayoutItem layoutItem = pageControl.getParagraphAt(textPos);
        TextPosition pos = null;
        int itemIdx = textPos.getLeafItemIdx();
        TextLayout layout = layoutItem.getLayout(layoutItem.getWidth(), pageControl.getZoom());
        final int line = layout.getLineForOffset(textPos.getCursorPos());
        // The cursor's horizontal pixel position, truncated to int, is kept so the move lands at
        // the same column on the next line.
        final int offset = (int) layout.getPrimaryHorizontal(textPos.getCursorPos());
        if (line == layout.getLineCount() - 1)
        {
            int pageIdx = pageControl.findParagraphIndex(textPos, false);
            // On the last line, the move goes to the first line of the next item, and only when
            // the returned index equals leaf index plus 1 (the ++itemIdx).
            if (pageIdx != -1 && pageIdx == ++itemIdx)
            {
                textPos = new TextPosition(textPos, pageIdx, 0);
                ParagraphLayoutItem item = pageControl.getParagraphAt(textPos);
                TextLayout layoutNew = item.getLayout(item.getWidth(), pageControl.getZoom());
                int pointer = layoutNew.getOffsetForHorizontal(0, offset);
                pos = new TextPosition(textPos, pointer);
            }
            else
            {
                pos = textPos;//cursor at end of document  
            }
        }
        else
        {
            int pointer = layout.getOffsetForHorizontal(line + 1, offset);
            pos = new TextPosition(textPos, pointer);
        }
        return pos;
    }

    public static TextPosition moveUp(TextPosition textPos, PageControl pageControl)
    {
        ParagraphLayoutItem layoutItem = pageControl.getParagraphAt(textPos);
        TextPosition pos = null;
        int itemIdx = textPos.getLeafItemIdx();
        TextLayout layout = layoutItem.getLayout(layoutItem.getWidth(), pageControl.getZoom());
        final int line = layout.getLineForOffset(textPos.getCursorPos());
        final int offset = (int) layout.getPrimaryHorizontal(textPos.getCursorPos());
        // On the first line, the move goes to the last line of the item at leaf index minus 1, at
        // the same column.
        if (line == 0)
        {
            int pageIdx = pageControl.findParagraphIndex(textPos, true);
            if (pageIdx != -1 && pageIdx == itemIdx - 1)
            {
                textPos = new TextPosition(textPos, pageIdx, 0);
                ParagraphLayoutItem item = pageControl.getParagraphAt(textPos);
                TextLayout layoutNew = item.getLayout(item.getWidth(), pageControl.getZoom());
                int pointer = layoutNew.getOffsetForHorizontal(layoutNew.getLineCount() - 1, offset);
                pos = new TextPosition(textPos, pointer);
            }
            else
            {
                pos = textPos;//cursor at start of document  
            }
        }
        else
        {
            int pointer = layout.getOffsetForHorizontal(line - 1, offset);
            pos = new TextPosition(textPos, pointer);
        }
        return pos;
    }
}
