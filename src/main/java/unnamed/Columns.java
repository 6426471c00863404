/*
 * Reads a column layout element. parse first runs the base XML parse, then copies the num, sep,
 * space and equalWidth attributes into public fields. A missing attribute leaves its field at the
 * default.
 */
package unnamed;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

public class Columns extends XmlElement implements Serializable
{
   private static final long serialVersionUID = 95297197008637140L;

   public int numberOfEqualWidthColumns;
   public int spacingBetweenEqualWidthColumns;
   public boolean drawLineBetweenColumns;
   public Boolean equalWidth;

   private static boolean parseBoolean(String value)
   {
      // Only "true" and "1" count as true; "on" gives false here, unlike the frame test in
      // BorderData.
      return ("true".equals(value)
         || "1".equals(value));
   }

   @Override
   public void parse(final XmlPullParser pullparser)
   {
      super.parse(pullparser);

      String attribute = getAttribute("num");
      // A non-integer num or space makes parseInt throw NumberFormatException.
      if (attribute != null)
         numberOfEqualWidthColumns = Integer.parseInt(attribute);

      attribute = getAttribute("sep");
      if (attribute != null)
         drawLineBetweenColumns = parseBoolean(attribute);

      attribute = getAttribute("space");
      if (attribute != null)
         spacingBetweenEqualWidthColumns = Integer.parseInt(attribute);

      attribute = getAttribute("equalWidth");
      // equalWidth is a Boolean, so null means the attribute was missing, while false means it was
      // given as false.
      if (attribute != null)
         equalWidth = parseBoolean(attribute);
   }
}
