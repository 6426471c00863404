/*
 * Holds the optional attributes of a sheet view, such as grid, header, zero and formula display,
 * zoom levels, direction and top-left cell. Boxed types let null mean unset; only tabSelected, set
 * to false, and workbookViewId, set to 0, get defaults, and init only runs the base
 * initialisation.
 */
package unnamed;

public final class SheetView extends XmlElement {
   public Boolean showWhiteSpace;
   public Boolean showOutlineSymbols;
   public Boolean defaultGridColor;
   public Boolean showRowColHeaders;
   public Boolean showZeros;
   public Boolean rightToLeft;
   public Boolean tabSelected;
   public Boolean showRuler;
   public Boolean showFormulas;
   public Boolean showGridLines;
   public Integer zoomScale;
   public Integer zoomScaleNormal;
   public Integer zoomScalePageLayoutView;
   public Integer zoomScaleSheetLayoutView;
   public Integer workbookViewId;
   public Integer colorId;
   public String view;
   public String topLeftCell;
   public Boolean windowProtection;

   public SheetView() {
      this.tabSelected = Boolean.valueOf(false);
      this.workbookViewId = Integer.valueOf(0);
   }

   @Override
   public final void init() {
      super.init();
   }
}
