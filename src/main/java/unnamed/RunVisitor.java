/*
 * Callbacks that LayoutModel.visit calls for each item of a run: beginItem, then one visit method,
 * then endItem; a false return stops the walk.
 */
package unnamed;

interface RunVisitor {
	public Object result();
	public void beginItem(int i);
	public void endItem(int i, LayoutBlock node);
	public boolean visitText(int i, ParagraphLayoutItem text, int startIdx, int endIdx);
	public boolean visitSpan(int i, TableLayoutItem span, int startIdx, int endIdx);
}
