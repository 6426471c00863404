package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * Table styles keyed by styleId.
 */
public final class TableStyleList2 extends NamespacedObject {

    public final HashMap styles = new HashMap();

    public static TableStyleList2 defaultList;

    public TableStyleList2(XmlPullParser e) {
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
