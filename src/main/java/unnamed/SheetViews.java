/*
 * Holds a list of sheet views; init only runs the base initialisation.
 */
package unnamed;

import java.util.List;

public final class SheetViews extends XmlElement {
   List sheetViewList;

   public SheetViews() {
      new SheetView();
   }

   @Override
   public final void init() {
      super.init();
   }
}
