package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

/** Class that contains the Model of the DocumentView that is later rendered using the parameters of
 *   the DocumentView. Definitions of this Model are based on the LayoutBlocks.
 * @see LayoutBlock
 */
final class LayoutModel implements Cloneable {
	// Layout blocks in document order: paragraphs and tables
	ArrayList<LayoutBlock> elements;

	// Values ordered by text position
	TreeMap rangeMap;

	protected ViewState styles = new ViewState();

	// Start positions of consecutive runs of elements; a run ends where the next one starts
	ArrayList<TextPosition> positions;

	// Per run, the blocks whose extent bounds the leading (nodes) and trailing (endNodes) space
	ArrayList nodes;
	ArrayList endNodes;
	float spacing;

	boolean enabled;

	SectionPropertiesMap props;
	float startOffset, endOffset;

	LayoutModel() {
		this.elements = new ArrayList();
		this.rangeMap = new TreeMap(TextPosition.ASCENDING_ORDER);
		this.positions = new ArrayList<TextPosition>(1);
		this.nodes = new ArrayList();
		this.endNodes = new ArrayList();
		this.spacing = 0;
		this.enabled = true;
		this.props = new SectionPropertiesMap();
		this.startOffset = 0;
		this.endOffset = 0;
	}

	/**
	 * i is a run index; the run's first item picks the section properties, and nodes holds its
	 * bounding block.
	 */
	static float getTopMarginAt(LayoutModel model, int i) {
		int idx = model.positions.get(i).getItemIdx(0);
		return PlotMetrics.getTopMargin(model.props.getTabStopAt(idx), (LayoutBlock)model.nodes.get(i));
	}

	static float getContentHeightAt(LayoutModel model, int i) {
		int idx = model.positions.get(i).getItemIdx(0);
		return PlotMetrics.getContentHeight(model.props.getTabStopAt(idx), (LayoutBlock)model.nodes.get(i), (LayoutBlock)model.endNodes.get(i));
	}

	/**
	 * Space above the content of page i: its top border, at least as high as its header block.
	 */
	static float headerHeight(LayoutModel model, int i) {
		int idx = model.positions.get(i).getItemIdx(0);
		return PlotMetrics.getTopMargin(model.props.getTabStopAt(idx), (LayoutBlock)model.nodes.get(i));
	}

	public final float getPageWidthAt(int i) {
    	int idx = positions.get(i).getItemIdx(0);
    	return PlotMetrics.getPageWidth(props.getTabStopAt(idx));
    }

    @Override
    public final LayoutModel clone() throws CloneNotSupportedException {
    	// The lists are copied shallowly, so both models share the same blocks.
    	LayoutModel ret = (LayoutModel)super.clone();
    	ret.elements = (ArrayList)this.elements.clone();
    	ret.rangeMap = (TreeMap)this.rangeMap.clone();
    	ret.positions = (ArrayList)this.positions.clone();
    	ret.nodes = (ArrayList)this.nodes.clone();
    	ret.endNodes = (ArrayList)this.endNodes.clone();
    	ret.props = this.props.clone();
    	ret.styles = (ViewState)this.styles.clone();
    	return ret;
    }

	/**
	 * Walks run i from positions[i] up to the next run's start, or to the end of the elements for
	 * the last run.
	 */
	public final Object visit(RunVisitor visitor, int i) {
        final TextPosition from = positions.get(i);
		final int startIdx = from.getItemIdx(0);
        final TextPosition to;
        if (i+1<positions.size()) {
            to = positions.get(i+1);
        } else {
            to = new TextPosition(elements.size(), 0);
        }

        boolean closedEndPart;
        // An end at cursor 0, outside a later table row, means the previous item is the last one
        // and is visited whole; otherwise the item at the end is visited partly. E.g. an end at
        // cursor 0 of item 5 stops at item 4, while cursor 12 of item 5 visits item 5 up to offset
        // 11.
        if (to.getCursorPos() == 0 && !(to.isNested() && to.getRowIdx(0) != 0)) {
            closedEndPart = false;
        } else {
            closedEndPart = true;
        }

        final int endIdx;
        if (closedEndPart) {
            endIdx = to.getItemIdx(0);
        } else {
            endIdx = to.getItemIdx(0) - 1;
        }
        for (int j=startIdx; j<=endIdx; j++) {
            final LayoutBlock node = elements.get(j);
            visitor.beginItem(j);
            boolean proceed;
            // This is an exact class check, so every other block is treated as a table.
            if (node.getClass() == ParagraphLayoutItem.class) {
                ParagraphLayoutItem text = (ParagraphLayoutItem)node;
                int start = (j==startIdx) ? from.getCursorPos() : 0;
                int end = ((j==endIdx && closedEndPart) ? (to.getCursorPos()-1) : text.getParagraph().getTextLength());
                proceed = visitor.visitText(j, text, start, end);
            } else {
                TableLayoutItem span = (TableLayoutItem)node;
                int start = (j==startIdx) ? from.getRowIdx(0) : 0;
                int end = ((j==endIdx && closedEndPart) ? to.getRowIdx(0)-1 : span.getRows().size()-1);
                proceed = visitor.visitSpan(j, span, start, end);
            }
            // endItem runs even for the item whose visit returned false.
            visitor.endItem(j, node);
            if (!proceed) {
                break;
            }
        }
        return visitor.result();
    }

	final Collection rangeValues(TextPosition from, TextPosition to) {
        // Live view, with from inclusive and to exclusive.
        return rangeMap.subMap(from, to).values();
    }

	public final float getPageHeightAt(int i) {
    	int idx = positions.get(i).getItemIdx(0);
    	return PlotMetrics.getPageHeight(props.getTabStopAt(idx));
    }
}
