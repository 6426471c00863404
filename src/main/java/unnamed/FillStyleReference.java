/*
 * Points to a theme fill by index, with an optional scheme color. init reads idx and the last
 * SchemeColor child, and resolveFill looks the fill up in the theme and recolors it.
 */
package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class FillStyleReference extends RoundtripObject {
	SchemeColor color;
	private int idx;

	public FillStyleReference(XmlPullParser xpp) {
		super(xpp);
	}

	public final FillStyle resolveFill(Theme theme, ColorResolver resolver) {
		int idx = this.idx;

		FillStyle fill = null;
		// Below 1000, idx indexes fillStyles from 1. From 1000 up, 1000 is taken off and the rest
		// indexes backgroundFillStyles, so 1002 reads backgroundFillStyles.get(1). Indexes 0 and
		// 1000 give null.
		if (idx < 1000) {

			if (idx > 0) fill = (FillStyle)theme.fillStyles.get(idx - 1);

		} else {

			idx -= 1000;
			if (idx > 0) fill = (FillStyle)theme.backgroundFillStyles.get(idx - 1);
		}

		return (fill != null) ? fill.withColor(color, resolver) : null;
	}

	@Override
	public final void init() {
		if (hasAttribute("idx")) idx = Integer.parseInt(getAttribute("idx"));

		if (children != null) {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				XmlElement child = (XmlElement)iter.next();
				if (child instanceof SchemeColor) color = (SchemeColor)child;
			}
		}
	}
}
