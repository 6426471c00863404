/*
 * List numbering properties that register themselves with their parent paragraph properties when
 * init runs.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class ListProps extends NumberedListProperties
{

   public ListProps()
   {
      super();
   }

   public ListProps(final XmlPullParser pullparser)
   {
      super();

      parse(pullparser);
   }

   /**
    * init requires the parent to be an XParagraphProperties; any other parent throws
    * ClassCastException.
    */
   @Override
   public final void init()
   {
      // link to the paragraph properties
      ((XParagraphProperties) parent).setListProps(this);

      clear();
   }
}
