/*
 * Provides one process-wide pair of keys and items lists through a lazily created instance.
 */
package unnamed;

import java.util.ArrayList;

public final class SharedLists {

    public ArrayList keys;
    public ArrayList items;
    private static SharedLists instance;

    private SharedLists() {
        keys = new ArrayList();
        items = new ArrayList();
    }

    /**
     * Synchronized, so threads racing on the first call still get one instance; the lists
     * themselves have no locking.
     */
    public static synchronized SharedLists getInstance() {
        if (instance == null) {
            instance = new SharedLists();
        }
        return instance;
    }
}
