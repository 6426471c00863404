/*
 * Value axis parsed from XML that answers the ChartElementInfo queries from its title, its range
 * and two flags.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ValueAxis extends XmlElement implements ChartElementInfo {

    public String id;
    public String position;
    // Title describe axis
    public ChartTitle title;
    // AxisScale describe axis
    public ValueRange valueRange;
    public boolean hasMajorGridLines = false;
    public boolean isVisible = true;

    public ValueAxis(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final LabelInfo getLabel() {
        return title;
    }

    @Override
    public final AxisScale getScale() {
        return valueRange;
    }

    @Override
    public final boolean isShown() {
        // Comes only from the major-gridline flag, which starts false.
        return hasMajorGridLines;
    }

    @Override
    public final boolean isInverted() {
        // True only when a title exists and its text, after the series fallback, is non-empty.
        return title != null && title.isDeleted();
    }

    @Override
    public final boolean isReversed() {
        // Only the exact position "l" counts; null or any other value gives false.
        return "l".equals(position);
    }

    @Override
    public final boolean isCrossed() {
        // Returns the visibility flag, which starts true.
        return isVisible;
    }
}
