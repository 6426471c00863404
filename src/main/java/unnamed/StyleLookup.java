package unnamed;

public interface StyleLookup
{
   /**
    * The index is a short, so 32767 is the highest positive index.
    */
   StyleSet getStyleSetAt(short idx);

   // The callers' other names for getStyleSetAt.
   default StyleSet getColorByIndex(short idx) {
      return getStyleSetAt(idx);
   }

   default StyleSet lookupStyleSet(short idx) {
      return getStyleSetAt(idx);
   }
}
