/*
 * Binds a key to a KeyValueStore, by default the shared KeyValueStoreImpl.instance, and forwards
 * reads and writes indexed by level to that store.
 */
package unnamed;

import java.io.Serializable;

/**
 * Acesso a valores de um KeyValueStore por nivel.
 */
public class PropertyBinding {


	public KeyValueStore store = KeyValueStoreImpl.instance;
	public String key;
	
	public PropertyBinding(String key) {
		this.key = key;
	}
	
	public PropertyBinding(String key, KeyValueStore store) {
		this.store = store;
		this.key = key;
	}
	
	public final Object get(Integer level){
		return store.get(level);
	}
	
	public void put(Serializable value, Integer level){
		store.put(level, value);
	}	
}
