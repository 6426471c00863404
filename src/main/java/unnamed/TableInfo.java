/*
 * Holds a table's id, name, display name, reference and totalRowShown as strings; of these, only
 * setName assigns a value here.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TableInfo extends XmlElement {
   public String id;
   public String name;
   public String displayName;
   public String reference;
   public String totalRowShown;

   public TableInfo(XmlPullParser parser) {
      super(parser);
   }

   @Override
   public final void setName(String name) {
      this.name = name;
   }
}
