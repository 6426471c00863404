package unnamed;

import java.io.Serializable;

// Maps integer keys to objects
    public interface KeyValueStore {
        /**
         * KeyValueStoreImpl answers this with ObjectStore.reserveSlot() instead of a count.
         */
        public int size();
        
        public Object get(Integer key);
        
        public void put(Integer key, Serializable value);
    }
