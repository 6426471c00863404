package unnamed;

import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base class for fill definitions.
 */
public abstract class FillStyle extends RoundtripObject {

   /**
    * Creates an empty instance.
    */
   public FillStyle() {
   }

   public FillStyle(XmlPullParser xpp) {
      super(xpp);
   }

   public FillStyle(XmlFullName elementName) {
      super(elementName);
   }

   /**
    * Takes the color to use and a resolver for symbolic color indices; FillStyleReference may pass
    * a null color.
    */
   public abstract FillStyle withColor(ColorValue color, ColorResolver resolver);

   /**
    * Collects references. The default implementation does nothing.
    * 
    * @param references where to add references to.
    */
   public void collectReferences(Set references) {
   }

}
