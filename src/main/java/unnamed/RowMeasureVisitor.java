/*
 * Renders a run's paragraph lines and table rows into a PointStack, one item after another.
 * beginItem pushes the height rendered so far before each item, and endItem restores the builder
 * afterwards. result returns null; the output is what rowBuilder collects.
 */
package unnamed;

final class RowMeasureVisitor implements RunVisitor {
	private PagedDocumentView layout;
	private PointStack rowBuilder;
	private LayoutModel paragraphs;
    private int heightSum;
    private SectionProperties props;

	RowMeasureVisitor(PagedDocumentView layout, PointStack rowBuilder, LayoutModel paragraphs) {
		this.layout = layout;
		this.rowBuilder = rowBuilder;
		this.paragraphs = paragraphs;
		this.heightSum = 0;
		this.props = null;
	}

	@Override
	public final Object result() {
		return null;
	}

	@Override
	public final void beginItem(int i) {
		rowBuilder.push(0, heightSum);
    	props = paragraphs.props.getTabStopAt(i);
	}

	@Override
	public final void endItem(int i, LayoutBlock node) {
		rowBuilder.restore();
	}

	@Override
	public final boolean visitText(int i, ParagraphLayoutItem text, int startIdx, int endIdx) {
		TextLayout layout = text.getLayout((int)PlotMetrics.getInnerWidth(props), this.layout.defaultZoom);

		int firstLine = layout.getLineForOffset(startIdx);
		int lastLine = layout.getLineForOffset(endIdx);

		int top = layout.getLineTop(firstLine);
		int bottom = layout.getLineBottom(lastLine);
		// Only the lines that cover startIdx..endIdx count toward the offset of the next item.
		heightSum += bottom - top;

		text.render(rowBuilder, startIdx, endIdx);
		return true;
	}

	@Override
	public final boolean visitSpan(int i, TableLayoutItem span, int startRow, int endRow) {
		heightSum += span.render(rowBuilder, startRow, endRow);
		return true;
	}
}
