package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;

import org.apache.poi.hslf.usermodel.PictureData;

/**
 * A picture of a binary presentation: one entry of the picture stream, or a picture file placed
 * on a slide. Its image bytes come from POI's PictureData, or from source for a placed file.
 */
public final class PictureRecord implements ImageSource
{
    /** Picture types, as POI numbers them. */
    private static final int EMF = 2;
    private static final int WMF = 3;
    private static final int PICT = 4;

    private PictureData data;
    public int type;
    public int blipId;
    public boolean written;
    /** Offset of the entry in the picture stream. */
    public int offset;
    public int size;
    public int dataSize;
    public int recordSize;
    public byte[] fileBytes;
    public String mimeType;
    public int width;
    public int height;
    /** The file of a picture placed on a slide. */
    public InputStreamSource source;

    private PictureRecord(int type)
    {
        this.type = type;
    }

    PictureRecord(PictureData data)
    {
        this.data = data;
        this.type = data.getType();
        this.offset = data.getOffset();
        this.size = data.getSize();
        this.dataSize = data.getSize();
        this.written = true;
    }

    /**
     * @param type the picture type
     * @param written whether the picture is stored in the file already
     */
    public static PictureRecord create(int type, boolean written)
    {
        PictureRecord record = new PictureRecord(type);
        record.written = written;
        return record;
    }

    public static byte[] readFileBytes(File file) throws IOException
    {
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try
        {
            int n = 0;
            while (n < bytes.length)
            {
                int read = in.read(bytes, n, bytes.length - n);
                if (read < 0)
                    break;
                n += read;
            }
        }
        finally
        {
            in.close();
        }
        return bytes;
    }

    /**
     * Compresses length bytes of data from offset, the way metafiles are stored in the picture
     * stream.
     */
    public static byte[] encode(byte[] data, int offset, int length) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(out);
        deflater.write(data, offset, length);
        deflater.close();
        return out.toByteArray();
    }

    public final void setOffset(int offset)
    {
        this.offset = offset;
        if (this.data != null)
            this.data.setOffset(offset);
    }

    @Override
    public final InputStream openStream() throws IOException
    {
        if (this.data != null)
            return new ByteArrayInputStream(this.data.getData());
        return this.source.openStream();
    }

    @Override
    public final String getCacheKey()
    {
        return "ppt-picture-" + System.identityHashCode(this);
    }

    @Override
    public final boolean isBitmapSource()
    {
        return this.type != EMF && this.type != WMF && this.type != PICT;
    }
}
