/*
 * Represents one part of an unpacked package on disk: a file or directory path plus the
 * relationship set read from its matching _rels file. The path constructor reads the relationships
 * eagerly when that file exists, and getRelationships loads them on demand otherwise. Lookups by
 * relation type or id walk the relationship items in order and stop at the first match. openStream
 * prefers content registered for the path in ContentStreamRegistry over the file itself. equals
 * and hashCode use only the path, so it must be non-null for them.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Class {@link OpcPart} encapsulates a part of package and includes:
 * <ul>
 * <li>access to actual contents of this part.</li>
 * <li>access to list of this part relationships.</li>
 * </ul>
 */
public class OpcPart implements InputStreamSource
{

    /**
     * Null until a rels file is found; the lookup methods treat null as having no relationships.
     */
    protected RelationshipSet relationships;

    protected String path;

    /**
     * Stays null for parts made with the no-argument constructor.
     */
    private File file;

    public OpcPart()
    {
        super();
    }

    public OpcPart( String resolvedPath )
    {
        try
        {
            // Keeps the XmlPullParserException handler below reachable for the compiler.
            if ( false )
            {
                throw ( XmlPullParserException )null;
            }
            this.path = resolvedPath;
            file = new File( resolvedPath );
            File relsFile;
            // A directory "d" uses "d/_rels/.rels"; a file "d/x.xml" uses "d/_rels/x.xml.rels".
            if ( file.isDirectory() )
            {
                relsFile = new File( file.getPath(), "/_rels/.rels" );
            }
            else
            {
                relsFile = new File( file.getParent(), "/_rels/" + file.getName() + ".rels" );
            }
            // Without a rels file, relationships stays null and the lookups below return null.
            if ( relsFile.exists() )
            {
                relationships = new RelationshipSet( relsFile, true );
            }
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

    /**
     * Returns the part of the first relationship whose type equals relationType, reusing the one
     * in the set's part cache when present; null when there are no relationships or no match.
     */
    public OpcPart findPartByType( String relationType )
    {
        if ( relationships == null )
        {
            return null;
        }
        for ( Iterator iter = relationships.items.iterator(); iter.hasNext(); )
        {
            Relationship rel = ( Relationship )iter.next();
            if ( relationType.equals( rel.getType() ) )
            {
                String partName = relationships.partName( rel.getTarget() );
                // Reuse an already created part for this name, if any.
                return relationships.partCache.containsKey( partName ) ? ( OpcPart )relationships.partCache
                        .get( partName ) : relationships.loadPart( partName );
            }
        }
        return null;
    }

    /**
     * If the part has no file, loading is skipped and null is still returned.
     */
    public final RelationshipSet getRelationships()
    {
        if ( relationships == null )
        {
            loadRelationships();
        }
        return relationships;
    }

    public File getFile()
    {
        return file;
    }

    public InputStream openStream() throws FileNotFoundException
    {
        // Registered content wins over the file at the same path.
        if ( ContentStreamRegistry.INSTANCE.isRegistered( path ) )
        {
            return ContentStreamRegistry.INSTANCE.lookup( path ).openStream();
        }
        else
        {
            // File bytes are read through a BomSkippingInputStream wrapper.
            return new BomSkippingInputStream( new FileInputStream( file ) );
        }
    }

    public OutputStream openOutputStream() throws FileNotFoundException
    {
        return new FileOutputStream( file );
    }

    /**
     * Null when the part has no relationships.
     */
    public final String getRelationshipTarget( String id )
    {
        return relationships != null ? relationships.targetOf( id ) : null;
    }

    /**
     * Collects the ids, not the targets, of every relationship of the given type; gives an empty
     * list when none match but null when the part has no relationships, so callers check both.
     */
    public List findPartNamesByType( String relationType )
    {
        if ( relationships == null )
        {
            return null;
        }
        List names = new ArrayList( relationships.items.size() );
        for ( Iterator iter = relationships.items.iterator(); iter.hasNext(); )
        {
            Relationship rel = ( Relationship )iter.next();
            if ( relationType.equals( rel.getType() ) )
            {
                names.add( rel.getId() );
            }
        }
        return names;
    }

    /**
     * Unlike the constructor, it builds the set even when the rels file is missing, passing false
     * as its existence flag; the name used is always that of the file, so a directory "d" looks
     * for "_rels/d.rels" beside it.
     */
    protected void loadRelationships()
    {
        if ( file != null )
        {
            String reletionshipFilePath = "/_rels/" + file.getName() + ".rels";
            File relsFile = new File( file.getParent(), reletionshipFilePath );
            try
            {
                // Keeps the XmlPullParserException handler below reachable for the compiler.
                if ( false )
                {
                    throw ( XmlPullParserException )null;
                }
                relationships = new RelationshipSet( relsFile, relsFile.exists() );
            }
            catch ( IOException e )
            {
                throw new IoWrappedException( "Can't read relationships", e );
            }
            catch ( XmlPullParserException e )
            {
                throw new CorruptDocumentException( "Invalid format", e );
            }
        }
    }

    public final String getPath()
    {
        return path;
    }

    /**
     * Finds child part by id, returns null if missing.
     */
    public OpcPart findChildPart( String id )
    {
        return relationships == null ? null : relationships.findPart( id );
    }

    /**
     * Returns filename of this part (including extension).
     */
    public final String getName()
    {
        // E.g. "word/document.xml" gives "document.xml"; a path with no slash gives lastIndexOf
        // -1, so the whole path is returned.
        return path.substring( path.lastIndexOf( '/' ) + 1 );
    }

    /**
     * Returns the target of the relationship with the given id.
     * 
     * @param id xml relation id
     * @return target of the relation, or null if it was missed.
     */
    public final String findRelationId( String id )
    {
        if ( relationships == null )
        {
            return null;
        }
        for ( Iterator iter = relationships.items.iterator(); iter.hasNext(); )
        {
            Relationship rel = ( Relationship )iter.next();
            // A null id never matches, so it gives null.
            if ( id != null && id.equals( rel.getId() ) )
            {
                return rel.getTarget();
            }
        }
        return null;
    }

    public boolean equals( Object obj )
    {
        // Parts with the same path are equal, whatever their subclass.
        if ( obj instanceof OpcPart )
        {
            return path.equals( ( ( OpcPart )obj ).path );
        }
        else
        {
            // For an object that is not an OpcPart this is Object.equals, which is false here.
            return super.equals( obj );
        }
    }

    public int hashCode()
    {
        return path.hashCode();
    }

    public void delete()
    {
        if ( file != null )
        {
            // The result of File.delete is ignored.
            file.delete();
        }
    }
}
