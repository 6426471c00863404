package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates the children of an element. XmlElement uses it when the element has no child list
 * yet; children added later are seen, since the list is looked up at each step.
 */
public final class ChildIterator implements Iterator
{
    private final XmlElement element;
    private int index;

    public ChildIterator( XmlElement element )
    {
        this.element = element;
    }

    public boolean hasNext()
    {
        List children = element.getChildren();
        return children != null && index < children.size();
    }

    public Object next()
    {
        if ( !hasNext() )
        {
            throw new NoSuchElementException();
        }
        return element.getChildren().get( index++ );
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
