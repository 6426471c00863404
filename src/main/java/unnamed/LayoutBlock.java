/*
 * Base for layout blocks. It holds the fitted width, the height (-1 until known), the shading
 * color, the page context, a page-break flag, and storage and shared ids. Subclasses supply
 * getWidth and layout; draw and render here do nothing and return 0. The transient context is not
 * serialized, so it has to be set again with setContext after reading. writeExternal writes a
 * version long, a bit mask of the fields that differ from their defaults, and then only those
 * fields, in a fixed order that readExternal repeats.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class LayoutBlock implements Externalizable
{

    /**
     * Written first and checked through StreamUtils.verifySerialVersion when reading, so a stream
     * written by another class version is detected.
     */
    private static final long serialVersionUID = 76583434561L;
    protected int m_widthToFit;
    protected int m_height;
    protected int shadingColor;
    protected transient ZoomablePage context;
    public boolean m_PageBreak;
    private int m_storageId;
    protected int blockSharedId;
    protected int xFrom;

    /**
     * Externalizable needs this public no-argument constructor. Here shadingColor stays 0, while
     * the other constructor sets it to -1.
     */
    public LayoutBlock()
    {
        m_height = -1;
        resetState();
    }

    protected LayoutBlock(ZoomablePage zoomablepage)
    {
        m_height = -1;
        context = zoomablepage;
        resetState();
        shadingColor = -1;
    }

    private void resetState()
    {
        m_storageId = -1;
        blockSharedId = -1;
    }

    public abstract int getWidth();

    public abstract int layout(int i, boolean flag, float f);

    public int draw(Canvas canvas, float x, float y, Paint paint, ColorPainter colorpainter)
    {
        return 0;
    }

    public int render(PointStack pointstack, int i, int j)
    {
        return 0;
    }

    /**
     * A width of -1 never matches a computed width, so the next layout call recomputes.
     */
    public void resetLayout()
    {
        m_widthToFit = -1;
    }

    public final void setShadingColor(int i)
    {
        shadingColor = i;
    }

    public void setContext(ZoomablePage zoomablepage)
    {
        context = zoomablepage;
    }

    public final void setBlockSharedId(int i)
    {
        blockSharedId = i;
    }

    public int getHeight()
    {
        return m_height;
    }

    /**
     * Returns the smaller of 0 and i - j and keeps it in xFrom. For i=100, j=150 the result is
     * -50; for i=150, j=100 it is 0.
     */
    public final int clampOffset(int i, int j)
    {
        xFrom = 0;
        if(xFrom >= i - j)
            xFrom = i - j;
        return xFrom;
    }

    public final int getShadingColor()
    {
        return shadingColor;
    }

    public final int getBlockSharedId()
    {
        return blockSharedId;
    }

    public void readExternal(ObjectInput objectinput)
        throws IOException
    {
        // Fields whose bit is absent from the mask keep their constructor defaults. The bits and
        // the read order must match writeExternal exactly.
        StreamUtils.verifySerialVersion(serialVersionUID, this, objectinput);
        int i = objectinput.readInt();
        if(i != 0)
        {
            if((i & 2) != 0)
                m_widthToFit = objectinput.readInt();
            if((i & 0x10) != 0)
                shadingColor = objectinput.readInt();
            if((i & 0x20) != 0)
                m_PageBreak = objectinput.readBoolean();
            if((i & 0x40) != 0)
                m_height = objectinput.readInt();
            if((i & 0x80) != 0)
                m_storageId = objectinput.readInt();
            if((i & 0x100) != 0)
                blockSharedId = objectinput.readInt();
        }
    }

    public void writeExternal(ObjectOutput objectoutput)
        throws IOException
    {
        // bit flags mark which fields differ from their defaults and are written
        int c = ((m_widthToFit != 0 ? 2 : 0) | (shadingColor != 0 ? 16 : 0)) | (m_PageBreak ? 32 : 0);
        // A height of -1 means unknown, so it is not written.
        c |= (m_height != -1 ? 64 : 0);
        if(m_storageId != -1)
            c |= 0x80;
        if(blockSharedId != -1)
            c |= 0x100;
        objectoutput.writeLong(serialVersionUID);
        objectoutput.writeInt(c);
        // A zero mask means no field values follow the mask.
        if(c != 0)
        {
            if((c & 2) != 0)
                objectoutput.writeInt(m_widthToFit);
            if((c & 0x10) != 0)
                objectoutput.writeInt(shadingColor);
            if((c & 0x20) != 0)
                objectoutput.writeBoolean(m_PageBreak);
            if((c & 0x40) != 0)
                objectoutput.writeInt(m_height);
            if((c & 0x80) != 0)
                objectoutput.writeInt(m_storageId);
            if((c & 0x100) != 0)
                objectoutput.writeInt(blockSharedId);
        }
    }
}
