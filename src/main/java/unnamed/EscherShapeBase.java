package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A shape of one of the preset shape types, which can hold text.
 */
public class EscherShapeBase extends HeaderFooterText
{
    protected EscherShapeBase(EscherContainerRecord shapeRecord, PptShape parent)
    {
        super(shapeRecord, parent);
    }
}
