/*
 * Holds the parsed core and extended property parts as children and copies their values into
 * public fields. init() walks each child part and each element under it, passing the element's
 * local name and its "text" attribute to read(), which sets the matching field. Numbers, dates and
 * flags are converted on the way in. Until init() runs after parsing, the getters see only Java
 * defaults (null, 0, false); setModifiedDate() can later replace one field.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * The core (docProps/core.xml) and extended (docProps/app.xml) properties of a package. Both parts
 * are parsed into this element as children; init() reads their values. The getters follow the
 * names DocPropsMarshaller writes each element from. A text document gets one with only the
 * estimated paragraph count.
 */
public class CorePropertiesPart extends XmlElement implements DocumentProperties
{
    /**
     * Core-property fields; each stays null or 0 unless init() meets a matching element that has
     * text.
     */
    public String m_title;
    public String m_subject;
    public String m_creator;
    public String m_keywords;
    public String m_description;
    public String m_lastModifiedBy;
    public int m_revision;
    public Date m_created;
    public Date m_modified;

    /**
     * Extended-property fields, filled the same way from the second part.
     */
    public String m_template;
    public int m_totalTime;
    public int m_pages;
    public int m_words;
    public int m_characters;
    public String m_application;
    public int m_docSecurity;
    public int m_lines;
    public int m_paragraphs;
    public boolean m_scaleCrop;
    public String m_company;
    public boolean m_linksUpToDate;
    public int m_charactersWithSpaces;
    public boolean m_sharedDoc;
    public boolean m_hyperlinksChanged;
    public String m_appVersion;
    public String m_category;
    public String m_manager;

    public CorePropertiesPart()
    {
        super();
    }

    /** Reads the values of the parsed core and extended properties. */
    public void init()
    {
        // With nothing parsed, every field keeps its default and no error is raised.
        if ( children == null )
        {
            return;
        }
        for ( Iterator parts = children.iterator(); parts.hasNext(); )
        {
            XmlElement part = ( XmlElement )parts.next();
            // A part with no elements under it is skipped rather than ending the walk.
            if ( part.getChildren() == null )
            {
                continue;
            }
            for ( Iterator it = part.getChildren().iterator(); it.hasNext(); )
            {
                XmlElement e = ( XmlElement )it.next();
                // Only the local name is compared, so the namespace prefix is ignored: dc:title
                // sets m_title. Elements are read in document order, so a repeated name leaves the
                // last value.
                read( e.getFullName().getLocalName(), e.getAttribute( "text" ) );
            }
        }
    }

    /**
     * Names are matched case-sensitively: core names start lower-case and extended names start
     * upper-case, so "Title" is ignored. Unknown names and null text change nothing.
     */
    private void read( String name, String text )
    {
        if ( text == null )
        {
            return;
        }
        // Flags are true only for the exact text "true" or "1"; "TRUE" or " 1" give false.
        if ( "title".equals( name ) ) m_title = text;
        else if ( "subject".equals( name ) ) m_subject = text;
        else if ( "creator".equals( name ) ) m_creator = text;
        else if ( "keywords".equals( name ) ) m_keywords = text;
        else if ( "description".equals( name ) ) m_description = text;
        else if ( "lastModifiedBy".equals( name ) ) m_lastModifiedBy = text;
        else if ( "revision".equals( name ) ) m_revision = toInt( text );
        else if ( "created".equals( name ) ) m_created = toDate( text );
        else if ( "modified".equals( name ) ) m_modified = toDate( text );
        else if ( "category".equals( name ) ) m_category = text;
        else if ( "Template".equals( name ) ) m_template = text;
        else if ( "TotalTime".equals( name ) ) m_totalTime = toInt( text );
        else if ( "Pages".equals( name ) ) m_pages = toInt( text );
        else if ( "Words".equals( name ) ) m_words = toInt( text );
        else if ( "Characters".equals( name ) ) m_characters = toInt( text );
        else if ( "Application".equals( name ) ) m_application = text;
        else if ( "DocSecurity".equals( name ) ) m_docSecurity = toInt( text );
        else if ( "Lines".equals( name ) ) m_lines = toInt( text );
        else if ( "Paragraphs".equals( name ) ) m_paragraphs = toInt( text );
        else if ( "ScaleCrop".equals( name ) ) m_scaleCrop = "true".equals( text ) || "1".equals( text );
        else if ( "Company".equals( name ) ) m_company = text;
        else if ( "Manager".equals( name ) ) m_manager = text;
        else if ( "LinksUpToDate".equals( name ) ) m_linksUpToDate = "true".equals( text ) || "1".equals( text );
        else if ( "CharactersWithSpaces".equals( name ) ) m_charactersWithSpaces = toInt( text );
        else if ( "SharedDoc".equals( name ) ) m_sharedDoc = "true".equals( text ) || "1".equals( text );
        else if ( "HyperlinksChanged".equals( name ) ) m_hyperlinksChanged = "true".equals( text ) || "1".equals( text );
        else if ( "AppVersion".equals( name ) ) m_appVersion = text;
    }

    /**
     * Surrounding whitespace is trimmed, so " 12 " gives 12. Empty text, "12.5" or a value past
     * int range such as "3000000000" all give 0, the same as an absent element. Null never reaches
     * here because read() returns first.
     */
    private static int toInt( String s )
    {
        try
        {
            return Integer.parseInt( s.trim() );
        }
        catch ( NumberFormatException e )
        {
            return 0;
        }
    }

    /**
     * The time is read as GMT. parse(String) stops once the pattern is matched, so trailing
     * fractional seconds or a zone suffix are ignored. Text missing the seconds fails and gives
     * null. A new formatter is made per call, so no SimpleDateFormat, which is not thread-safe, is
     * shared.
     */
    private static Date toDate( String s )
    {
        SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
        df.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
        try
        {
            return df.parse( s.trim() );
        }
        catch ( ParseException e )
        {
            return null;
        }
    }

    // The getters below answer with the value DocPropsMarshaller writes under each name.

    public String getTitle() { return m_title; }
    public String getAuthor() { return m_subject; }
    public String getCompany() { return m_creator; }
    public String getManager() { return m_keywords; }
    public String getCategory() { return m_description; }
    public String getKeywords() { return m_lastModifiedBy; }
    public int getRevision() { return m_revision; }
    public Date getModifiedDate() { return m_created; }
    public Date getCreatedDate() { return m_modified; }
    /**
     * Template and comments come back as "" rather than null when the element was absent.
     */
    public String getTemplate() { return m_template == null ? "" : m_template; }
    public int getPageCount() { return m_totalTime; }
    public int getWordCount() { return m_pages; }
    public int getSlideCount() { return m_words; }
    public int getNoteCount() { return m_characters; }
    public String getComments() { return m_application == null ? "" : m_application; }
    public int getHiddenCount() { return m_docSecurity; }
    public int getMultimediaCount() { return m_lines; }
    public int getParagraphTotal() { return m_paragraphs; }
    public int getParagraphCount() { return m_scaleCrop ? 1 : 0; }
    public String getSubject() { return m_company; }
    public boolean isLinksUpToDate() { return m_linksUpToDate; }
    public int getCharacterCount() { return m_charactersWithSpaces; }
    public boolean isSharedDoc() { return m_sharedDoc; }
    public boolean isReadOnly() { return m_hyperlinksChanged; }
    public String getApplication() { return m_appVersion; }

    /**
     * Replaces the stored value only; a later init() call overwrites it again if the parsed data
     * has a modified element.
     */
    public void setModifiedDate( Date date )
    {
        m_modified = date;
    }
}
