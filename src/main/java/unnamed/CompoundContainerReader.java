/*
 * Reads the document summary information from a property set that another ContainerReader has
 * already read. It shares that reader's property set instead of reading the stream again.
 */
package unnamed;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.UnexpectedPropertySetTypeException;

/**
 * The document summary information of a compound document (company, manager, counts).
 */
public final class CompoundContainerReader extends ContainerReader
{
    public final DocumentSummaryInformation information;

    public CompoundContainerReader(ContainerReader reader) throws UnsupportedFormatException
    {
        super(reader);
        try
        {
            // POI rejects a property set of another kind here. That becomes
            // UnsupportedFormatException, and isCompoundContainer tells beforehand whether it will
            // happen.
            this.information = new DocumentSummaryInformation(this.propertySet);
        }
        catch (UnexpectedPropertySetTypeException e)
        {
            throw new UnsupportedFormatException("Not the document summary information", e);
        }
    }
}
