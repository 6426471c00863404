/*
 * Keeps one process-wide map from Integer keys to objects, in which a value stored as an Integer
 * is a storage index that StorageHelper loads on the first get; the loaded object then replaces
 * the index. get and put are synchronized on the single instance, and both record keys in an
 * insertion-ordered set.
 */
package unnamed;

import com.qo.android.filesystem.StorageHelper;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class SharedObjectCache implements KeyValueStore{

    private Hashtable cache;

    private LinkedHashSet savedKeys;

    protected SharedObjectCache(){
        cache = new Hashtable();
        savedKeys = new LinkedHashSet();
    }

    private static KeyValueStore instance = new SharedObjectCache();

    public static KeyValueStore getInstance(){
        return instance;
    }

    private static AtomicInteger nextSharedId = new AtomicInteger();

    /**
     * Returns the next shared id
     */
    @Override
    public final int size(){
        // Returns no entry count: each call atomically increments a static counter and returns the
        // new value, 1 on the first call, so concurrent callers get distinct ids.
        return nextSharedId.incrementAndGet();
    }
 
    /* (non-Javadoc)
     * @see unnamed.KeyValueStore#get(java.lang.Integer)
     */
    @Override
    public final synchronized Object get(Integer key){
        // A null key returns null without touching the map.
        if (key == null){
            return null;
        }
        Object value = cache.get(key);

        // Non-Integer values, and null for absent keys, are returned as they are.
        if (!(value instanceof Integer)){
            return value;
        }
        savedKeys.add(key);

        // the cached value is a storage index; load the stored object
        Integer sharedIndex = (Integer) value;
        Object loaded = StorageHelper.loadObject(sharedIndex);
        // If loading gives null, the Integer stays cached and is returned, so a later get tries
        // the load again.
        if (loaded != null){
            cache.put(key, loaded);
            value = loaded;
        }
        Runtime.getRuntime().freeMemory();

        return value;
    }

	@Override
	public final synchronized void put(Integer key, Serializable value) {
		// A put replaces any earlier value or storage index for the key.
		cache.put(key, value);
		if (!savedKeys.contains(key)){
		    savedKeys.add(key);
		}
		Runtime.getRuntime().freeMemory();
	}


}
