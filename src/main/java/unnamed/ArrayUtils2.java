/*
 * Static helpers that turn object arrays into bracketed text and unbox Float or Integer
 * collections into primitive arrays. Empty collections get the shared zero-length constants
 * instead of a new array, and null elements get a fixed fill value.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;

public final class ArrayUtils2 {

    public static final char[] EMPTY_CHAR_OPT = {};
    public static final int[] EMPTY_INT_OPT = {};
    public static final float[] EMPTY_FLOAT_OPT = {};

    private ArrayUtils2() {
        // not instantiable
    }

    /**
     * Elements go through StringBuilder.append(Object), so a null element shows as "null"; e.g.
     * {1, null} gives "[1, null]".
     */
    public static String arrayToString(Object[] a) {
        Collection c = Arrays.asList(a);
        StringBuilder returnStr = new StringBuilder("[");

        int n = 0;
        for (Object o : c) {
            returnStr.append(((n++) == 0) ? "" : ", ").append(o);
        }
        return returnStr.append("]").toString();
    }

    public static float[] toFloatArray(Collection<Float> floats) {
        float[] floatsArray = (floats.size() == 0) ? 
                EMPTY_FLOAT_OPT : new float[floats.size()];

        int counter = 0;
        for (Float currentValue : floats) {
            floatsArray[counter++] = (currentValue == null) ? 0f : currentValue.floatValue();
        }

        return floatsArray;
    }

    public static int[] toIntArray(Collection<Integer> integers) {
        int[] intArray = (integers.size() == 0)
                ? EMPTY_INT_OPT : new int[integers.size()];

        int counter = 0;
        for (Integer currentValue : integers) {
            // A null Integer becomes -1, while toFloatArray writes 0f for a null Float.
            intArray[counter++] = (currentValue == null) ? -1 : currentValue.intValue();
        }
        
        return intArray;
    }

}
