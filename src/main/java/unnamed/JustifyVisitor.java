/*
 * Finds the TextPosition at a vertical limit inside a run, for a point given as a horizontal
 * coordinate and a scaled height. The running height starts at the run's scaled top margin and
 * grows by each item's scaled height. The first item that crosses limit converts the remaining
 * height into its own coordinates and gets the position from PageNavigator.locatePosition; it then
 * returns false so that LayoutModel.visit stops. If item lastIndex fits entirely, the position at
 * its last pixel row is taken instead.
 */
package unnamed;

final class JustifyVisitor implements RunVisitor {
	private TextPosition fitResult;
	private PagedDocumentView layout;
	private LayoutModel paragraphs;
	private int paragraphIndex;
	private float scale;
	private float originX;
    private float columnWidth;
    /**
     * Scaled height at which the search stops, taken from the constructor argument named
     * accumulated.
     */
    private float limit;
    private int lastIndex;

    // Remembered state
    private float accumulated;
    private SectionProperties lineProps;
    private float offsetY;

    JustifyVisitor(PagedDocumentView layout, LayoutModel paragraphs, int paragraphIndex, float scale, float x0, float offset, float accumulated, int lastIndex) {
    	this.layout = layout;
    	this.paragraphs = paragraphs;
    	this.paragraphIndex = paragraphIndex;
    	this.scale = scale;
    	this.originX = x0;
    	this.columnWidth = offset;
    	this.limit = accumulated;
    	this.lastIndex = lastIndex;

    	// The running height starts at the run's top margin, scaled like every later addition.
    	this.accumulated = LayoutModel.getTopMarginAt(this.paragraphs, this.paragraphIndex) * scale;
    	this.lineProps = null;
    	this.offsetY = 0;
    }

    @Override
    public final Object result() {
    	return fitResult;
    }

    @Override
    public final void beginItem(int i) {
    	lineProps = paragraphs.props.getTabStopAt(i);
        float offsetX = originX + PlotMetrics.getLeftMargin(lineProps) + (layout.layoutHost.getViewWidth() / scale - PlotMetrics.getPageWidth(lineProps)) / (float)2 + layout.horizontalScroll / scale;
        // offsetY ends up as the horizontal coordinate inside the item: columnWidth in unscaled
        // units, less the item's left edge, which includes centering the page in the view and the
        // horizontal scroll.
        offsetY = columnWidth / scale - offsetX;
    }

    @Override
    public final void endItem(int i, LayoutBlock node) {}

    @Override
    public final boolean visitText(int i, ParagraphLayoutItem text, int startIdx, int endIdx) {
    	TextLayout layout = text.getLayout((int)PlotMetrics.getInnerWidth(lineProps), this.layout.defaultZoom);

		final int firstLine = layout.getLineForOffset(startIdx);
		final int lastLine = layout.getLineForOffset(endIdx);

		final int top = layout.getLineTop(firstLine);
		final int bottom = layout.getLineBottom(lastLine);

		final float heightLeft = limit - accumulated;
		final float bottomNLines = scale*(bottom - top);
		boolean result;
		if (accumulated + bottomNLines > limit) { // This line, or a part of it, does not fit
			// Converts the remaining scaled height to layout units below the range's first line;
			// for example, limit 500, accumulated 400, scale 2 and top 100 give 150. It is clamped
			// at 0 when accumulated already exceeds limit.
			float resPosY = heightLeft/scale + top;
			if (resPosY < 0) {
				resPosY = 0;
			}
			fitResult = PageNavigator.locatePosition(i, text, offsetY, resPosY, this.layout.defaultZoom);
			result = false;
		} else {
			// The last element fits: locate the position at its bottom
			if (i==lastIndex) {
				// bottom-1 is the last pixel row of the range's last line.
				fitResult = PageNavigator.locatePosition(i, text, offsetY, bottom-1, this.layout.defaultZoom);
				result = true;
			} else {
				accumulated += bottomNLines;
				result = true;
			}
		}
		return result;
    }

    @Override
    public final boolean visitSpan(int i, TableLayoutItem span, int startIdx, int endIdx) {
    	float accumHeights = 0;
    	boolean result;
    	for (int rowIdx=startIdx; rowIdx <= endIdx; rowIdx++) {
    		accumHeights += span.getRowHeight(rowIdx);
    		if (accumulated + scale*accumHeights > limit) { // This row, or a part of it, does not fit in.
    			// Find out actual height up until this point.
    			float before = (limit-accumulated)/scale;
    			for (int j=0; j<startIdx; j++) {
    				before += span.getRowHeight(j);
    			}

    			// Shift by the table's left space and locate the position
    			offsetY -= PagedDocumentView.computeTableIndent(span, lineProps);
    			fitResult = PageNavigator.locatePosition(i, span, offsetY, before, layout.defaultZoom);
    			result = false;
    			return result;
    		}
    	}

    	accumulated += accumHeights*scale;
    	result = true;
    	return result;
    }
}
