/*
 * A mutable depth counter and two lists, which painters receive and pass along.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class LinkLayout {

    public int depth;

    public final List stack = new LinkedList();

    public final List queue = new LinkedList();
}
