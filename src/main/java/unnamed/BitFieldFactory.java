/*
 * Caches one BitField per mask in a static map under an autoboxed Integer key, so repeated
 * requests for a mask return the same instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class BitFieldFactory {
    private static Map instances = new HashMap();

    public static BitField getInstance(int mask) {
        BitField result = (BitField) instances.get(mask);
        if (result == null) {
            result = new BitField(mask);
            instances.put(mask, result);
        }
        return result;
    }
}
