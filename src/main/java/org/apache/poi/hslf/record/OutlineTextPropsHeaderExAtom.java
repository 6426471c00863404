package org.apache.poi.hslf.record;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.util.LittleEndian;

/**
 * The header of a run of PowerPoint 2000 outline numbering (record 0x0FAF): the slide and the text
 * type the following StyleTextProp9Atom belongs to. POI reads it as an unknown record; this reads
 * its contents.
 */
public final class OutlineTextPropsHeaderExAtom
{
    public static final long RECORD_TYPE = 0x0FAF;

    private final int slideId;
    private final int textType;

    private OutlineTextPropsHeaderExAtom(int slideId, int textType)
    {
        this.slideId = slideId;
        this.textType = textType;
    }

    /**
     * @return the header held by the record, read from its bytes
     */
    public static OutlineTextPropsHeaderExAtom of(Record record)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            record.writeOut(out);
        }
        catch (IOException e)
        {
            return new OutlineTextPropsHeaderExAtom(0, -1);
        }
        byte[] bytes = out.toByteArray();
        int slideId = bytes.length >= 12 ? LittleEndian.getInt(bytes, 8) : 0;
        int textType = bytes.length >= 16 ? LittleEndian.getInt(bytes, 12) : -1;
        return new OutlineTextPropsHeaderExAtom(slideId, textType);
    }

    public int getSlideId()
    {
        return this.slideId;
    }

    public int getTextType()
    {
        return this.textType;
    }
}
