package unnamed;

import java.io.Serializable;

/**
 * Base interface for elements that are serializable and provide a public {@link #clone()}.
 */
public interface SerializableCloneable extends Serializable, Cloneable {
  /**
   * implementor can override the covariant return type as necessary.
   * 
   * @return a clone of itself.
   */
  public abstract Object clone();
}
