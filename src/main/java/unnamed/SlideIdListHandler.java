/*
 * Chooses the element class by the parser's local name. sldId, sldLayoutId and sldMasterId each
 * give a SlideIdEntry, sldIdLst gives a SlideIdList, sldMasterIdLst gives a SlideMasterIdList, and
 * any other name returns null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SlideIdListHandler extends NamedHandler {
    public SlideIdListHandler(XmlFullName xmlFullName) {
        super(xmlFullName);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        // The three entry names are checked first; only names outside that set fall through to the
        // list checks.
        if (!xmlPullParser.getName().equals("sldId") && !xmlPullParser.getName().equals("sldLayoutId") && !xmlPullParser.getName().equals("sldMasterId")) {
            if (xmlPullParser.getName().equals("sldIdLst")) {
                return new SlideIdList(xmlPullParser);
            }
            if (xmlPullParser.getName().equals("sldMasterIdLst")) {
                return new SlideMasterIdList(xmlPullParser);
            }
            return null;
        }
        return new SlideIdEntry(xmlPullParser);
    }
}
