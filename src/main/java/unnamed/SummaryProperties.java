/*
 * Adapts POI's summary and document-summary objects to DocumentProperties; either may be null.
 * Most getters check their one source for null and then read one field. Missing text answers null,
 * except comments and template, which answer an empty string; counts answer 0 and flags false. The
 * last-save date is copied at construction into a field that setModifiedDate can overwrite, and
 * the revision is parsed from text.
 */
package unnamed;

import java.util.Date;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.SummaryInformation;

/**
 * The properties of a .doc file, read from its summary information streams through POI's HPSF.
 * A missing stream answers empty values.
 */
public final class SummaryProperties implements DocumentProperties
{
    private final SummaryInformation si;
    private final DocumentSummaryInformation dsi;
    /**
     * Starts as the stream's last-save time and is then independent of it, so a later
     * setModifiedDate wins.
     */
    private Date modified;

    public SummaryProperties( SummaryInformation si, DocumentSummaryInformation dsi )
    {
        this.si = si;
        this.dsi = dsi;
        this.modified = si != null ? si.getLastSaveDateTime() : null;
    }

    public String getTitle() { return si != null ? si.getTitle() : null; }
    // Author, subject and company answer under the names CorePropertiesPart (and so the properties
    // dialog and DocPropsMarshaller) use for them: the author as getCompany, the subject as
    // getAuthor, the company as getSubject.
    public String getSubject() { return dsi != null ? dsi.getCompany() : null; }
    public String getAuthor() { return si != null ? si.getSubject() : null; }
    public String getKeywords() { return si != null ? si.getKeywords() : null; }
    /**
     * Comments and template fall back to "" rather than null, both when the summary is absent and
     * when the field is unset.
     */
    public String getComments() { return si != null && si.getComments() != null ? si.getComments() : ""; }
    public String getTemplate() { return si != null && si.getTemplate() != null ? si.getTemplate() : ""; }
    public String getApplication() { return si != null ? si.getApplicationName() : null; }
    public Date getCreatedDate() { return si != null ? si.getCreateDateTime() : null; }
    public Date getModifiedDate() { return modified; }
    public void setModifiedDate( Date date ) { modified = date; }
    public int getPageCount() { return si != null ? si.getPageCount() : 0; }
    public int getWordCount() { return si != null ? si.getWordCount() : 0; }
    public int getCharacterCount() { return si != null ? si.getCharCount() : 0; }
    /**
     * True only when the summary exists and bit value 4 of its security field is set: a field of 4
     * or 5 gives true, 2 gives false.
     */
    public boolean isReadOnly() { return si != null && ( si.getSecurity() & 4 ) != 0; }
    public int getRevision()
    {
        try
        {
            // The revision is stored as text: " 12 " trims to 12, while a missing value or a
            // non-numeric one such as "1.2" gives 0 through the catch below.
            return si != null && si.getRevNumber() != null ? Integer.parseInt( si.getRevNumber().trim() ) : 0;
        }
        catch ( NumberFormatException e )
        {
            return 0;
        }
    }
    public String getCategory() { return dsi != null ? dsi.getCategory() : null; }
    public String getManager() { return dsi != null ? dsi.getManager() : null; }
    /**
     * Answers the summary's author under the name mapping noted above.
     */
    public String getCompany() { return si != null ? si.getAuthor() : null; }
    /**
     * Both paragraph getters return the same document-summary count.
     */
    public int getParagraphTotal() { return dsi != null ? dsi.getParCount() : 0; }
    public int getParagraphCount() { return dsi != null ? dsi.getParCount() : 0; }
    public int getSlideCount() { return dsi != null ? dsi.getSlideCount() : 0; }
    public int getNoteCount() { return dsi != null ? dsi.getNoteCount() : 0; }
    public int getHiddenCount() { return dsi != null ? dsi.getHiddenCount() : 0; }
    public int getMultimediaCount() { return dsi != null ? dsi.getMMClipCount() : 0; }
    /**
     * Constant false, independent of both sources.
     */
    public boolean isSharedDoc() { return false; }
    public boolean isLinksUpToDate() { return false; }
}
