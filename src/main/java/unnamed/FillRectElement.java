/*
 * Holds the four fill-to-rect offsets. processAttribute parses b, l, r and t into ints, and
 * getAttributes writes all four back, so any that are absent come out as 0. Child elements are
 * dropped, because processRoundtrip does nothing and getRoundtrips returns null.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class FillRectElement extends AbstractRoundtripContainer {
	int bottomOffset = 0;
	int leftOffset = 0;
	int rightOffset = 0;
	int topOffset = 0;

	public FillRectElement() {
		super(DrawingMlMainNames.fillToRect);
	}

	public FillRectElement(XmlPullParser xpp) {
		super(xpp);
	}

	@Override
	protected final void processRoundtrip(XmlElement obj) {
	}

	@Override
	protected final void processAttribute(String key, String value) {
		// Unknown keys are ignored, and a non-numeric value throws NumberFormatException.
		if (key.equals("b")) bottomOffset = Integer.parseInt(value);
		else if (key.equals("l")) leftOffset = Integer.parseInt(value);
		else if (key.equals("r")) rightOffset = Integer.parseInt(value);
		else if (key.equals("t")) topOffset = Integer.parseInt(value);
	}
	
	@Override
	public final Hashtable getAttributes() {
		// For example, reading only l="500" gives b=0, l=500, r=0, t=0.
		Hashtable attrs = new Hashtable();
		attrs.put("b", String.valueOf(bottomOffset));
		attrs.put("l", String.valueOf(leftOffset));
		attrs.put("r", String.valueOf(rightOffset));
		attrs.put("t", String.valueOf(topOffset));
		return attrs;
	}

	@Override
	public final List getRoundtrips() {
		return null;
	}
}
