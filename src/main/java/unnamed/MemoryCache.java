/*
 * Memory-bounded cache backed by a synchronized MemoryBoundMap, so put and clear are serialized
 * across threads.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class MemoryCache
{
    public final Map cache;
    
    public MemoryCache() {
        this.cache = Collections.synchronizedMap(new MemoryBoundMap(this, 10, 0.75f, 0.75));
    }
    
    public final Object put(final Object key, final Object value) {
        // Returns the previous value for the key, or null.
        return this.cache.put(key, value);
    }
    
    public final void clear() {
        this.cache.clear();
    }
}
