/*
 * Reads an image reference element. On init it finds the enclosing slide, renames the embed
 * attribute to its r: prefixed form, and reads alpha and brightness from the child elements before
 * the base initialisation runs.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class BlipElement extends RoundtripObject {
	public String imageId;
	/**
	 * Alpha stays at 100000 unless some child carries amt.
	 */
	public int alpha = 100000;
	public int bright;
	private SoftReference drawableRef;
	public BaseSlide abstractSlide;

	public BlipElement() {
	}

	public BlipElement(XmlPullParser xpp) {
		super(xpp);
	}

	@Override
	public final void init() {
		XmlElement p = getParent();
		while (!(p instanceof BaseSlide)) p = p.getParent();
		abstractSlide = (BaseSlide)p;

		if (hasAttribute("embed")) {
			imageId = removeAttribute("embed");
			setAttribute("r:embed", imageId);
		}

		if (children != null) {
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				XmlElement child = (XmlElement)iter.next();
				// Any child with amt overrides alpha, so the last one wins.
				if (child.hasAttribute("amt")) alpha = Integer.parseInt(child.getAttribute("amt"));
				if (child.getFullName().equals(DrawingMlMainNames.lum)) {
					if (child.hasAttribute("bright"))
						bright = Integer.parseInt(child.getAttribute("bright"));
				}
			}
		}

		super.init();
	}
}
