package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class DisplayBlanksAsParser extends ElementHandler {

    private ChartDataParser context;

    /**
     * Handles display blank as elements. If parameter is set to 'zero', the
     * parent chart is marked to display blanks as zero.
     * 
     * @param chartContext
     *            the owning chart data parser.
     */
    DisplayBlanksAsParser(ChartDataParser chartContext) {
        context = chartContext;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        // The value is read through the base handler, and the element itself is never kept.
        String value = super.parseElement(parser, parentNode).getAttribute("val");
        if ((parentNode != null) && (parentNode instanceof Chart)) {
            boolean toset;
            // Only "zero", in any letter case, sets the flag. Any other value clears it, so the
            // last element read wins.
            if (value.toLowerCase().equals("zero"))
                toset = true;
            else
                toset = false;
            ((Chart) parentNode).displayBlanksAsZero = toset;
        }
        // Always returns null, so this element never appears in the tree.
        return null;
    }

    @Override
    public final XmlFullName getFullName() {
        return ChartDataParser.SHEET_CHART_DISPLAY_BLANK_AS_TAG_FULLNAME;
    }
}
