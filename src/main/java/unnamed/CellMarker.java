/*
 * Holds a cell column and row with long offsets as public fields, which stay zero until assigned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class CellMarker extends XmlElement {

    public int col;
    public int row;
    public long colOff;
    public long rowOff;

    public CellMarker(XmlPullParser parser) {
        super(parser);
    }

}
