package unnamed;

/**
 * Indices and values come back from separate calls as two short arrays.
 */
public interface StyleSet
{
   boolean isEmpty();

   short[] getStyleIndices();

   short[] getStyleValues();

   // The names the renderers call these by.
   default boolean isAutomatic() { return isEmpty(); }

   default short[] getTriplet() { return getStyleIndices(); }
}
