package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hslf.HSLFSlideShow;
import org.apache.poi.hslf.record.CurrentUserAtom;
import org.apache.poi.hslf.record.Document;
import org.apache.poi.hslf.record.Environment;
import org.apache.poi.hslf.record.PPDrawingGroup;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.SlideListWithText;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * The binary .ppt file: the compound file and its streams, read in stages by PptDocument
 * (initialize, then the current user atom and the document bytes, then readDocument and the
 * summary). The records themselves are built by POI's HSLFSlideShow.
 */
public final class SlideShowFile implements DocumentHolder
{
    private final ByteBuffer buffer;
    private final ProgressTracker progressTracker;
    private final FileStorageWrapper storage;
    private POIFSFileSystem compoundFile;
    private HSLFSlideShow slideShow;

    /** The "Current User" stream, or null when the file has none. */
    public DocumentEntry currentUserEntry;
    /** The "PowerPoint Document" stream, or null when the file has none. */
    public DocumentEntry documentEntry;
    /** The summary information stream, or null when the file has none. */
    public DocumentEntry summaryEntry;
    public CurrentUserAtom currentUserAtom;
    /** The bytes of the document stream, kept only while the document is read. */
    public byte[] documentBytes;
    public SummaryInformation summary;
    /** The pictures of the file, in the order of its picture stream. */
    public PictureRecord[] pictures = new PictureRecord[0];

    public SlideShowFile(ByteBuffer buffer, ProgressTracker progressTracker, FileStorageWrapper storage)
    {
        this.buffer = buffer;
        this.progressTracker = progressTracker;
        this.storage = storage;
    }

    /**
     * Opens the compound file and looks up its streams. A file that is not a compound file throws
     * an IOException.
     */
    public final void initialize() throws IOException
    {
        if (this.storage != null && this.storage.stream != null)
        {
            this.compoundFile = new POIFSFileSystem(this.storage.stream);
        }
        else
        {
            ByteBuffer data = this.buffer.duplicate();
            data.rewind();
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            this.compoundFile = new POIFSFileSystem(new ByteArrayInputStream(bytes));
        }
        this.currentUserEntry = findEntry("Current User");
        this.documentEntry = findEntry("PowerPoint Document");
        this.summaryEntry = findEntry(SummaryInformation.DEFAULT_STREAM_NAME);
    }

    private DocumentEntry findEntry(String name)
    {
        try
        {
            return (DocumentEntry) this.compoundFile.getRoot().getEntry(name);
        }
        catch (FileNotFoundException e)
        {
            return null;
        }
    }

    /**
     * Builds the records of the document. POI reads the streams again from the compound file; a
     * document without a "PowerPoint Document" stream is not a presentation.
     */
    public final void readDocument() throws IOException
    {
        if (this.documentEntry == null)
            throw new DocumentLoadException("No PowerPoint Document stream");
        this.slideShow = new HSLFSlideShow(this.compoundFile);
        org.apache.poi.hslf.usermodel.PictureData[] data = this.slideShow.getPictures();
        this.pictures = new PictureRecord[data.length];
        for (int i = 0; i < data.length; i++)
            this.pictures[i] = new PictureRecord(data[i]);
    }

    /**
     * Reads the summary information stream.
     */
    public final void readEntry(DocumentEntry entry) throws IOException
    {
        InputStream in = new DocumentInputStream(entry);
        try
        {
            PropertySet set = PropertySetFactory.create(in);
            if (set instanceof SummaryInformation)
                this.summary = (SummaryInformation) set;
        }
        catch (Exception e)
        {
            // a summary that cannot be read leaves the properties empty
            this.summary = null;
        }
        finally
        {
            in.close();
        }
    }

    /**
     * @return the document's summary and document summary information
     */
    @Override
    public final DocumentProperties getSummaryInformation()
    {
        return new SummaryProperties(this.slideShow.getSummaryInformation(), this.slideShow.getDocumentSummaryInformation());
    }

    public final POIFSFileSystem getCompoundFile()
    {
        return this.compoundFile;
    }

    /**
     * @return POI's slide show over the records, or null before readDocument
     */
    public final HSLFSlideShow getSlideShow()
    {
        return this.slideShow;
    }

    public final Document getDocumentRecord()
    {
        Record[] records = this.slideShow.getRecords();
        for (int i = records.length - 1; i >= 0; i--)
        {
            if (records[i] instanceof Document)
                return (Document) records[i];
        }
        return null;
    }

    public final PPDrawingGroup getPPDrawingGroup()
    {
        return getDocumentRecord().getPPDrawingGroup();
    }

    public final Environment getEnvironment()
    {
        return getDocumentRecord().getEnvironment();
    }

    public final SlideListWithText getSlideSlideListWithText()
    {
        return getDocumentRecord().getSlideSlideListWithText();
    }

    public final void write(OutputStream out) throws IOException
    {
        this.slideShow.write(out);
    }
}
