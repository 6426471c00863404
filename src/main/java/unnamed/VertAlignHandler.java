/*
 * Turns a vertical alignment element into a SuperSubScript and stores it on the enclosing run
 * properties or font.
 */
package unnamed;

import com.qo.logger.Log;

import org.xmlpull.v1.XmlPullParser;

public final class VertAlignHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "vertAlign");

	/**
	 * Handled only under SheetRunProperties or Font. Without a val attribute, the parent is left
	 * unchanged.
	 */
	@Override
	public final XmlElement createElement(XmlPullParser reader, XmlElement parent) {
		XmlElement Eprop;

		if (parent instanceof SheetRunProperties || parent instanceof Font) {
			// The generic element supplies the val attribute, and a separate SuperSubScript built
			// from the same parser holds the result.
			Eprop = super.createElement(reader, parent);
			if (Eprop != null && Eprop.hasAttribute("val")) {
				SuperSubScript vertAlign = new SuperSubScript(reader);
				String val = Eprop.getAttribute("val");

				if (val != null) {
					// Only the exact strings "subscript" and "superscript" set a flag. Any other
					// value, such as "baseline", leaves both flags untouched.
					if (val.equals("subscript")) {
						vertAlign.subscript = true;
					}
					if (val.equals("superscript")) {
						vertAlign.superscript = true;
					}
				}
				if (parent instanceof SheetRunProperties) {
					((SheetRunProperties) parent).vertAlign = vertAlign;
				} else if (parent instanceof Font) {
					((Font) parent).vertAlign = vertAlign;
				}

			}
		} else {
			// Any other parent is only logged, and nothing is stored.
			Log.error("Parent object must be instance of XPOISheet!");
		}

		// Always returns null, because the result lives on the parent.
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return FULL_NAME;
	}
}
