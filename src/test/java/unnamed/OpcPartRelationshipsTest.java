/*
 * Lays out an unpacked word folder by hand: a document part, a styles part and the document's
 * _rels file. It checks lookup by relationship type and by id, and the reading of an escaped
 * external target. It then adds and removes relationships, flushes them, and confirms that a fresh
 * OpcPart on the same file sees the change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A part of an unpacked package reaches its related parts through its .rels part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpcPartRelationshipsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String STYLES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles";
    private static final String LINK = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink";

    private static void write( File file, String text ) throws Exception
    {
        // Creates word/ and word/_rels/ first, because FileOutputStream does not create missing
        // parent folders.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream( file );
        out.write( text.getBytes( "UTF-8" ) );
        out.close();
    }

    @Test
    public void partFindsItsRelatedPartsAndWritesNewOnes() throws Exception
    {
        File word = new File( tmp.getRoot(), "word" );
        write( new File( word, "document.xml" ), "<w:document/>" );
        write( new File( word, "styles.xml" ), "<w:styles/>" );
        // rId1 is an internal styles target; rId4 is an external link whose &amp; must come back
        // as a plain &.
        write( new File( word, "_rels/document.xml.rels" ),
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\""
                        + "http://schemas.openxmlformats.org/package/2006/relationships\">"
                        + "<Relationship Id=\"rId1\" Type=\"" + STYLES + "\" Target=\"styles.xml\"/>"
                        + "<Relationship Id=\"rId4\" Type=\"" + LINK + "\" Target=\"http://example.com/?a=1&amp;b=2\""
                        + " TargetMode=\"External\"/></Relationships>" );

        OpcPart document = new OpcPart( new File( word, "document.xml" ).getPath() );
        OpcPart styles = document.findPartByType( STYLES );
        // Canonical paths are compared because the target is resolved relative to the word folder.
        assertEquals( new File( word, "styles.xml" ).getCanonicalPath(), styles.getFile().getCanonicalPath() );
        // assertSame: looking up by id returns the very object found by type.
        assertSame( styles, document.findChildPart( "rId1" ) );
        assertEquals( "http://example.com/?a=1&b=2", document.getRelationshipTarget( "rId4" ) );
        assertNull( "an external target is no part", document.findChildPart( "rId4" ) );
        assertNull( document.findChildPart( "rId9" ) );

        RelationshipSet rels = document.getRelationships();
        // The existing ids are rId1 and rId4, and the new id expected is rId5. The target holds
        // quotes that must survive writing and rereading.
        assertEquals( "rId5", rels.addRelationship( LINK, "http://example.org/\"x\"", true ).getId() );
        rels.removeRelationship( "rId1" );
        // flush writes the changed set back to _rels/document.xml.rels; the reread below starts
        // from that file.
        rels.flush();

        OpcPart reread = new OpcPart( new File( word, "document.xml" ).getPath() );
        // Two relationships remain: rId4 and rId5.
        assertEquals( 2, reread.getRelationships().items.size() );
        assertEquals( "http://example.org/\"x\"", reread.getRelationshipTarget( "rId5" ) );
        // rId1 was removed, so no styles part is related any more.
        assertNull( reread.findPartByType( STYLES ) );
    }
}
