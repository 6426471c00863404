/*
 * Parses [Content_Types].xml into a list of Override and Default entries and lets callers add
 * entries to that list. The constructor registers a ContentTypesParser for each of the two element
 * names, then parses the file; addOverride appends without checks, while addDefault first looks
 * for an existing binding of the extension. The no-argument constructor leaves parts null, so both
 * add methods need the parsing constructor.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class ContentTypesPart extends XmlPartParser
{
    public String packagePath;

    /**
     * Entries returned by parseChildren, later grown by addOverride and addDefault.
     */
    public List parts;

    public ContentTypesPart()
    {
    }

    public ContentTypesPart( String packagePath, File fileInZip ) throws FileNotFoundException
    {
        this.packagePath = packagePath;
        addHandler( new ContentTypesParser( new XmlFullName(
                "http://schemas.openxmlformats.org/package/2006/content-types", "Override" ) ) );
        addHandler( new ContentTypesParser( new XmlFullName(
                "http://schemas.openxmlformats.org/package/2006/content-types", "Default" ) ) );
        FileInputStream in = new FileInputStream( fileInZip );
        try
        {
            parts = parseChildren( in );
        }
        finally
        {
            // A failure to close is ignored so it does not replace the parse result or an
            // exception thrown by the parse.
            try
            {
                in.close();
            }
            catch ( IOException e )
            {
            }
        }

    }

    public final void addOverride( String partName, String contentType )
    {
        parts.add( new OverrideContentType( partName, contentType ) );
    }

    /**
     * Returns false when the extension is already bound to the same type, throws when it is bound
     * to another type, else appends and returns true; e.g. adding "xml" twice with one type gives
     * true, then false.
     */
    public final boolean addDefault( String extension, String contentType )
    {
        for ( Iterator it = parts.iterator(); it.hasNext(); )
        {
            Object curObj = it.next();
            // Override entries are skipped; only Default entries can bind an extension.
            if ( !( curObj instanceof DefaultContentType  
                    )
                )
                continue;
            DefaultContentType defContenType = ( DefaultContentType )curObj;
            // String.equals, so "XML" and "xml" count as different extensions.
            if ( extension.equals( defContenType.m_extension ) )
            {
                if ( contentType.equals( defContenType.m_contentType ) )
                {
                    return false;
                }
                throw new IllegalStateException( "Extension " + extension + " already bound to "
                        + defContenType.m_contentType );
            }
        }

        DefaultContentType newPart = new DefaultContentType( extension, contentType );
        parts.add( newPart );
        return true;
    }

}
