package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hpsf.MarkUnsupportedException;
import org.apache.poi.hpsf.NoPropertySetStreamException;
import org.apache.poi.hpsf.PropertySet;

/**
 * A property set stream of a compound document (summary or document summary information), read
 * with POI's HPSF.
 */
public class ContainerReader
{
    protected final PropertySet propertySet;

    public ContainerReader(InputStream stream) throws IOException, MalformedSummaryException, CorruptDataException
    {
        try
        {
            this.propertySet = new PropertySet(stream);
        }
        catch (NoPropertySetStreamException e)
        {
            throw new MalformedSummaryException("Not a property set stream", e);
        }
        catch (MarkUnsupportedException e)
        {
            throw new CorruptDataException("The property set stream can't be read", e);
        }
    }

    protected ContainerReader(ContainerReader reader)
    {
        this.propertySet = reader.propertySet;
    }

    public final boolean isSummaryInformation()
    {
        return this.propertySet.isSummaryInformation();
    }

    /**
     * @return whether the stream is the document summary information
     */
    public final boolean isCompoundContainer()
    {
        return this.propertySet.isDocumentSummaryInformation();
    }
}
