/*
 * Part whose files and relationships are resolved through a PartStore: file access goes through
 * store.toFile, and relationships come from sets registered in the store rather than being parsed
 * here. The constructor only looks up an already registered set; if none is found, relationships
 * stays null until loadRelationships registers one.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class RelatedPart extends OpcPart
{
    public PartStore store;

    public RelatedPart( String path, PartStore store )
    {
        RelationshipSet relations;

        // Normalized so this path matches the keys the store builds for its rels files.
        this.path = PathUtils.normalize( path );
        this.store = store;
        File file = new File( this.path );
        String relPath;
        // A path that does not exist counts as a file, e.g. "/p/word/document.xml" gives
        // "/p/word/_rels/document.xml.rels".
        if ( file.exists() && file.isDirectory() )
        {
            relPath = PathUtils.join( file.getAbsolutePath(), "_rels/.rels" );
        }
        else
        {
            relPath = PathUtils.join( file.getParentFile().getAbsolutePath(), "_rels/"
                    + file.getName() + ".rels" );
        }
        // Null when the store has registered no set under this rels path.
        relations = this.store.find( relPath );
        relationships = relations;
    }

    public final File getFile()
    {
        return store.toFile( path );
    }

    public final InputStream openStream() throws FileNotFoundException
    {
        if ( ContentStreamRegistry.INSTANCE.isRegistered( path ) )
        {
            return ContentStreamRegistry.INSTANCE.lookup( path ).openStream();
        }
        else
        {
            return new BomSkippingInputStream( new FileInputStream( store.toFile( path ) ) );
        }
    }

    public final OutputStream openOutputStream() throws FileNotFoundException
    {
        return new FileOutputStream( store.toFile( path ) );
    }

    protected final void loadRelationships()
    {
        // Builds "<directory>/_rels/<base name>.rels" from the normalized path, then registers it,
        // replacing any set the store held under that path.
        String parentName = PathUtils.directoryOf( path );
        String reletionshipsFileName = parentName + "/_rels/" + PathUtils.baseName( path ) + ".rels";

        File relFile = new File( reletionshipsFileName );

        relationships = store.register( relFile );
    }

    public final void delete()
    {
        File file = store.toFile( path );
        // The file returned by the store is checked for null before deletion; the result of delete
        // is ignored.
        if ( file != null )
        {
            file.delete();
        }
    }
}
