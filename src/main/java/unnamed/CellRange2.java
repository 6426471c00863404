package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class CellRange2 extends XmlElement {
	public String leftTopValue;
	public String rightBottomValue;

	/**
	 * Private, so other classes must build instances from a parser.
	 */
	private CellRange2(){ }
	
	public CellRange2(XmlPullParser reader) {
		super(reader);
	}

    @Override
    public final void init() {
        super.init();
    }
}
