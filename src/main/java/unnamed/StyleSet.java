package unnamed;

/**
 * Indices and values come back from separate calls as two short arrays.
 */
public interface StyleSet
{
   boolean isEmpty();

   short[] getStyleIndices();

   short[] getStyleValues();
}
