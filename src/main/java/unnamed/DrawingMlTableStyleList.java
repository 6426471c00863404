/*
 * Builds a lookup of table styles by their styleId: init walks the element's children and puts
 * each TableStyle child into the map, skipping any other kind of child.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * Table styles keyed by styleId.
 */
public final class DrawingMlTableStyleList extends NamespacedObject {

    /**
     * Stays empty until init runs, and its values are TableStyle instances.
     */
    public final HashMap styles = new HashMap();

    public static DrawingMlTableStyleList defaultList;

    public DrawingMlTableStyleList(XmlPullParser e) {
        super(e);
    }

    public final void init() {
        for (Iterator itr = this.iterator(); itr.hasNext();) {
            Object o = itr.next();
            if (o instanceof TableStyle) {
                TableStyle tse = (TableStyle)o;
                // A repeated styleId replaces the earlier entry.
                styles.put(tse.styleId, tse);
            }
        }
    }

}
