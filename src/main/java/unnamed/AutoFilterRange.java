/*
 * Holds the two corner strings of an auto-filter range built from a pull parser; init defers to
 * the base.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class AutoFilterRange extends XmlElement {
	public String leftTopValue;
	public String rightBottomValue;

	private AutoFilterRange(){ }
	
	public AutoFilterRange(XmlPullParser reader) {
		super(reader);
	}

    @Override
    public final void init() {
        super.init();
    }
}
