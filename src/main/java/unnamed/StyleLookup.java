package unnamed;

public interface StyleLookup
{
   /**
    * The index is a short, so 32767 is the highest positive index.
    */
   StyleSet getStyleSetAt(short idx);
}
