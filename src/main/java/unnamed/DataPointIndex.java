/*
 * XML element whose val attribute carries a data point's index, read by ChartSeries.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class DataPointIndex extends XmlElement {

    public DataPointIndex(XmlPullParser parser) {
        super(parser);
    }
}
