package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Writes docProps/app.xml and docProps/core.xml. One instance writes the two parts in turn, and
 * the writingApp flag decides which part marshall emits.
 */
public final class DocPropsMarshaller extends PartWriter {

    /**
     * This is instance state, so an instance can write only one pair of parts at a time. marshall
     * reads it to choose between the app.xml and core.xml output.
     */
    private boolean writingApp;

    /**
     * Both parts go under destination/docProps, joined with the platform file separator, and
     * app.xml is always written first.
     */
    public final void writeDocProps(DocumentProperties properties, String destination) throws IOException {
        // marshall gets only the object and the stream, so this flag is its only way to tell the
        // parts apart. It must be set before the app.xml write and cleared before the core.xml
        // write.
        writingApp = true;
        super.write(properties, destination + File.separator + "docProps", "app.xml");
        writingApp = false;
        super.write(properties, destination + File.separator + "docProps", "core.xml");
    }

    @Override
    public final void marshall(Object object, OutputStream out) throws IOException {
        DocumentProperties documentProperties = (DocumentProperties) object;
        if (writingApp) {
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>").getBytes());
            out.write(("<Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties\" xmlns:vt=\"http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes\">").getBytes());
            out.write("<Template>".getBytes());
            out.write(ParagraphContext.escape(documentProperties.getTemplate()).getBytes());
            out.write("</Template>".getBytes());
            out.write("<TotalTime>".getBytes());
            // A count of 0 is written as 1 and any other value as its decimal text, so 0 gives 1
            // and 12 gives 12. Three later count fields here and the core revision follow the same
            // rule.
            out.write((documentProperties.getPageCount() == 0) ? "1".getBytes() : String.valueOf(documentProperties.getPageCount())
                    .getBytes());
            out.write("</TotalTime>".getBytes());
            out.write("<Pages>".getBytes());
            out.write((documentProperties.getWordCount() == 0) ? "1".getBytes() : String.valueOf(documentProperties.getWordCount())
                    .getBytes());
            out.write("</Pages>".getBytes());
            out.write("<Words>".getBytes());
            out.write(String.valueOf(documentProperties.getSlideCount()).getBytes());
            out.write("</Words>".getBytes());
            out.write("<Characters>".getBytes());
            out.write(String.valueOf(documentProperties.getNoteCount()).getBytes());
            out.write("</Characters>".getBytes());
            out.write("<Application>".getBytes());
            out.write(ParagraphContext.escape(documentProperties.getComments()).getBytes());
            out.write("</Application>".getBytes());
            out.write("<DocSecurity>".getBytes());
            out.write(String.valueOf(documentProperties.getHiddenCount()).getBytes());
            out.write("</DocSecurity>".getBytes());
            out.write("<Lines>".getBytes());
            out.write((documentProperties.getMultimediaCount() == 0) ? "1".getBytes() : String.valueOf(documentProperties.getMultimediaCount())
                    .getBytes());
            out.write("</Lines>".getBytes());
            out.write("<Paragraphs>".getBytes());
            out.write((documentProperties.getParagraphTotal() == 0) ? "1".getBytes() : String.valueOf(documentProperties.getParagraphTotal())
                    .getBytes());
            out.write("</Paragraphs>".getBytes());
            out.write("<ScaleCrop>".getBytes());
            // This is written as false only when the paragraph count is exactly 0. Any other
            // value, including a negative one, gives true.
            out.write((documentProperties.getParagraphCount() == 0) ? "false".getBytes() : "true".getBytes());
            out.write("</ScaleCrop>".getBytes());
            out.write("<Company>".getBytes());
            // A null value leaves an empty element in place rather than omitting it.
            if (documentProperties.getSubject() != null) {
                out.write(ParagraphContext.escape(documentProperties.getSubject()).getBytes());
            }
            out.write("</Company>".getBytes());
            out.write("<LinksUpToDate>".getBytes());
            out.write((documentProperties.isLinksUpToDate()) ? "true".getBytes() : "false".getBytes());
            out.write("</LinksUpToDate>".getBytes());
            out.write("<CharactersWithSpaces>".getBytes());
            out.write(String.valueOf(documentProperties.getCharacterCount()).getBytes());
            out.write("</CharactersWithSpaces>".getBytes());
            out.write("<SharedDoc>".getBytes());
            out.write((documentProperties.isSharedDoc()) ? "true".getBytes() : "false".getBytes());
            out.write("</SharedDoc>".getBytes());
            out.write("<HyperlinksChanged>".getBytes());
            out.write((documentProperties.isReadOnly()) ? "true".getBytes() : "false".getBytes());
            out.write("</HyperlinksChanged>".getBytes());
            out.write("<AppVersion>".getBytes());
            if (documentProperties.getApplication() != null) {
                out.write(ParagraphContext.escape(documentProperties.getApplication()).getBytes());
            }
            out.write("</AppVersion>".getBytes());
            out.write("</Properties>".getBytes());
        } else {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
            out.write("<cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package/2006/metadata/core-properties\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:dcterms=\"http://purl.org/dc/terms/\" xmlns:dcmitype=\"http://purl.org/dc/dcmitype/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">".getBytes());
            out.write("<dc:title>".getBytes());
            if (documentProperties.getTitle() != null) {
                out.write(ParagraphContext.escape(documentProperties.getTitle()).getBytes());
            }
            out.write("</dc:title>".getBytes());
            out.write("<dc:subject>".getBytes());
            if (documentProperties.getAuthor() != null) {
                out.write(ParagraphContext.escape(documentProperties.getAuthor()).getBytes());
            }
            out.write("</dc:subject>".getBytes());
            out.write("<dc:creator>".getBytes());
            if (documentProperties.getCompany() != null) {
                out.write(ParagraphContext.escape(documentProperties.getCompany()).getBytes());
            }
            out.write("</dc:creator>".getBytes());
            out.write("<cp:keywords>".getBytes());
            if (documentProperties.getManager() != null) {
                out.write(ParagraphContext.escape(documentProperties.getManager()).getBytes());
            }
            out.write("</cp:keywords>".getBytes());
            out.write("<dc:description>".getBytes());
            if (documentProperties.getCategory() != null) {
                out.write(ParagraphContext.escape(documentProperties.getCategory()).getBytes());
            }
            out.write("</dc:description>".getBytes());
            out.write("<cp:lastModifiedBy>".getBytes());
            if (documentProperties.getKeywords() != null) {
                out.write(ParagraphContext.escape(documentProperties.getKeywords()).getBytes());
            }
            out.write("</cp:lastModifiedBy>".getBytes());
            out.write("<cp:revision>".getBytes());
            // As in app.xml, a revision of 0 is written as 1.
            out.write((documentProperties.getRevision() == 0) ? "1".getBytes() : String.valueOf(documentProperties.getRevision())
                    .getBytes());
            out.write("</cp:revision>".getBytes());
            // The literal Z in the pattern matches only because the zone is set to GMT on the next
            // line. A new formatter is made on every call, so no instance is shared between calls.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Unlike the string fields, a null date omits the whole element, including its type
            // attribute.
            if (documentProperties.getModifiedDate() != null) {
                out.write("<dcterms:created xsi:type=\"dcterms:W3CDTF\">".getBytes());
                out.write(df.format(documentProperties.getModifiedDate()).getBytes());
                out.write("</dcterms:created>".getBytes());
            }
            if (documentProperties.getCreatedDate() != null) {
                out.write("<dcterms:modified xsi:type=\"dcterms:W3CDTF\">".getBytes());
                out.write(df.format(documentProperties.getCreatedDate()).getBytes());
                out.write("</dcterms:modified>".getBytes());
            }
            out.write("</cp:coreProperties>".getBytes());
        }
    }
}
