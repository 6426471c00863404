package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.List;

import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherClientDataRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.hslf.record.ColorSchemeAtom;
import org.apache.poi.hslf.record.Record;

/**
 * A shape of a binary presentation, read from its Escher shape container (the shapeRecord). The
 * anchor is kept in master units (576 per inch) and given in points (72 per inch), the units of
 * the slide.
 */
public abstract class PptShape
{
    /** Master units per point. */
    private static final int MASTER_DPI = 576;
    private static final int POINT_DPI = 72;

    protected EscherContainerRecord shapeRecord;
    private PptShape parent;
    private SlideDocument sheet;
    private FillProperties fill;
    /** The number of the slide the shape is drawn on; master shapes show it in slide number fields. */
    public int slideNumber;
    /** The header and footer settings the shape's fields are filled from. */
    public HeadersFootersHelper headerFooter;
    /** The position of the shape among the shapes of its sheet. */
    public int index;

    protected PptShape(EscherContainerRecord shapeRecord, PptShape parent)
    {
        this.shapeRecord = shapeRecord;
        this.parent = parent;
    }

    /**
     * @return the first child of the container with the record id, or null
     */
    public static EscherRecord getEscherChild(EscherContainerRecord container, int recordId)
    {
        if (container == null)
            return null;
        for (Iterator i = container.getChildIterator(); i.hasNext();)
        {
            EscherRecord child = (EscherRecord) i.next();
            if (child.getRecordId() == recordId)
                return child;
        }
        return null;
    }

    /**
     * @return the property with the id, or null
     */
    public static EscherProperty getEscherProperty(EscherOptRecord opt, int propertyId)
    {
        if (opt == null)
            return null;
        for (Iterator i = opt.getEscherProperties().iterator(); i.hasNext();)
        {
            EscherProperty prop = (EscherProperty) i.next();
            if (prop.getPropertyNumber() == propertyId)
                return prop;
        }
        return null;
    }

    /**
     * Sets a simple property; -1 removes it.
     */
    public static void setEscherProperty(EscherOptRecord opt, short propertyId, int value)
    {
        List props = opt.getEscherProperties();
        for (Iterator i = props.iterator(); i.hasNext();)
        {
            EscherProperty prop = (EscherProperty) i.next();
            if (prop.getId() == propertyId)
                i.remove();
        }
        if (value != -1)
        {
            opt.addEscherProperty(new EscherSimpleProperty(propertyId, value));
            opt.sortProperties();
        }
    }

    public final EscherContainerRecord getSpContainer()
    {
        return this.shapeRecord;
    }

    public final EscherContainerRecord getEscherRecord()
    {
        return this.shapeRecord;
    }

    public EscherOptRecord getOptRecord()
    {
        return (EscherOptRecord) getEscherChild(this.shapeRecord, EscherOptRecord.RECORD_ID);
    }

    /**
     * @return the value of a simple property, or defaultValue when the shape does not set it
     */
    public final int getIntProperty(short propertyId, int defaultValue)
    {
        EscherProperty prop = getEscherProperty(getOptRecord(), propertyId);
        return prop instanceof EscherSimpleProperty ? ((EscherSimpleProperty) prop).getPropertyValue() : defaultValue;
    }

    /**
     * @return the value of a simple property, or 0 when the shape does not set it
     */
    public final int getProperty(short propertyId)
    {
        return getIntProperty(propertyId, 0);
    }

    private EscherSpRecord getSpRecord()
    {
        return (EscherSpRecord) getEscherChild(this.shapeRecord, EscherSpRecord.RECORD_ID);
    }

    public final int getShapeId()
    {
        EscherSpRecord sp = getSpRecord();
        return sp == null ? 0 : sp.getShapeId();
    }

    public final int getShapeType()
    {
        EscherSpRecord sp = getSpRecord();
        return sp == null ? 0 : sp.getOptions() >> 4;
    }

    public final void setShapeType(int type)
    {
        EscherSpRecord sp = getSpRecord();
        sp.setOptions((short) ((type << 4) | 2));
    }

    /**
     * @return the flags of the shape record
     */
    public final int getFlags()
    {
        EscherSpRecord sp = getSpRecord();
        return sp == null ? 0 : sp.getFlags();
    }

    public final boolean isFlipHorizontal()
    {
        return (getFlags() & EscherSpRecord.FLAG_FLIPHORIZ) != 0;
    }

    public final boolean isFlipVertical()
    {
        return (getFlags() & EscherSpRecord.FLAG_FLIPVERT) != 0;
    }

    /**
     * @return the rotation in degrees
     */
    public final int getRotation()
    {
        return getIntProperty((short) 4, 0) >> 16;
    }

    /**
     * @return the anchor of the shape, in points
     */
    public final Rect getAnchor()
    {
        EscherChildAnchorRecord child = (EscherChildAnchorRecord) getEscherChild(this.shapeRecord, EscherChildAnchorRecord.RECORD_ID);
        if (child != null)
            return new Rect(toPoints(child.getDx1()), toPoints(child.getDy1()), toPoints(child.getDx2()), toPoints(child.getDy2()));
        EscherClientAnchorRecord anchor = (EscherClientAnchorRecord) getEscherChild(this.shapeRecord, EscherClientAnchorRecord.RECORD_ID);
        if (anchor != null)
            return new Rect(toPoints(anchor.getCol1()), toPoints(anchor.getFlag()), toPoints(anchor.getDx1()), toPoints(anchor.getRow1()));
        return new Rect();
    }

    /**
     * Moves the shape to the rectangle, given in points.
     */
    public final void setRect(Rect rect)
    {
        EscherChildAnchorRecord child = (EscherChildAnchorRecord) getEscherChild(this.shapeRecord, EscherChildAnchorRecord.RECORD_ID);
        if (child != null)
        {
            child.setDx1(toMaster(rect.left));
            child.setDy1(toMaster(rect.top));
            child.setDx2(toMaster(rect.right));
            child.setDy2(toMaster(rect.bottom));
            return;
        }
        EscherClientAnchorRecord anchor = (EscherClientAnchorRecord) getEscherChild(this.shapeRecord, EscherClientAnchorRecord.RECORD_ID);
        if (anchor != null)
        {
            anchor.setFlag((short) toMaster(rect.top));
            anchor.setCol1((short) toMaster(rect.left));
            anchor.setDx1((short) toMaster(rect.right));
            anchor.setRow1((short) toMaster(rect.bottom));
        }
    }

    public final void setBounds(Rect rect)
    {
        setRect(rect);
    }

    private static int toPoints(int masterUnits)
    {
        return masterUnits * POINT_DPI / MASTER_DPI;
    }

    private static int toMaster(int points)
    {
        return points * MASTER_DPI / POINT_DPI;
    }

    public final Rect getRect()
    {
        return getAnchor();
    }

    public final RectF getBounds()
    {
        return new RectF(getAnchor());
    }

    public final Rect getShapeBounds()
    {
        return getAnchor();
    }

    public final RectF getShapeBoundsF()
    {
        return new RectF(getAnchor());
    }

    public final RectF getFrame()
    {
        return new RectF(getAnchor());
    }

    public final Rect getBoundsRect()
    {
        return getAnchor();
    }

    public final RectF getBoundingRect()
    {
        return new RectF(getAnchor());
    }

    public final void copyBoundsTo(Rect bounds)
    {
        bounds.set(getAnchor());
    }

    public final void fillBounds(Rect bounds)
    {
        bounds.set(getAnchor());
    }

    public final PptShape getParent()
    {
        return this.parent;
    }

    final void setParent(PptShape parent)
    {
        this.parent = parent;
    }

    /**
     * @return the sheet the shape is on
     */
    public final SlideDocument getDocument()
    {
        return this.sheet != null || this.parent == null ? this.sheet : this.parent.getDocument();
    }

    public void setHolder(SlideDocument sheet)
    {
        this.sheet = sheet;
    }

    /**
     * @return the id of the draw list layer that shows the shape: its shape id, so an editor can
     *         take the place of the layer
     */
    public final int getLayerIndex()
    {
        return getShapeId();
    }

    /**
     * @return the shape's fill, one object a shape as POI's Shape keeps it: its painters read the
     *         opacity that getForeColor leaves on it
     */
    public final FillProperties getFill()
    {
        if (this.fill == null)
        {
            this.fill = new FillProperties(this);
        }
        return this.fill;
    }

    public final FillProperties getFillInfo()
    {
        return getFill();
    }

    /**
     * Sets the fill colour, given as an Android colour; 0 leaves the shape unfilled.
     */
    public final void setFillColor(int color)
    {
        getFill().setFillColor(color);
    }

    /**
     * Resolves a stored colour: a colour scheme index is replaced by the scheme's colour. The
     * result keeps the stored channel order (red in the low byte) and has the given alpha.
     */
    public final int getColor(int rgb, int alpha)
    {
        if (rgb >= 0x8000000)
        {
            int index = rgb - 0x8000000;
            SlideDocument doc = getDocument();
            ColorSchemeAtom scheme = doc == null ? null : doc.getColorScheme();
            if (scheme != null && index >= 0 && index <= 7)
                rgb = scheme.getColor(index);
        }
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * @return the record of the shape's client data with the record type, or null
     */
    public final Record getRecord(long recordType)
    {
        EscherRecord data = getEscherChild(this.shapeRecord, EscherClientDataRecord.RECORD_ID);
        if (data == null)
            return null;
        // the client data holds presentation records after its 8-byte header
        byte[] bytes = data.serialize();
        Record[] records = Record.findChildRecords(bytes, 8, bytes.length - 8);
        for (int i = 0; records != null && i < records.length; i++)
        {
            if (records[i].getRecordType() == recordType)
                return records[i];
        }
        return null;
    }
}
