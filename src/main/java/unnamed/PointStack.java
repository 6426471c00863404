package unnamed;

import java.util.ArrayList;
import java.util.Stack;

public final class PointStack {

    // The x and y stack data structures
    public Stack xStack = new Stack();
    public Stack yStack = new Stack();

    // An additional list of items
    public ArrayList items = new ArrayList();

    /**
     * Pops both stacks together so they keep the same depth. On an empty stack java.util.Stack
     * throws EmptyStackException.
     */
    public void restore() {
        xStack.pop();
        yStack.pop();
    }

    /**
     * Always push x and y as a pair. restore relies on both stacks staying the same depth.
     */
    public void push(float x, float y) {
        xStack.push(x);
        yStack.push(y);
    }
}
