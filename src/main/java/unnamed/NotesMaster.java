package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NotesMaster extends XmlElement {
    private NotesMasterId notesMasterId;

    public NotesMaster(XmlPullParser parser) {
        super(parser);
    }

    /**
     * After the base init, remembers the NotesMasterId among the elements this iterates over.
     */
    @Override
    public final void init() {
        super.init();

        // With several ids the last one wins. With none, the field stays null.
        for (Object o : this) {
            XmlElement element = (XmlElement) o;
            if (element instanceof NotesMasterId) {
                notesMasterId = (NotesMasterId) element;
            }
        }
    }
}
