/*
 * A table cell laid out as a vertical stack of child blocks inside scaled margins and borders. Its
 * width is the sum of the grid's column widths from startColumn to endColumn. Its height is the
 * larger of rowHeight and a computed height made of the items, the top border space, the margins
 * and a floor of 20. layout stores the zoom scale that every later measurement uses, so it has to
 * run before draw, render or drawBorders. draw fills the shading, clips to the cell and draws the
 * children offset by vertical alignment and left padding; drawBorders paints the edges in a
 * separate call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class TableCell extends LayoutBlock {

    /**
     * getHeight never returns less than this, so cells in one row can share a height.
     */
    int rowHeight;
    /**
     * Column widths as Integer values, indexed by grid column. It must be set and cover endColumn
     * before getWidth is called.
     */
    ArrayList tableGrid;
    public ArrayList items = new ArrayList();
    /**
     * Stays 1 until layout stores the real scale.
     */
    private float zoomScale = 1f;
    /**
     * Top border space is the larger of this and the cell's own top border, so content lines up
     * across the row.
     */
    float maxTopBorderInRow = 0f;
    public TableCellOptions cellOptions;

    public TableCell(ZoomablePage zoomablePage, TableCellOptions cellProps) {
        super(zoomablePage);
        cellOptions = cellProps;
    }

    protected final int computeHeight() {
        // Hidden cells take no height.
        if (cellOptions.hidden) {
            return 0;
        }
        float f = scaleTopMargin(zoomScale);
        // With items 100, top border 2, top margin 5, bottom margin 5 and scale 1, the height is
        // 112. An empty cell with the same settings gives 12, which is raised to 20.
        return Math.max((int)(getItemsHeight() + Math.max(getBorderWidth((byte)0, zoomScale), maxTopBorderInRow) + f + 
                cellOptions.bottomMargin * zoomScale), 20);
    }

    /**
     * Returns the y of the first item below the cell's top. This is the top margin plus border,
     * plus a share of the free height chosen by verticalAlign. Any other value, null included,
     * keeps items at the top.
     */
    private float getVerticalOffset()
    {
        float f = 0.0F;
        float top = scaleTopMargin(zoomScale) + Math.max(getBorderWidth((byte) 0, zoomScale), maxTopBorderInRow);
        // For height 120, items 80 and top and bottom space of 10 each, free is 20. Center gives
        // 20, bottom gives 30 and top gives 10.
        float free = getHeight() - getItemsHeight() - top - cellOptions.bottomMargin * zoomScale;
        if(("center".equals(cellOptions.verticalAlign)))
            f = free / 2F;
        else
        if(("bottom".equals(cellOptions.verticalAlign)))
            f = free;
        return f + top;
    }

    private float scaleTopMargin(float f)
    {
        return (float)cellOptions.topMargin * f;
    }

    private int getItemsHeight()
    {
        int i = 0;
        // An empty list gives 0.
        for(Iterator iterator = items.iterator(); iterator.hasNext();)
        {
            LayoutBlock layoutblock = (LayoutBlock)iterator.next();
            i += layoutblock.getHeight();
        }

        return i;
    }

    // side: 0 top, 1 bottom, 2 left, 3 right; a visible border is at least 1 pixel wide
    public final float getBorderWidth(byte byte0, float f)
    {
        BorderStyle borderStyle = null;
        switch(byte0)
        {
		case 0:
            borderStyle = cellOptions.topBorder;
            break;

		case 1:
            borderStyle = cellOptions.bottomBorder;
            break;

		case 2:
            borderStyle = cellOptions.leftBorder;
            break;

		case 3:
            borderStyle = cellOptions.rightBorder;
            break;
        }
        float borderWidth;
        // A side value outside 0 to 3 leaves borderStyle null and so gives 0. A width of 1 at
        // scale 0.5 gives 0.5, which is raised to 1; a width of 3 at scale 2 gives 6.
        if(borderStyle == null || borderStyle.width == 0.0F)
            borderWidth = 0.0F;
        else if((borderWidth = borderStyle.width * f) <= 1.0F)
            borderWidth = 1.0F;
        return borderWidth;
    }

    public final float getLeftPadding(float f)
    {
        return (float)cellOptions.leftMargin * f;
    }

    public final int getWidth()
    {
        int i = 0;
        // A cell spanning columns 1 and 2, with widths 100 and 150, is 250 wide.
        for(int j = cellOptions.startColumn; j <= cellOptions.endColumn; j++)
            i += ((Integer)tableGrid.get(j)).intValue();

        return i;
    }

    /**
     * Returns the index of the first item whose bottom, counted from the vertical offset, is at or
     * below f. Positions past the last item map to the last index, and an empty list gives -1.
     */
    public final int getRowIndexAt(float f)
    {
        float itemBottom = getVerticalOffset();
        for(int i = 0; i < items.size(); i++)
        {
            LayoutBlock layoutblock = (LayoutBlock)items.get(i);
            itemBottom += layoutblock.getHeight();
            if(f <= itemBottom)
                return i;
        }

        return items.size() - 1;
    }

    public final int layout(int i, boolean flag, float f)
    {
        // Stored first, because getContentWidth and all the height calculations read it.
        zoomScale = f;
        for(Iterator iterator = items.iterator(); iterator.hasNext();)
        {
            LayoutBlock layoutblock = (LayoutBlock)iterator.next();
            // Each child is laid out to the content width, that is the cell width minus the scaled
            // side margins.
            layoutblock.layout(getContentWidth(), true, f);
        }

        return getHeight();
    }

	public final int getHeight() {
		return Math.max(computeHeight(), rowHeight);
	}

    public final int draw(Canvas canvas, float f, float y, Paint paint, ColorPainter colorpainter)
    {
        if(cellOptions.hidden)
            return 0;
        // Nothing is drawn when the cell lies wholly outside the clip, either vertically or
        // horizontally.
        if(y + (float)getHeight() < (float)canvas.getClipBounds().top || y > (float)canvas.getClipBounds().bottom)
            return 0;
        if(f + (float)getWidth() < (float)canvas.getClipBounds().left || f > (float)canvas.getClipBounds().right)
            return 0;
        // The saved state is restored at the end, which undoes the clipRect below.
        int i = canvas.save();
        if(cellOptions.shading != null)
        {
            RunInfo runinfo = cellOptions.shading;
            int j = getWidth();
            int k = getHeight();
            // A spanCount of 0 or -1 means no fill; any other value is passed to applyBackground
            // to set the fill.
            if(runinfo.spanCount != 0 && runinfo.spanCount != -1)
            {
                // The paint's color and style are restored after the fill, because the same paint
                // is used for the children.
                int l = paint.getColor();
                android.graphics.Paint.Style style = paint.getStyle();
                paint.setStyle(android.graphics.Paint.Style.FILL);
                colorpainter.applyBackground(paint, runinfo.spanCount);
                canvas.drawRect(f, y, j + f, k + y, paint);
                paint.setStyle(style);
                paint.setColor(l);
            }
        }
        // Children cannot draw outside the cell rectangle.
        canvas.clipRect(f, y, getWidth() + f, getHeight() + y);
        y += getVerticalOffset();
        f += getLeftPadding(zoomScale);
        for(Iterator iterator = items.iterator(); iterator.hasNext();)
        {
            LayoutBlock layoutblock = (LayoutBlock)iterator.next();
            layoutblock.draw(canvas, f, y, paint, colorpainter);
            // Each next child starts below the previous one.
            y += layoutblock.getHeight();
        }

        canvas.restoreToCount(i);
        return 0;
    }

    /**
     * For each item, pushes the left padding and the running vertical offset, renders the child,
     * and then restores. Each child therefore works relative to its own top-left corner.
     */
    public final int render(PointStack pointstack, int i, int j)
    {
        float f = getVerticalOffset();
        float leftPadding = getLeftPadding(zoomScale);
        if(items != null)
        {
            for(Iterator iterator = items.iterator(); iterator.hasNext();)
            {
                LayoutBlock layoutblock = (LayoutBlock)iterator.next();
                pointstack.push(leftPadding, f);
                f += layoutblock.getHeight();
                layoutblock.render(pointstack, -1, -1);
                pointstack.restore();
            }

        }
        return 0;
    }

    public final XCharacterProperties getCharacterProperties()
    {
        return cellOptions == null ? null : cellOptions.getCharacterProperties();
    }

    public final XParagraphProperties getParagraphProperties()
    {
        return cellOptions == null ? null : cellOptions.getParagraphProperties();
    }

    public final void drawBorders(Canvas canvas, float f, float y, Paint paint, ColorPainter colorpainter)
    {
        if(cellOptions.hidden)
            return;
        // The style, color and stroke width are put back at the end, so the caller's paint is
        // unchanged.
        android.graphics.Paint.Style style = paint.getStyle();
        int i = paint.getColor();
        float savedStrokeWidth = paint.getStrokeWidth();
        if(cellOptions.topBorder != null)
        {
            paint.setColor(cellOptions.topBorder.color);
            float topWidth = getBorderWidth((byte)0, zoomScale);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setStrokeWidth(topWidth);
            colorpainter.applyForeground(paint);
            // The line is shifted by half its width so the stroke lies just inside the top edge.
            // With width 2 it covers y to y + 2.
            canvas.drawLine(f, y + topWidth / 2.0F, f + (float)getWidth(), y + topWidth / 2.0F, paint);
        }
        if(cellOptions.bottomBorder != null)
        {
            float bottomWidth = getBorderWidth((byte)1, zoomScale);
            paint.setColor(cellOptions.bottomBorder.color);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setStrokeWidth(bottomWidth);
            colorpainter.applyForeground(paint);
            // Centered half a width below the bottom edge, so the stroke lies just outside the
            // cell.
            canvas.drawLine(f, (y + (float)getHeight()) + bottomWidth / 2.0F, f + (float)getWidth(), y + (float)getHeight() + bottomWidth / 2.0F, paint);
        }
        if(cellOptions.leftBorder != null)
        {
            float leftWidth = getBorderWidth((byte)2, zoomScale);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setColor(cellOptions.leftBorder.color);
            paint.setStrokeWidth(leftWidth);
            colorpainter.applyForeground(paint);
            // Runs leftWidth past the bottom edge, down into the band where the bottom stroke is
            // drawn.
            canvas.drawLine(f, y, f, y + (float)getHeight() + leftWidth, paint);
        }
        if(cellOptions.rightBorder != null)
        {
            float rightWidth = getBorderWidth((byte)3, zoomScale);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setColor(cellOptions.rightBorder.color);
            paint.setStrokeWidth(rightWidth);
            colorpainter.applyForeground(paint);
            // Centered on the right edge and spans only the cell height.
            canvas.drawLine(f + (float)getWidth(), y, f + (float)getWidth(), y + (float)getHeight(), paint);
        }
        paint.setStyle(style);
        paint.setColor(i);
        paint.setStrokeWidth(savedStrokeWidth);
    }

	/**
	 * Returns the x and y of item i inside the cell: the left padding, and the vertical offset
	 * plus the heights of the items before i. For i = 0 this is the first item's top.
	 */
	public final float[] getCellOffset(int i)
    {
        float f = getVerticalOffset();
        for(int j = 0; j < i; j++)
            f += ((LayoutBlock)items.get(j)).getHeight();

        return (new float[] {
            getLeftPadding(zoomScale), f
        });
    }

	// cell width without the left and right margins, never less than 5
	public final int getContentWidth()
	{
		int i = getWidth();
		// Width 100 with margins 10 + 10 at scale 1.5 gives 100 - 30 = 70. Width 20 gives -10,
		// which is replaced by 5.
		int j = (int)((float)(cellOptions.leftMargin + cellOptions.rightMargin) * zoomScale);
		return i - j >= 5 ? i - j : 5;
	}
}
