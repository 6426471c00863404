/*
 * Reads a cell alignment element's attributes into numeric codes for horizontal and vertical
 * alignment, indent, wrapping and rotation, and records which of the first three attributes were
 * present.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class CellAlignment extends XmlElement {
    boolean wrapText;
    short alignVertical;
	short textRotation;
	/**
	 * Horizontal codes are left 1, center 2, right 3, fill 4, justify 5, centerContinuous 6 and
	 * distributed 7. An absent or unrecognized value leaves 0.
	 */
	short align = 0;
	short indent = 0;

	boolean horizontalAlignmentAttrFound = false;
	boolean verticalAlignmentAttrFound = false;
	boolean indentAlignmentAttrFound = false;

    public CellAlignment(XmlElement element) {
        String s = element.getAttribute("horizontal");
        if (s != null) {
        	horizontalAlignmentAttrFound = true;
			if (s.equals("left")) {
				align = 1;
			} else if (s.equals("center")) {
				align = 2;
			} else if (s.equals("right")) {
				align = 3;
			} else if (s.equals("centerContinuous")) {
				align = 6;
			} else if (s.equals("distributed")) {
				align = 7;
			} else if (s.equals("fill")) {
				align = 4;
			} else if (s.equals("justify")) {
				align = 5;
			}
		}

		// Vertical codes are top 0, center 1, bottom 2, justify 3 and distributed 4. A missing
		// attribute means 2, and an unrecognized value keeps 0.
		s = element.getAttribute("vertical");
		if (s != null) {
			verticalAlignmentAttrFound = true;
			if (s.equals("top")) {
				alignVertical = 0;
			} else if (s.equals("center")) {
				alignVertical = 1;
			} else if (s.equals("distributed")) {
				alignVertical = 4;
			} else if (s.equals("justify")) {
				alignVertical = 3;
			} else if (s.equals("bottom")) {
				alignVertical = 2;
			}
		} else {
			alignVertical = 2;
		}

		s = element.getAttribute("indent");
		if (s != null) {
			indentAlignmentAttrFound = true;
			// A non-numeric indent or textRotation throws NumberFormatException out of the
			// constructor.
			indent = Short.parseShort(s);
		}

		s = element.getAttribute("wrapText");
		// wrapText is an xsd:boolean: "1" or "true" turns wrapping on.
		wrapText = s != null && XParagraphProperties.isTrueValue(s);

		s = element.getAttribute("textRotation");
		if (s != null) {
			textRotation = Short.parseShort(s);
		}
    }

}
