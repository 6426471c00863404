/*
 * Lays out and paints one table row as a horizontal run of TableCell objects. layout stores the
 * zoom factor and lays out every cell, and getHeight and getMaxBorder then use that stored factor,
 * so layout should run before height or border queries. draw, drawBorders and render each start at
 * the width of the skipped grid columns and advance by each cell's width, so cells sit side by
 * side in list order. The merged-cell queries read each cell's hidden flag.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;

public final class TableRowBlock extends LayoutBlock
{

    /**
     * Row height before zoom; getHeight scales it and uses it as a minimum.
     */
    public int poiRowHeight;
    /**
     * Column widths as Integer values; only the first gridBeforeRow entries are read.
     */
    ArrayList tableGrid;
    public ArrayList<TableCell> cells = new ArrayList<TableCell>();
    /**
     * Set by layout; starts at 1 so heights and borders are unscaled before the first layout.
     */
    private float zoomScale = 1f;
    /**
     * Number of leading grid columns that have no cell; zero or less means no offset.
     */
    public int gridBeforeRow = 0;

    public TableRowBlock()
    {
    }

    public final float getMaxTopBorder()
    {
        return getMaxBorder((byte)0);
    }

    /**
     * Largest border width among the cells for the given side selector, scaled by zoomScale. It
     * starts at 0, so an empty row or all-negative widths give 0.
     */
    final float getMaxBorder(byte byte0)
    {
        float maxWidth = 0.0F;
        for(Iterator iterator = cells.iterator(); iterator.hasNext();)
        {
            TableCell tablecell = (TableCell)iterator.next();
            float width = tablecell.getBorderWidth(byte0, zoomScale);
            if(!(maxWidth < width))
                width = maxWidth;
            maxWidth = width;
        }

        return maxWidth;
    }

    public final int getWidth()
    {
        int i = 0;
        for(Iterator iterator = cells.iterator(); iterator.hasNext();)
        {
            TableCell tablecell = (TableCell)iterator.next();
            i += tablecell.getWidth();
        }

        return i;
    }

    /**
     * The position argument and flag are not used; each cell is laid out with 0 and true at scale
     * f, and the row height comes from getHeight.
     */
    public final int layout(int i, boolean flag, float f)
    {
        zoomScale = f;
        int j = cells.size();
        for(int k = 0; k < j; k++)
            getCell(k).layout(0, true, f);

        return getHeight();
    }

    /**
     * Example: poiRowHeight 300 at zoom 0.5 gives 150; cells 120 and 200 high then give 200. Cells
     * that continue a vertical merge are skipped, so a continued merge never stretches this row.
     */
    public final int getHeight()
    {
        int i = (int)((float)poiRowHeight * zoomScale);
        int j = 0;
        for(Iterator iterator = cells.iterator(); iterator.hasNext();)
        {
            TableCell tablecell = (TableCell)iterator.next();
            if(TableCellOptions.isVMergeContinue(tablecell.cellOptions))
                continue;
            if(j < tablecell.getHeight())
                j = tablecell.getHeight();
        }

        return Math.max(i, j);
    }

    /**
     * Always returns 0; x grows by each cell's width, so the next cell starts at this one's right
     * edge.
     */
    public final int draw(Canvas canvas, float x, float y, Paint paint, ColorPainter colorpainter) {
        int i = getGridBeforeOffset();
        x += i;
        for (Iterator iterator = cells.iterator(); iterator.hasNext();) {
            TableCell tableCell = (TableCell) iterator.next();
            tableCell.draw(canvas, x, y, paint, colorpainter);
            x += tableCell.getWidth();
        }

        return 0;
    }

	/**
	 * Each cell renders relative to an offset pushed on the stack and restored after the cell, so
	 * offsets do not pile up; k holds the grid offset plus the widths of earlier cells.
	 */
	public final int render(PointStack pointStack, int i, int j) {
		int k = getGridBeforeOffset();
        if (cells != null) {
            for (Iterator iterator = cells.iterator(); iterator.hasNext();) {
                TableCell tableCell = (TableCell) iterator.next();
                pointStack.push(k, 0.0F);
                tableCell.render(pointStack, -1, -1);
                pointStack.restore();
                k += tableCell.getWidth();
            }

        }
        return 0;
    }

    public final TableCell getCell(int i)
    {
        return cells.get(i);
    }

    /**
     * Example: four cells with cells 1 and 3 hidden give [1, 3].
     */
    public final ArrayList getMergedCellIndices()
    {
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < cells.size(); i++)
            if(getCell(i).cellOptions.hidden)
                arraylist.add(Integer.valueOf(i));

        return arraylist;
    }

    public final boolean hasMergedCell()
    {
        for(Iterator iterator = cells.iterator(); iterator.hasNext();)
        {
            TableCell tablecell = (TableCell)iterator.next();
            if(tablecell.cellOptions.hidden)
                return true;
        }

        return false;
    }

    // total width of the grid columns skipped before the first cell
    public final int getGridBeforeOffset()
    {
        // Example: gridBeforeRow 2 and tableGrid starting 1000, 500 give 1500. tableGrid must hold
        // at least gridBeforeRow Integer entries.
        int i = 0;
        if(gridBeforeRow > 0)
        {
            for(int j = 0; j < gridBeforeRow; j++)
                i += ((Integer)tableGrid.get(j)).intValue();

        }
        return i;
    }

    public final int drawBorders(Canvas canvas, float x, float y, Paint paint, ColorPainter colorpainter)
    {
        // Same skipped-column offset as getGridBeforeOffset, added to x in place.
        if(gridBeforeRow > 0)
        {
            int i = 0;
            while(i < gridBeforeRow) 
            {
                int j = ((Integer)tableGrid.get(i)).intValue();
                i++;
                x += j;
            }
        }
        for(Iterator iterator = cells.iterator(); iterator.hasNext();)
        {
            TableCell tablecell = (TableCell)iterator.next();
            tablecell.drawBorders(canvas, x, y, paint, colorpainter);
            x += tablecell.getWidth();
        }

        return 0;
    }
}
