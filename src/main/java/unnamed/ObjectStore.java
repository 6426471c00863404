package unnamed;

import com.qo.android.filesystem.StorageHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Object store
 */
public class ObjectStore
{
  private static final AbstractLogger logger;
  /**
   * One static list is shared by every instance and subclass, and slots are never removed. 16384
   * is only the starting capacity.
   */
  private static final ArrayList m_objects;
  private static final Object m_lock;
  private SharedState cache;
  
  public ObjectStore()
  {
    this.cache = new SharedState();
  }
  
  /**
   * @return the position of a newly reserved, empty slot
   */
  public static int reserveSlot()
  {
    // Adding a null placeholder makes the index valid for a later putObject, since ArrayList.set
    // throws past the end.
    synchronized(m_lock)
    {
      m_objects.add(null); // mark the object
      return (m_objects.size() - 1); // return the position of the object
    }
  }
  
  /**
   * @param position the slot position, may be null
   * @return an object retrieved from a position in the ArrayList casted as an Object
   */
  public static Object getObject(Integer position)
  {
    if (position == null)
    {
      return null;
    }
    Object mapped;
    synchronized(m_lock)
    {
      mapped = m_objects.get(position.intValue());
    }
    // An Integer entry is read as a disk-cache key. A loaded object replaces it; if loading
    // returns null, the Integer itself is returned.
    if (mapped instanceof Integer)
    {
      // read from disk cache
      Object loaded = StorageHelper.loadObject(((Integer) mapped));
      // The disk load runs outside the lock, so other slots stay reachable meanwhile.
      if (loaded != null)
      {
        synchronized(m_lock)
        {
          m_objects.set(position.intValue(), loaded);
          return loaded;
        }
      }
    }
    return mapped;
  }
  
  /**
   * Sets an object as a serializable and puts it into an ArrayList
   * @param position the slot position
   * @param object the object to store
   */
  public static void putObject(Integer position, Serializable object)
  {
    synchronized(m_lock)
    {
      // Storing an Integer here makes later reads treat it as a disk-cache key.
      m_objects.set(position.intValue(), object);
    }
  }
  
  static
  {
    logger = AbstractLogger.getLogger(ObjectStore.class);
    m_objects = new ArrayList(16384);
    m_lock = new Object();
  }
}
