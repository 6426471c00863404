package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherSpRecord;

/**
 * A picture on a slide. Property 260 holds the 1-based index of its entry in the document's blip
 * store; the entry's offset finds the picture in the picture stream.
 */
public final class PptPictureShape extends EscherSimpleShape
{
    private static final short PICTURE_INDEX = 260;
    private static final int PICTURE_FRAME = 75;

    /**
     * A new picture shape for the blip store entry with the 1-based index.
     */
    public PptPictureShape(int pictureIndex)
    {
        super(null, null);
        this.shapeRecord = buildShapeRecord(false);
        setShapeType(PICTURE_FRAME);
        EscherSpRecord sp = this.shapeRecord.getChildById(EscherSpRecord.RECORD_ID);
        sp.setFlags(sp.getFlags() | EscherSpRecord.FLAG_HASSHAPETYPE);
        EscherOptRecord opt = getOptRecord();
        setEscherProperty(opt, (short) 127, 0x800080);
        setEscherProperty(opt, (short) (0x4000 | PICTURE_INDEX), pictureIndex);
    }

    PptPictureShape(EscherContainerRecord shapeRecord, PptShape parent)
    {
        super(shapeRecord, parent);
    }

    public final int getPictureIndex()
    {
        return getIntProperty(PICTURE_INDEX, 0);
    }

    /**
     * @return the blip store entry of the picture, or null
     */
    public final EscherBSERecord getPlaceholderBounds()
    {
        SlideDocument doc = getDocument();
        if (doc == null)
            return null;
        EscherContainerRecord store = (EscherContainerRecord) getEscherChild(doc.context.slideShow.getPPDrawingGroup().getDggContainer(), EscherContainerRecord.BSTORE_CONTAINER);
        List entries = store == null ? null : store.getChildRecords();
        int index = getPictureIndex();
        if (entries == null || index <= 0 || index > entries.size())
            return null;
        return (EscherBSERecord) entries.get(index - 1);
    }

    /**
     * @return the picture of the shape, or null
     */
    public final PictureRecord getSlotItem()
    {
        EscherBSERecord entry = getPlaceholderBounds();
        if (entry == null)
            return null;
        PictureRecord[] pictures = getDocument().context.slideShow.pictures;
        for (int i = 0; i < pictures.length; i++)
        {
            if (pictures[i].offset == entry.getOffset())
                return pictures[i];
        }
        return null;
    }

    /**
     * Counts the shape again as a user of its blip store entry, when it comes back on a slide.
     */
    public final void restoreBounds(EscherBSERecord entry, PictureRecord picture)
    {
        if (entry != null)
            entry.setRef(entry.getRef() + 1);
    }

    /**
     * Stops counting the shape as a user of its blip store entry, when it leaves its slide.
     */
    public final void clearBounds(EscherBSERecord entry)
    {
        if (entry != null && entry.getRef() > 0)
            entry.setRef(entry.getRef() - 1);
    }

    /**
     * @return the picture scaled for the given size, or null while it is being loaded
     */
    public final Drawable getDrawable(int width, int height)
    {
        PictureRecord picture = getSlotItem();
        return picture == null ? null : ImageLoader.loadDrawable(picture, width, height);
    }
}
