/*
 * Paints one run of layout blocks onto a Canvas as LayoutModel.visit walks it, stacking each item
 * below the previous one. For each item, beginItem saves the canvas and sets the item's top-left
 * from its section's left margin and the height drawn so far. visitText or visitSpan then clips,
 * shifts and draws the item. endItem draws the loading highlights and selection, adds the item's
 * height and restores the canvas. The result is the total height drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.qo.android.quickword.Quickword;

final class DrawVisitor implements RunVisitor {
	private PagedDocumentView layout;
	private Canvas canvas;
	private LayoutModel paragraphs;
	private float originX;
    private float originY;
    private RectF clipBounds;

    // Carry-over state
    private float accumulatedHeight;
    /**
     * Height of the item just visited; endItem adds it to accumulatedHeight.
     */
    private float lastHeight;
    /**
     * Canvas save level taken in beginItem; endItem restores to it, which undoes the clip and
     * translation set during the visit.
     */
    private int saveCount;
    private SectionProperties props;
    private float startX;
    private float startY;
    private float currentX;
    private float currentY;

    DrawVisitor(PagedDocumentView layout, Canvas canvas, LayoutModel paragraphs, float x0, float y0, RectF clipBounds) {
    	this.layout = layout;
    	this.canvas = canvas;
    	this.paragraphs = paragraphs;
    	this.originX = x0;
        this.originY = y0;
        this.clipBounds = clipBounds;
        this.accumulatedHeight = 0;
        this.lastHeight = 0;
        this.saveCount = 0;
        this.props = null;
        this.startX = 0;
        this.startY = 0;
        this.currentX = 0;
        this.currentY = 0;
    }

    @Override
    public final Object result() {
    	return accumulatedHeight;
    }

    @Override
    public final void beginItem(int i) {
    	saveCount = canvas.save();

        // Setup common properties
        props = paragraphs.props.getTabStopAt(i);
		startX = originX+PlotMetrics.getLeftMargin(props);
		startY = originY+accumulatedHeight;
    }

    @Override
    public final void endItem(int i, LayoutBlock node) {
    	//draw loading progress
        if (Quickword.getInstance().getLoadingState().active) {
        	Quickword.getInstance().getLoadingState().drawHighlights(i, canvas, currentX, currentY, layout.pageControl.getPaint());
        }
        	
        layout.pageControl.selectedAreaManager.drawSelection(node, i, canvas, currentX, currentY, layout.pageControl.getPaint());

        // Draw the selection on the item where it starts
        if (layout.pageControl.highlightRange != null && i==layout.pageControl.highlightRange[0].getItemIdx(0)) {
			LayoutUtil.drawItem(node, layout.pageControl.highlightRange[0], layout.pageControl.highlightRange[1], layout.pageControl, i, canvas, currentX, currentY, layout.pageControl.getPaint());
		}

        accumulatedHeight += lastHeight;

        canvas.restoreToCount(saveCount);
    }

    @Override
    public final boolean visitText(int i, ParagraphLayoutItem text, int startIdx, int endIdx) {
    	TextLayout layout = text.getLayout((int)PlotMetrics.getInnerWidth(props), this.layout.defaultZoom);

		final int firstLine = layout.getLineForOffset(startIdx);
		final int lastLine = layout.getLineForOffset(endIdx);

		final int top = layout.getLineTop(firstLine);
		final int bottom = layout.getLineBottom(lastLine);
		// Pixel height of only the lines that hold startIdx..endIdx, not of the whole paragraph.
		lastHeight = bottom - top;

		final float visualBottom;
		// When the range ends on the paragraph's last line, the clip reaches the bottom of
		// clipBounds; otherwise it stops at the height of the included lines, hiding the lines
		// after them.
		if (lastLine == layout.getLineCount()-1) {
			visualBottom = clipBounds.bottom;
		} else {
			visualBottom = startY + lastHeight;
		}

		canvas.clipRect(clipBounds.left, startY, clipBounds.right, visualBottom);

		// Make sure we draw from the beginning of our first line
		canvas.translate((float)0, (float)-top);

		currentX = startX;
		currentY = startY;
		text.draw(canvas, currentX, currentY, this.layout.pageControl.getPaint(), this.layout.pageControl.getPainter());
		return true;
    }

    @Override
    public final boolean visitSpan(int i, TableLayoutItem span, int startIdx, int endIdx) {
    	currentX = startX + PagedDocumentView.computeTableIndent(span, props);
		currentY = startY;

		// drawRows returns the height of rows startIdx..endIdx, which becomes this item's share of
		// the total.
		lastHeight = span.drawRows(startIdx, endIdx, currentX, currentY, true, canvas, layout.pageControl.getPaint(), layout.pageControl.getPainter());

		// The clip and the row shift below come after drawRows, so they apply to what endItem
		// draws at currentX and currentY before the canvas is restored.
		canvas.clipRect(clipBounds.left, startY, clipBounds.right, startY+lastHeight);

		// Translate
		if (startIdx>0) {
			// Shifts up by the heights of the rows before startIdx; for example, startIdx 2 with
			// rows of 30 and 40 gives -70.
			float rowHeight = 0;
			for (int rowIdx = 0; rowIdx < startIdx; rowIdx++) {
				rowHeight += span.getRowHeight(rowIdx);
			}
			canvas.translate(0, -rowHeight);
		}
		return true;
    }
}
