/*
 * Builds a small .docx zip in a temporary folder and opens it with FilePackage over a separate
 * work folder. The test checks that the content types and the core title are already read once the
 * constructor returns. It checks that the main part is found from the package relationships and
 * the styles part from the main part's own relationships. It also checks that only the parts that
 * were read end up unpacked in the work folder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Opening an OOXML package file: its parts are unpacked as they are asked for and reached through
 * the relationships; the content types and core properties are read on opening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilePackageTest
{
    /**
     * A fresh directory per test holds both the zip file and the work folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Relationship type prefix; appending "officeDocument" or "styles" gives the exact types
     * looked up below.
     */
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    /**
     * Writes one UTF-8 zip entry; the name is the part's path inside the package, such as
     * word/styles.xml.
     */
    private static void put( ZipOutputStream zip, String name, String text ) throws Exception
    {
        zip.putNextEntry( new ZipEntry( name ) );
        zip.write( text.getBytes( "UTF-8" ) );
        zip.closeEntry();
    }

    /**
     * Wraps Relationship elements in a root carrying the package relationships namespace.
     */
    private static String rels( String body )
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\""
                + "http://schemas.openxmlformats.org/package/2006/relationships\">" + body + "</Relationships>";
    }

    private static String read( InputStream in ) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        int n;
        // The loop ends when read returns -1 at end of stream.
        while ( ( n = in.read( buf ) ) > 0 )
        {
            out.write( buf, 0, n );
        }
        // Closes the stream it is given, so callers pass openStream() straight in.
        in.close();
        return out.toString( "UTF-8" );
    }

    @Test
    public void packagePartsAreReachedThroughTheirRelationships() throws Exception
    {
        File docx = tmp.newFile( "letter.docx" );
        ZipOutputStream zip = new ZipOutputStream( new FileOutputStream( docx ) );
        // A single Default rule, so contentTypes.parts is expected to hold exactly one entry.
        put( zip, "[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\""
                + "http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/></Types>" );
        // Package-level relationships: rId1 points to the main document, and rId2 to the core
        // properties whose title "Letter" is asserted after opening.
        put( zip, "_rels/.rels", rels( "<Relationship Id=\"rId1\" Type=\"" + REL + "officeDocument\" Target=\"word/document.xml\"/>"
                + "<Relationship Id=\"rId2\" Type=\"http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties\""
                + " Target=\"docProps/core.xml\"/>" ) );
        put( zip, "docProps/core.xml", "<cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package/2006/metadata/core-properties\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Letter</dc:title></cp:coreProperties>" );
        put( zip, "word/document.xml", "<w:document>body</w:document>" );
        // The target "styles.xml" is relative to word/, so it names word/styles.xml.
        put( zip, "word/_rels/document.xml.rels", rels( "<Relationship Id=\"rId7\" Type=\"" + REL + "styles\" Target=\"styles.xml\"/>" ) );
        put( zip, "word/styles.xml", "<w:styles>styles</w:styles>" );
        // No relationship names this entry; it is the part expected to stay packed.
        put( zip, "word/media/unused.png", "png" );
        zip.close();

        File work = tmp.newFolder( "work" );
        FilePackage pkg = new FilePackage( docx, new PropertyBinding( work.getPath() ) );
        assertEquals( 1, pkg.contentTypes.parts.size() );
        assertEquals( "Letter", pkg.coreProperties.m_title );

        OpcPart main = pkg.findPartByType( REL + "officeDocument" );
        assertEquals( "<w:document>body</w:document>", read( main.openStream() ) );
        OpcPart styles = main.findPartByType( REL + "styles" );
        assertEquals( "<w:styles>styles</w:styles>", read( styles.openStream() ) );

        // The same work path, passed through PackageReader.resolve, gives the folder that parts
        // are unpacked into.
        File unpacked = new File( PackageReader.resolve( work.getPath() ) );
        assertTrue( new File( unpacked, "word/styles.xml" ).exists() );
        assertFalse( "parts nobody asked for stay packed", new File( unpacked, "word/media/unused.png" ).exists() );
        pkg.store.close();
    }
}
