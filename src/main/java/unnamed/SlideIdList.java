/*
 * Keeps a parsed list of slide id entries together with slideIds, the relationship ids of its
 * children in order. Each change to the children clears slideIds and then calls init to rebuild
 * it, because init only appends. The rebuild casts every child to SlideIdEntry, so the children
 * must all be entries.
 */
package unnamed;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class SlideIdList
        extends XmlElement {
    public ArrayList slideIds;

    public SlideIdList(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
        this.slideIds = new ArrayList();
    }

    public final void moveSlide(int from, int to) {
        XmlElement slideId = (XmlElement) this.children.remove(from);
        this.children.add(to, slideId);
        this.slideIds.clear();
        this.init();
    }

    public final void insertSlide(int position, String relId) {
        int id = 0;
        // The new id is one more than the largest numeric id among the entries, e.g. ids 256 and
        // 257 give 258; a list with no entries gives 1.
        for (XmlElement el : (Iterable<XmlElement>) this) {
            id = el instanceof SlideIdEntry ? Math.max(id, Integer.parseInt(((SlideIdEntry) el).id)) : id;
        }

        SlideIdEntry entry = new SlideIdEntry(Integer.toString(id + 1), relId);
        this.children.add(position, entry);

        this.slideIds.clear();
        this.init();
    }

    public final void removeSlide(String toDelete) {
        // i counts the entries before the one whose relId matches, and that index is then removed
        // from the children.
        int i = 0;
        for (XmlElement el : (Iterable<XmlElement>) this) {
            if (!(el instanceof SlideIdEntry))
                continue;
            else if (((SlideIdEntry) el).relId.equals(toDelete))
                break;
            i++;
        }

        this.children.remove(i);
        this.slideIds.clear();
        this.init();
    }

    @Override
    public final void init() {
        super.init();
        for (XmlElement el : (Iterable<XmlElement>) this)
            this.slideIds.add(((SlideIdEntry) el).relId);
    }
}
