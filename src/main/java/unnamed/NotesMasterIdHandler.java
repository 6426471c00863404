/*
 * Chooses the element class by the parser's local name. notesMasterId gives a NotesMasterId,
 * notesMasterIdLst gives a NotesMaster, and any other name yields null. The constructor's name
 * plays no part in this choice.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NotesMasterIdHandler extends NamedHandler {
    public NotesMasterIdHandler(XmlFullName xmlFullName) {
        super(xmlFullName);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        if (xmlPullParser.getName().equals("notesMasterId")) {
            return new NotesMasterId(xmlPullParser);
        }
        if (xmlPullParser.getName().equals("notesMasterIdLst")) {
            return new NotesMaster(xmlPullParser);
        }
        return null;
    }
}
