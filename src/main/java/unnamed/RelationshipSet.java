package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * The relationships of one package part, read from its .rels part (folder/_rels/name.rels), and
 * the parts they lead to (made by createPart, kept in partCache by path).
 */
public class RelationshipSet
{
    static final String NAMESPACE = "http://schemas.openxmlformats.org/package/2006/relationships";
    static final XmlFullName RELATIONSHIP = XmlFullName.of( NAMESPACE, "Relationship" );

    /** The relationships (RelationshipBase), in file order. */
    public List items = new ArrayList();
    /** The folder of the source part, with a trailing '/': relative targets are relative to it. */
    public String basePath = "";
    /** Parts already made, by path (partName of the target). */
    public Map partCache = new HashMap();

    private File relsFile;

    public RelationshipSet()
    {
    }

    /**
     * @param relsFile the .rels part
     * @param exists false for a part that has no .rels part yet (nothing is read)
     */
    public RelationshipSet( File relsFile, boolean exists ) throws FileNotFoundException
    {
        this.relsFile = relsFile;
        File relsFolder = relsFile.getParentFile();
        if ( relsFolder != null && relsFolder.getParentFile() != null )
        {
            basePath = relsFolder.getParent() + "/";
        }
        if ( exists )
        {
            InputStream in = new FileInputStream( relsFile );
            try
            {
                read( in );
            }
            finally
            {
                try
                {
                    in.close();
                }
                catch ( IOException e )
                {
                }
            }
        }
    }

    private void read( InputStream in )
    {
        XmlPartParser parser = new XmlPartParser();
        parser.addHandler( new NamedHandler( RELATIONSHIP )
        {
            @Override
            public XmlElement parse( XmlPullParser xpp, XmlElement parent )
            {
                return new Relationship( xpp );
            }
        } );
        List read = parser.parseChildren( in );
        if ( read != null )
        {
            items.addAll( read );
        }
    }

    /** Makes the part at partName; RelatedPart stores override this. */
    protected OpcPart createPart( String partName )
    {
        return new OpcPart( partName );
    }

    /** Makes the part at partName and keeps it in the cache. */
    public final OpcPart loadPart( String partName )
    {
        OpcPart part = createPart( partName );
        partCache.put( partName, part );
        return part;
    }

    private RelationshipBase find( String id )
    {
        for ( Iterator it = items.iterator(); it.hasNext(); )
        {
            RelationshipBase rel = ( RelationshipBase )it.next();
            if ( id != null && id.equals( rel.getId() ) )
            {
                return rel;
            }
        }
        return null;
    }

    /**
     * The target of the relationship id, null if there is none: the path of a part in the package
     * (a picture file is read from it), the URL of an external one.
     */
    public final String targetOf( String id )
    {
        RelationshipBase rel = find( id );
        return rel == null ? null : rel.isExternal() ? rel.getTarget() : partName( rel.getTarget() );
    }

    /**
     * The path of the part a target names: a target starting with '/' from the package root (the
     * tmpooxml/ folder the package is unpacked in, PackageReader.resolve), others from basePath.
     */
    final String partName( String target )
    {
        if ( target != null && target.startsWith( "/" ) )
        {
            return basePath.substring( 0, basePath.indexOf( "/tmpooxml/" ) + "/tmpooxml".length() ) + target;
        }
        return basePath + target;
    }

    public final String getTarget( String id )
    {
        return targetOf( id );
    }

    /** The part the relationship id leads to; null if there is none or it is outside the package. */
    public final OpcPart findPart( String id )
    {
        RelationshipBase rel = find( id );
        if ( rel == null || rel.isExternal() || rel.getTarget() == null )
        {
            return null;
        }
        String partName = partName( rel.getTarget() );
        OpcPart cached = ( OpcPart )partCache.get( partName );
        return cached != null ? cached : loadPart( partName );
    }

    public final OpcPart getPart( String id ) throws IOException
    {
        return findPart( id );
    }

    public final OpcPart getRelationship( String id )
    {
        return findPart( id );
    }

    /** Adds a relationship with the next free id ("rIdN"). */
    public final Relationship addRelationship( String type, String target, boolean external )
    {
        int max = 0;
        for ( Iterator it = items.iterator(); it.hasNext(); )
        {
            String id = ( ( RelationshipBase )it.next() ).getId();
            if ( id != null && id.startsWith( "rId" ) )
            {
                try
                {
                    max = Math.max( max, Integer.parseInt( id.substring( 3 ) ) );
                }
                catch ( NumberFormatException e )
                {
                }
            }
        }
        Relationship rel = new Relationship( "rId" + ( max + 1 ), type, target, external );
        items.add( rel );
        return rel;
    }

    public final void removeRelationship( String id )
    {
        RelationshipBase rel = find( id );
        if ( rel != null )
        {
            items.remove( rel );
        }
    }

    /** A stream writing the .rels part. */
    public final OutputStream openOutputStream() throws FileNotFoundException
    {
        relsFile.getParentFile().mkdirs();
        return new FileOutputStream( relsFile );
    }

    /** Writes the relationships back to the .rels part. */
    public final void flush() throws IOException
    {
        Writer out = new OutputStreamWriter( openOutputStream(), "UTF-8" );
        try
        {
            out.write( "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<Relationships xmlns=\""
                    + NAMESPACE + "\">" );
            for ( Iterator it = items.iterator(); it.hasNext(); )
            {
                RelationshipBase rel = ( RelationshipBase )it.next();
                out.write( "<Relationship Id=\"" + escape( rel.getId() ) + "\" Type=\"" + escape( rel.getType() )
                        + "\" Target=\"" + escape( rel.getTarget() ) + "\""
                        + ( rel.isExternal() ? " TargetMode=\"External\"" : "" ) + "/>" );
            }
            out.write( "</Relationships>" );
        }
        finally
        {
            out.close();
        }
    }

    private static String escape( String value )
    {
        if ( value == null )
        {
            return "";
        }
        StringBuilder b = new StringBuilder( value.length() );
        for ( int i = 0; i < value.length(); i++ )
        {
            char c = value.charAt( i );
            switch ( c )
            {
            case '&':
                b.append( "&amp;" );
                break;
            case '<':
                b.append( "&lt;" );
                break;
            case '>':
                b.append( "&gt;" );
                break;
            case '"':
                b.append( "&quot;" );
                break;
            default:
                b.append( c );
            }
        }
        return b.toString();
    }
}
