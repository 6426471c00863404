package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class DataPoint extends XmlElement {

    public DataPointIndex idx;
    /**
     * -1 means no explosion value; ChartSeries.getPointExplosion returns it as is.
     */
    public int explosion = -1;
    public ChartShapeProperties spPr;

    public DataPoint(XmlPullParser parser) {
        super(parser);
    }
}
