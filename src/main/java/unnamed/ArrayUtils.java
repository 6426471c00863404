/*
 * Helpers that round array sizes up to preferred buckets, plus a small per-class cache of
 * zero-length arrays.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ArrayUtils {
    private ArrayUtils() { /* cannot be instantiated */ }

    /**
     * Returns the smallest value 2^i - 12, for i from 4 to 31, that is at least need. For example,
     * 20 gives 20 and 21 gives 52. If no candidate fits, need is returned unchanged.
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++)
            if (need <= (1 << i) - 12)
                return (1 << i) - 12;

        return need;
    }

    public static int idealCharArraySize(int need) {
        // The element count is scaled to bytes, rounded, and scaled back: 10 chars is 20 bytes,
        // which stays 20, so the result is 10.
        return idealByteArraySize(need * 2) / 2;
    }

    public static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    private static Object[] EMPTY = new Object[0];

    /**
     * Object.class uses the shared EMPTY array. Other classes hash into one of 73 slots, and a
     * slot holding another class's array is replaced, so colliding classes evict each other.
     */
    public static Object[] getEmptyArray(Class c) {
        if (c == Object.class)
            return EMPTY;

        final int hash = System.identityHashCode(c) / 8;

        final int slot = (hash & 0x7FFFFFFF) % 73;

        Object[] result = (Object[]) sCache[slot];

        if (result == null || result.getClass().getComponentType() != c) {
            result = (Object[]) Array.newInstance(c, 0);
            sCache[slot] = result;
        }

        return result;
    }

    // cache of empty arrays, indexed by a hash of the component class
    private static Object[] sCache = new Object[73];
}
