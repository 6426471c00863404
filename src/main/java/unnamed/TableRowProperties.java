/*
 * Holds table row settings. init reads only gridBefore from a child element's val attribute,
 * widthBefore and height keep their defaults, and alignment and cnfStyle come only from the
 * setters.
 */
package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class TableRowProperties extends XmlElement {
	public int gridBefore;
	private String stringAlignment;
	public int widthBefore;
	private String cnfStyle;
	public int height;

	public TableRowProperties() {
		widthBefore = 0;
		gridBefore = 0;
	}

	public TableRowProperties(XmlPullParser xmlpullparser) {
		super(xmlpullparser);
		widthBefore = 0;
		gridBefore = 0;
	}

	@Override
	public final void init() {
		super.init();
		XmlFullName xmlfullname = XmlFullName.of(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"gridBefore");
		if (children != null) {
			// Only a gridBefore child that has a val is used; if several exist the last one wins,
			// and a non-integer val throws NumberFormatException.
			for (XmlElement xmlelement : (List<XmlElement>) children) {
				if (xmlfullname.equals(xmlelement.getFullName())
						&& xmlelement.getAttribute("val") != null) {
					gridBefore = Integer.parseInt(xmlelement
							.getAttribute("val"));
				}
			}

		}
		clear();
	}

	@Override
	public final void setAlignment(String s) {
		stringAlignment = s;
	}

	@Override
	public final void setCnfStyle(String s) {
		cnfStyle = s;
	}
}
