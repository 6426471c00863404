/*
 * Package whose parts are reached through a PartStore: from a file it uses a CloseableSink, from a
 * stream a StreamPartStore that is scanned first. Both constructors then create a RelatedPart for
 * the package root and load the standard parts; the lookup, stream and child-part methods all
 * forward to that root part, so relationships are resolved through the store.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FilePackage extends AbstractOpcPackage
{
    private RelatedPart rootPart;
    public PartStore store;

    /* Loads package from given filepath. */
    public FilePackage( File file, PropertyBinding options ) throws IOException
    {
        super( PackageReader.resolve( options.key ) );
        store = new CloseableSink( file.getAbsolutePath(), new File( path ).getAbsolutePath() );
        init( options );
    }

    /* Loads package from given stream. */
    public FilePackage( InputStream inputStream, PropertyBinding options )
    {
        super( PackageReader.resolve( options.key ) );
        store = new StreamPartStore( inputStream, options.key );
        // Scanning before init registers the relationship sets in the store, which RelatedPart's
        // constructor looks up.
        store.scan();
        init( options );
    }

    /**
     * rootPart must be set before initParts, because initParts calls findPartByType, which this
     * class forwards to rootPart.
     */
    private void init( PropertyBinding options )
    {
        rootPart = new RelatedPart( path, store );
        this.options = options;
        File file = new File( this.options.key + "/cash/" );
        // The result of mkdir is ignored, so an already existing directory is fine.
        file.mkdir();
        initParts();
    }

    public final ContentTypesPart loadContentTypes() throws FileNotFoundException
    {
        // The path is passed through the store, so the file is read from wherever the store keeps
        // part files.
        return new ContentTypesPart( path, store.toFile( PathUtils.join( path,
                "[Content_Types].xml" ) ) );
    }

    public final OpcPart findPartByType( String relationType )
    {
        return rootPart.findPartByType( relationType );
    }

    public final InputStream openStream() throws FileNotFoundException
    {
        return rootPart.openStream();
    }

    public final List findPartNamesByType( String relationType )
    {
        return rootPart.findPartNamesByType( relationType );
    }

    public final OpcPart findChildPart( String id )
    {
        return rootPart.findChildPart( id );
    }
}
