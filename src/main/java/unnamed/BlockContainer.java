/*
 * Holds an ordered list of child layout blocks and a stored width. setContext sets this block's
 * page context and then gives the same context to each child. Serialization writes the base
 * block's fields, then a version long, a flag marking whether the list exists, the width, and
 * finally the list. readExternal must read these in that same order.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class BlockContainer extends LayoutBlock
{

    private static final long serialVersionUID = 6049169717099522115L;
    protected ArrayList m_content;
    protected int width;

    public BlockContainer()
    {
    }

    public BlockContainer(ZoomablePage zoomablePage)
    {
        super(zoomablePage);
    }

    public final int getWidth()
    {
        return width;
    }

    public final LayoutBlock getBlock(int i)
    {
        return (LayoutBlock)m_content.get(i);
    }

    public final ArrayList getContent()
    {
        return m_content;
    }

    public final void setContext(ZoomablePage zoomablePage)
    {
        super.setContext(zoomablePage);
        LayoutBlock layoutblock;
        if(m_content == null)
            return;
        // Each child gets the same page context as this block. A null list leaves only this block
        // updated.
        for(Iterator iterator = m_content.iterator(); iterator.hasNext(); layoutblock.setContext(zoomablePage))
            layoutblock = (LayoutBlock)iterator.next();

    }

    public final int getBlockCount()
    {
        // A null list counts as zero blocks, so callers can loop without a null check.
        return m_content == null ? 0 : m_content.size();
    }

    public void readExternal(ObjectInput objectinput)
        throws IOException
    {
        super.readExternal(objectinput);
        StreamUtils.verifySerialVersion(serialVersionUID, this, objectinput);
        int i = objectinput.readInt();
        width = objectinput.readInt();
        // A zero flag means the writer had a null list, so nothing more is read and m_content
        // keeps its current value.
        if(i != 0)
            m_content = StreamUtils.readObjectList(objectinput);
    }

    public void writeExternal(ObjectOutput objectoutput)
        throws IOException
    {
        super.writeExternal(objectoutput);
        // 1 when a list exists and 0 when it is null, so the reader knows whether a list follows
        // the width.
        int i = m_content == null ? 0 : 1;
        objectoutput.writeLong(serialVersionUID);
        objectoutput.writeInt(i);
        objectoutput.writeInt(width);
        if(i != 0)
            StreamUtils.writeObjectList(m_content, objectoutput);
    }
}
