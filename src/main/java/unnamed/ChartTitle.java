/*
 * Chart or axis title read from XML, whose text falls back to the first series' name when it is
 * left empty.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ChartTitle extends XmlElement implements LabelInfo {

    public String title = "";

    public ChartTitle(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Returns the title, or the first series' title when no title is set.
     */
    @Override
    public final String getText() {
        String text = this.title;
        // For example, an empty title on a chart whose first series is untitled with index 0
        // yields "Series0".
        if ("".equals(text) && this.parent instanceof Chart && ((Chart) this.parent).getChildren2().size() > 0) {
            return ((ChartSeriesData) ((Chart) this.parent).getChildren2().get(0)).getFormula();
        } else {
            return text;
        }
    }

    @Override
    public final boolean isDeleted() {
        // True whenever getText, including the fallback, is non-empty.
        return "".equals(getText()) ? false : true;
    }
}
