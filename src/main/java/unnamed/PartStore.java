/*
 * Keeps the relationship sets of a package keyed by the normalized absolute path of their rels
 * file. register builds a CachedRelsPart bound to this store and records it; find looks one up by
 * the same kind of key. Subclasses decide where part files live (toFile), how the store is filled
 * (scan) and how it is emptied (clear).
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public abstract class PartStore
{
    /**
     * Wrapped with Collections.synchronizedMap, so single put and get calls are synchronized.
     */
    protected Map entries = Collections.synchronizedMap( new HashMap() );
    protected String basePath;

    protected PartStore( String basePath )
    {
        this.basePath = basePath;
    }

    /**
     * Builds the set even when the file does not exist, passing existence as a flag, and replaces
     * any set recorded earlier under the same path.
     */
    public final RelationshipSet register( File relsFile )
    {
        try
        {
            // Keeps the XmlPullParserException handler below reachable for the compiler.
            if ( false )
            {
                throw ( XmlPullParserException )null;
            }
            CachedRelsPart relations = new CachedRelsPart( this, relsFile, relsFile.exists() );
            entries.put( PathUtils.normalize( relsFile.getAbsolutePath() ), relations );
            return relations;
        }
        catch ( IOException e )
        {
            throw new IoWrappedException( "Can't save stream, sdcard might be full", e );
        }
        catch ( XmlPullParserException e )
        {
            throw new CorruptDocumentException( "Invalid format", e );
        }
    }

    public final RelationshipSet find( String id )
    {
        // The argument is normalized as register normalizes its keys, so both must name the same
        // absolute rels path.
        return ( RelationshipSet )entries.get( PathUtils.normalize( id ) );
    }

    public abstract File toFile( String path );

    public abstract void scan();

    public abstract void clear();

    /** Lets go of the package the parts come from; stores that hold nothing open do nothing. */
    public void close()
    {
    }
}
