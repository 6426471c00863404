/*
 * Process-wide KeyValueStore whose methods forward to static ObjectStore calls.
 */
package unnamed;

import java.io.Serializable;

// Singleton KeyValueStore that delegates to the ObjectStore.
public final class KeyValueStoreImpl implements KeyValueStore {
    /**
     * Public and mutable, so code outside getInstance can read or replace it.
     */
    public static KeyValueStoreImpl instance = null;
    private ObjectStore backing;

    private KeyValueStoreImpl() {
    }

    /**
     * Only the first call's objectStore is kept and later arguments are ignored; synchronization
     * stops concurrent first calls from creating two instances.
     */
    public static synchronized KeyValueStoreImpl getInstance(ObjectStore objectStore) {
        if (instance == null) {
            instance = new KeyValueStoreImpl();
            instance.backing = objectStore;
        }
        return instance;
    }
    
    @Override
    public final int size() {
        return ObjectStore.reserveSlot();
    }

    @Override
    public final Object get(Integer key) {
        return ObjectStore.getObject(key);
    }

    @Override
    public final void put(Integer key, Serializable value) {
        ObjectStore.putObject(key, value);
    }
}
