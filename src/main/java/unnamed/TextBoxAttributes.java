package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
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

		// txBox stays 0 when the attribute is absent; it is an xsd:boolean, "1" or "true" give 1.
		if (hasAttribute("txBox")) {
			String s = getAttribute("txBox");
			txBox = s != null && XParagraphProperties.isTrueValue(s) ? 1 : 0;
		}
	}

}
