/*
 * Reads the summary information stream of a compound document and answers it through the
 * DocumentProperties interface. The constructor lets the ContainerReader superclass read the
 * property set, wraps it in POI's SummaryInformation and hands that to a SummaryProperties with no
 * document summary. Every getter and the one setter then delegate to that single
 * SummaryProperties. Category, manager, subject and the paragraph, slide, note, hidden and
 * multimedia counts therefore answer null or 0. The modified date is the only value that can
 * change after construction.
 */
package unnamed;

import java.util.Date;

import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hpsf.UnexpectedPropertySetTypeException;

/**
 * The summary information of a compound document (title, author, dates, counts), read with POI's
 * HPSF. The document summary information is not part of this stream, so its values are empty.
 */
public final class SummaryInformationReader extends ContainerReader implements DocumentProperties
{
    /**
     * Built once in the constructor and never replaced; setModifiedDate changes only the date it
     * stores, not the property set.
     */
    private final SummaryProperties properties;

    public SummaryInformationReader(ContainerReader reader) throws UnsupportedFormatException
    {
        super(reader);
        try
        {
            // this.propertySet is filled by the superclass constructor, so this must follow
            // super(reader); POI's SummaryInformation constructor throws
            // UnexpectedPropertySetTypeException for a property set of another type.
            this.properties = new SummaryProperties(new SummaryInformation(this.propertySet), null);
        }
        catch (UnexpectedPropertySetTypeException e)
        {
            // Rewrapped so callers get the format exception, with the POI exception kept as its
            // cause.
            throw new UnsupportedFormatException("Not the summary information", e);
        }
    }

    public final String getCategory()
    {
        // Read from the document summary, which this reader never supplies, so it answers null.
        return this.properties.getCategory();
    }

    public final int getWordCount()
    {
        return this.properties.getWordCount();
    }

    public final int getMultimediaCount()
    {
        return this.properties.getMultimediaCount();
    }

    public final Date getModifiedDate()
    {
        return this.properties.getModifiedDate();
    }

    public final int getSlideCount()
    {
        return this.properties.getSlideCount();
    }

    public final boolean isSharedDoc()
    {
        // False whatever the stream holds, as is isLinksUpToDate.
        return this.properties.isSharedDoc();
    }

    public final String getSubject()
    {
        // Under SummaryProperties' name mapping this reads the document summary's company, so here
        // it answers null.
        return this.properties.getSubject();
    }

    public final String getApplication()
    {
        return this.properties.getApplication();
    }

    public final String getKeywords()
    {
        return this.properties.getKeywords();
    }

    public final int getNoteCount()
    {
        return this.properties.getNoteCount();
    }

    public final int getHiddenCount()
    {
        return this.properties.getHiddenCount();
    }

    public final String getCompany()
    {
        // Under the same mapping this answers the summary's author field.
        return this.properties.getCompany();
    }

    public final String getTemplate()
    {
        return this.properties.getTemplate();
    }

    public final int getPageCount()
    {
        return this.properties.getPageCount();
    }

    public final String getManager()
    {
        return this.properties.getManager();
    }

    public final int getParagraphTotal()
    {
        return this.properties.getParagraphTotal();
    }

    public final int getRevision()
    {
        return this.properties.getRevision();
    }

    public final int getCharacterCount()
    {
        return this.properties.getCharacterCount();
    }

    public final int getParagraphCount()
    {
        // Both paragraph getters read the same document-summary count, so both answer 0 here.
        return this.properties.getParagraphCount();
    }

    public final String getComments()
    {
        return this.properties.getComments();
    }

    public final Date getCreatedDate()
    {
        return this.properties.getCreatedDate();
    }

    public final String getTitle()
    {
        return this.properties.getTitle();
    }

    public final boolean isReadOnly()
    {
        return this.properties.isReadOnly();
    }

    public final boolean isLinksUpToDate()
    {
        return this.properties.isLinksUpToDate();
    }

    public final String getAuthor()
    {
        // Answers the summary's subject field, following the mapping SummaryProperties uses.
        return this.properties.getAuthor();
    }

    public final void setModifiedDate(Date date)
    {
        // Only the in-memory value changes; later getModifiedDate calls return it, and the stream
        // is left as read.
        this.properties.setModifiedDate(date);
    }
}
