/*
 * Exercises the parsing base in two ways. ContentTypesPart reads a content types file through its
 * registered element handlers, then accepts or refuses new default rules. PlainXmlPartParser
 * builds a generic XmlElement tree into a CorePropertiesPart, whose init then reads its fields
 * from that tree.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The XML parsing base (XmlPartParser, ElementHandler, XmlElement) through the package parts that
 * every .docx/.xlsx/.pptx load starts with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlPartParsingTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Namespace of the Types root element.
     */
    private static final String CT = "http://schemas.openxmlformats.org/package/2006/content-types";

    /** [Content_Types].xml through ContentTypesPart's registered handlers, then its default rules. */
    @Test
    public void contentTypesPartReadsItsRegisteredElements() throws Exception
    {
        // A file named like the package's content types part, written into the temp folder root.
        File file = tmp.newFile( "[Content_Types].xml" );
        FileOutputStream out = new FileOutputStream( file );
        // Holds two Default elements, an element with no handler, and one Override. The test
        // expects three entries in document order, which puts the Override at index 2.
        out.write( ( "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"" + CT + "\">"
                + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                + "<Unknown Name=\"skipped\"/>"
                + "<Override PartName=\"/word/document.xml\" "
                + "ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/>"
                + "</Types>" ).getBytes( "UTF-8" ) );
        out.close();

        // The first argument is the temp root path with a trailing slash added.
        ContentTypesPart part = new ContentTypesPart( tmp.getRoot().getPath() + "/", file );
        List parts = part.parts;

        assertEquals( 3, parts.size() );
        DefaultContentType rels = ( DefaultContentType )parts.get( 0 );
        assertEquals( "rels", rels.m_extension );
        assertEquals( "application/vnd.openxmlformats-package.relationships+xml", rels.m_contentType );
        OverrideContentType main = ( OverrideContentType )parts.get( 2 );
        assertEquals( "/word/document.xml", main.m_partName );
        assertEquals( "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml",
                main.m_contentType );
        // The element's full name keeps "Override" as its local name.
        assertEquals( "Override", main.getFullName().getLocalName() );

        // The same extension with the same type is refused with false and leaves the list
        // unchanged. A new extension is appended and returns true, which brings the list to 4
        // entries.
        assertFalse( part.addDefault( "xml", "application/xml" ) );
        assertTrue( part.addDefault( "png", "image/png" ) );
        assertEquals( 4, parts.size() );
        // An extension already bound to a different type must throw IllegalStateException;
        // reaching fail means it did not.
        try
        {
            part.addDefault( "xml", "text/xml" );
            fail( "an extension bound to another type must be refused" );
        }
        catch ( IllegalStateException expected )
        {
        }
    }

    /**
     * The plain parser's default ElementHandler (the chain of handler methods down to a plain
     * XmlElement) keeps every element, its attributes and its text; the core properties read them.
     */
    @Test
    public void plainParserKeepsEveryElementForTheCoreProperties() throws Exception
    {
        // Root with four children: title, creator, revision and created, where created carries an
        // xsi:type attribute.
        String core = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package/2006/metadata/core-properties\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:dcterms=\"http://purl.org/dc/terms/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<dc:title>Quarterly report</dc:title><dc:creator>Ana Lima</dc:creator>"
                + "<cp:revision>7</cp:revision>"
                + "<dcterms:created xsi:type=\"dcterms:W3CDTF\">2012-03-04T05:06:07Z</dcterms:created>"
                + "</cp:coreProperties>";
        CorePropertiesPart props = new CorePropertiesPart();
        // parse hangs the parsed root element under props as its first child.
        new PlainXmlPartParser().parse( new ByteArrayInputStream( core.getBytes( "UTF-8" ) ), props );

        XmlElement root = ( XmlElement )props.getChildren().get( 0 );
        // The cp prefix is dropped from the local name.
        assertEquals( "coreProperties", root.getLocalName() );
        assertEquals( 4, root.getChildCount() );
        XmlElement created = ( XmlElement )root.getChildren().get( 3 );
        // The attribute is fetched by its local name "type", without the xsi prefix.
        assertEquals( "dcterms:W3CDTF", created.getAttribute( "type" ) );
        // Children keep a link back to their parent element.
        assertEquals( root, created.getParent() );

        // init runs after parse and fills the fields from the element tree; the revision text "7"
        // becomes the int 7.
        props.init();
        assertEquals( "Quarterly report", props.m_title );
        assertEquals( "Ana Lima", props.m_creator );
        assertEquals( 7, props.m_revision );
    }
}
