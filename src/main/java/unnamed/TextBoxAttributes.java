package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TextBoxAttributes extends XmlElement {
	public int txBox;

	public TextBoxAttributes() {
	}

	public TextBoxAttributes(XmlPullParser xpp) {
		super(xpp);
	}

	@Override
	public final void init() {
		super.init();

		// txBox stays 0 when the attribute is absent; a non-integer value throws
		// NumberFormatException.
		if (hasAttribute("txBox")) {
			String s = getAttribute("txBox");
			txBox = s != null ? Integer.parseInt(s) : 0;
		}
	}

}
