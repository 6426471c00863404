/*
 * Builds RunProperties for a text run properties element and sets them as the parent
 * DrawingShapeTextRun's properties.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class TextRunPropertiesParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   
   TextRunPropertiesParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      RunProperties properties = new RunProperties(parser);
      properties.parse(parser);
      if (parentElement != null && parentElement instanceof DrawingShapeTextRun) {
         DrawingShapeTextRun textRun = (DrawingShapeTextRun)parentElement;
         // A second properties element in the same run replaces the first.
         textRun.textRunProperties = properties;
      } else {
         // Outside a text run the properties are dropped and null is returned.
         properties = null;
      }

      return properties;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_SHAPE_TEXT_RUN_PROP_TAG_FULLNAME;
   }
}
