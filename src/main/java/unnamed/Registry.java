/*
 * Pairs an ordered item list with a lookup map, both public and presized to 10; size and get read
 * only the list, never the map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of items together with a lookup map.
 */
public final class Registry {

    public List items;
    public Map index;

    private Registry() {
        this.items = new ArrayList(10);
        this.index = new HashMap(10);
    }

    public Registry(byte fixed) {
        this();
    }

    public final int size() {
        return this.items.size();
    }

    public final Object get(final int i) {
        return this.items.get(i);
    }
}
