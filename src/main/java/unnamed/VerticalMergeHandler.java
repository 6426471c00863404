/*
 * Records a cell's vMerge state on WordTableCellProperties as either "restart" or "continue".
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class VerticalMergeHandler extends ElementHandler {
	public VerticalMergeHandler() {
		m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vMerge");
	}

	@Override
	public final XmlElement parse(XmlPullParser parser, XmlElement parent) {
		if (parent instanceof WordTableCellProperties) {
			// Only a val of "restart", in any case, starts a merge; a bare vMerge with no val, or
			// any other value, marks the cell "continue".
			if (parser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null
					&& "restart".equalsIgnoreCase(parser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"))) {//$NON-NLS-1$
				((WordTableCellProperties) parent).vmerge = "restart";
			} else {
				((WordTableCellProperties) parent).vmerge = "continue";
			}
		}
		return null;
	}
}
