/*
 * Access-ordered LinkedHashMap that, after a put, evicts its least recently used entry while heap
 * plus external allocations exceed 0.75 of max memory.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

final class MemoryBoundMap extends LinkedHashMap
{
    final double maxMemoryRate;
    final MemoryCache memoryCache;
    
    MemoryBoundMap(final MemoryCache memoryCache, final int n, final float n2, final double maxMemoryRate) {
        super(10, 0.75f, true);
        this.memoryCache = memoryCache;
        this.maxMemoryRate = 0.75;
    }
    
    // Evicts the least recently used entry once memory use passes the allowed share
    @Override
    protected final boolean removeEldestEntry(final Map.Entry entry) {
        final Runtime runtime = Runtime.getRuntime();
        // With a 256 MB maxMemory this gives a 192 MB threshold; each put removes at most one
        // entry.
        return runtime.totalMemory() + UnboundedLayoutSizer.getExternalAllocatedBytes() > runtime.maxMemory() * this.maxMemoryRate;
    }
}
