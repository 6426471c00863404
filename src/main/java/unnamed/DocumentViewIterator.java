/*
 * Walks a DocumentView's blocks by index from 0, rereading getBlockCount on each hasNext, so
 * blocks added during the walk are reached; remove always throws.
 */
package unnamed;

import java.util.Iterator;

final class DocumentViewIterator
    implements Iterator
{

    private DocumentView view;
    private int index;

    DocumentViewIterator(DocumentView documentview)
    {
        view = documentview;
        index = 0;
    }

    public final boolean hasNext()
    {
        return index < view.getBlockCount();
    }

    public final Object next()
    {
        DocumentView documentview = view;
        int i = index;
        index = i + 1;
        return documentview.getBlock(i);
    }

    public final void remove()
    {
        throw new UnsupportedOperationException();
    }
}
