/*
 * Walks a container's id list by position, fetching each child through the container and making
 * the container its parent.
 */
package unnamed;

import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class BlockIdIterator
  implements Iterator
{
  private ArrayList children;
  private BlockIdContainer parent;
  private int index = 0;

  public BlockIdIterator(ArrayList children, BlockIdContainer parent)
  {
    this.children = children;
    this.parent = parent;
  }

  private XmlElement nextChild() {
    AbstractShape childObject = null;
    // The position advances before the fetch, so a child that fails is logged and returned as null
    // while iteration still moves on.
    this.index++;
    try {
      childObject = this.parent.getElement(this.index - 1);
      childObject.setParent(this.parent);
    }
    catch (Exception e) {
      Log.error(e);
      childObject = null;
    }
    return childObject;
  }

  @Override
  public final boolean hasNext()
  {
    return this.index < this.children.size();
  }

  @Override
  public final Object next()
  {
    return nextChild();
  }

  @Override
  public final void remove()
  {
  }
}
