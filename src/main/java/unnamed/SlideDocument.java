package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.hslf.model.Sheet;
import org.apache.poi.hslf.record.ColorSchemeAtom;
import org.apache.poi.hslf.record.OEPlaceholderAtom;
import org.apache.poi.hslf.record.PPDrawing;
import org.apache.poi.hslf.record.SheetContainer;

/**
 * A sheet of a binary presentation (a slide, a master or notes) over POI's sheet: its shapes, read
 * from its drawing, and its background.
 */
public abstract class SlideDocument
{
    /** POI's sheet. */
    public final Sheet sheet;
    public DocumentContext context;
    public final SheetContainer recordContainer;
    /** The slide identifier of the sheet. */
    public int slideId;
    /** Set while a master's date field is left for the footer to fill. */
    public boolean placeholderHidden;
    /** The shapes as last read; null makes getShapes read them again. */
    public PptShape[] cachedDrawing;
    /** The text bodies whose records were rewritten after an edit. */
    public final List content = new ArrayList();

    protected SlideDocument(Sheet sheet, DocumentContext context)
    {
        this.sheet = sheet;
        this.context = context;
        this.recordContainer = sheet.getSheetContainer();
        this.slideId = sheet._getSheetNumber();
    }

    /**
     * @return the master of the sheet, or null for a sheet without one
     */
    public abstract MasterSheet getMaster();

    private EscherContainerRecord getDrawingContainer()
    {
        PPDrawing drawing = this.recordContainer.getPPDrawing();
        EscherRecord[] records = drawing == null ? null : drawing.getEscherRecords();
        return records == null || records.length == 0 ? null : (EscherContainerRecord) records[0];
    }

    private EscherContainerRecord getGroupContainer()
    {
        return (EscherContainerRecord) PptShape.getEscherChild(getDrawingContainer(), EscherContainerRecord.SPGR_CONTAINER);
    }

    /**
     * @return the shapes of the sheet, in drawing order
     */
    public final synchronized PptShape[] getShapes()
    {
        if (this.cachedDrawing == null)
        {
            ArrayList shapes = new ArrayList();
            EscherContainerRecord group = getGroupContainer();
            if (group != null)
            {
                List containers = group.getChildContainers();
                // the first container describes the sheet's group itself
                for (int i = 1; i < containers.size(); i++)
                {
                    PptShape shape = ShapeFactory.createShape((EscherContainerRecord) containers.get(i), null, this);
                    if (shape != null)
                    {
                        shape.index = shapes.size();
                        shapes.add(shape);
                    }
                }
            }
            this.cachedDrawing = (PptShape[]) shapes.toArray(new PptShape[shapes.size()]);
        }
        return this.cachedDrawing;
    }

    /**
     * @return the background shape of the sheet
     */
    public final ContainerShapeProperties getBackground()
    {
        EscherContainerRecord background = (EscherContainerRecord) PptShape.getEscherChild(getDrawingContainer(), EscherContainerRecord.SP_CONTAINER);
        ContainerShapeProperties shape = new ContainerShapeProperties(background != null ? background : new EscherContainerRecord());
        shape.setHolder(this);
        return shape;
    }

    public final ColorSchemeAtom getColorScheme()
    {
        return this.sheet.getColorScheme();
    }

    /**
     * @return the text shape that is the placeholder of the type, or null
     */
    public final HeaderFooterText getPlaceholder(int type)
    {
        PptShape[] shapes = getShapes();
        for (int i = 0; i < shapes.length; i++)
        {
            if (shapes[i] instanceof HeaderFooterText)
            {
                OEPlaceholderAtom atom = ((HeaderFooterText) shapes[i]).getPlaceholder();
                if (atom != null && atom.getPlaceholderId() == type)
                    return (HeaderFooterText) shapes[i];
            }
        }
        return null;
    }

    /**
     * Puts a shape on the sheet, with a new shape id.
     *
     * @return the shape
     */
    public final synchronized PptShape insertShape(PptShape shape)
    {
        EscherContainerRecord group = getGroupContainer();
        group.addChildRecord(shape.getSpContainer());
        org.apache.poi.ddf.EscherSpRecord sp = shape.getSpContainer().getChildById(org.apache.poi.ddf.EscherSpRecord.RECORD_ID);
        if (sp != null)
            sp.setShapeId(this.sheet.allocateShapeId());
        shape.setHolder(this);
        this.cachedDrawing = null;
        return shape;
    }

    public final void addShape(PptShape shape)
    {
        insertShape(shape);
    }

    /**
     * Takes a shape off the sheet.
     */
    public final synchronized void removeShape(PptShape shape)
    {
        EscherContainerRecord group = getGroupContainer();
        if (group != null)
            group.removeChildRecord(shape.getSpContainer());
        this.cachedDrawing = null;
    }

    /**
     * Takes a picture off the sheet; its blip store entry loses a user.
     */
    public final void removePlaceholder(PptPictureShape shape)
    {
        shape.clearBounds(shape.getPlaceholderBounds());
        removeShape(shape);
    }
}
