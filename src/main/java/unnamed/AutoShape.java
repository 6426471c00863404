package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherSpRecord;

/**
 * A preset shape with text. A new one is made with an empty shape record, for a shape inserted on
 * a slide.
 */
public final class AutoShape extends EscherShapeBase
{
    public AutoShape()
    {
        super(null, null);
        this.shapeRecord = buildShapeRecord(false);
        this.poiShape = (org.apache.poi.hslf.model.TextShape) org.apache.poi.hslf.model.ShapeFactory.createShape(this.shapeRecord, null);
    }

    AutoShape(EscherContainerRecord shapeRecord, PptShape parent)
    {
        super(shapeRecord, parent);
    }

    /**
     * Gives the shape the look of a new shape: a filled shape with a thin dark outline.
     */
    public final void applyDefaultStyle()
    {
        EscherOptRecord opt = getOptRecord();
        setEscherProperty(opt, (short) 447, 0x100010);
        setEscherProperty(opt, (short) 448, 0);
        setEscherProperty(opt, (short) 511, 0x80008);
        EscherSpRecord sp = getSpContainer().getChildById(EscherSpRecord.RECORD_ID);
        sp.setFlags(sp.getFlags() | EscherSpRecord.FLAG_HASSHAPETYPE);
    }
}
