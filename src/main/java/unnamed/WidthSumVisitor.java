/*
 * Despite its name, this visitor sums heights. It starts from the run's unscaled top margin and
 * adds the line heights of each paragraph range and the row heights of each table range in the
 * run. Reaching item stopIndex returns false before anything is added, so result gives that item's
 * top measured from the run's top. If stopIndex is not in the run, result gives the margin plus
 * the whole run's height.
 */
package unnamed;

final class WidthSumVisitor implements RunVisitor {
	private PagedDocumentView layout;
	private LayoutModel paragraphs;
	private int paragraphIndex;
    private int stopIndex;

    private float widthSum;

    private SectionProperties props;

    WidthSumVisitor(PagedDocumentView layout, LayoutModel paragraphs, int paragraphIndex, int stopIndex) {
    	this.layout = layout;
    	this.paragraphs = paragraphs;
    	this.paragraphIndex = paragraphIndex;
    	this.stopIndex = stopIndex;

    	this.widthSum = LayoutModel.getTopMarginAt(this.paragraphs, this.paragraphIndex);
    }

    @Override
    public final Object result() {
    	return widthSum;
    }

    @Override
    public final void beginItem(int i) {
    	props = paragraphs.props.getTabStopAt(i);
    }

    @Override
    public final void endItem(int i, LayoutBlock node) {}

    @Override
    public final boolean visitText(int i, ParagraphLayoutItem text, int startIdx, int endIdx) {
    	if (i == stopIndex) {
			return false;
		} else {
			TextLayout layout = text.getLayout((int)PlotMetrics.getInnerWidth(props), this.layout.defaultZoom);

			int firstLine = layout.getLineForOffset(startIdx);
			int lastLine = layout.getLineForOffset(endIdx);

			int top = layout.getLineTop(firstLine);
			int bottom = layout.getLineBottom(lastLine);

			widthSum += bottom-top;
			return true;
		}

    }

    @Override
    public final boolean visitSpan(int i, TableLayoutItem span, int startIdx, int endIdx) {
    	boolean result;
		if (i == stopIndex) {
			result = false;
		} else {
			for (int rowIdx=startIdx; rowIdx <= endIdx; rowIdx++) {
	    		widthSum += span.getRowHeight(rowIdx);
	    	}
	    	result = true;
		}
		return result;
    }
}
