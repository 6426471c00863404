package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * Converts a text file into the paragraphs of a document model.
 */

public final class PlainTextConverter extends Converter {

    private WordParagraph paragraph;
    private InputStreamReader reader;
    private XCharacterProperties charProps;
    private PropertyBinding part;

    public PlainTextConverter(InputStreamReader reader, XCharacterProperties charProps, PropertyBinding part) {
        this.reader = reader;
        this.charProps = charProps;
        this.part = part;
        this.reader.getEncoding().contains("16");
    }

    private final void flushParagraph(StringBuffer buffer, WordDocumentModel htmlContentModel) throws IOException {
        paragraph.addRun((WordTextRun) CharacterRun.of(buffer.toString(), charProps));
        paragraph.convert(ParagraphFinisher.getInstance());
        paragraph = WordParagraph.newInstanceNoProps(part, htmlContentModel);
        buffer.setLength(0);
    }

    public final void readText(WordDocumentModel htmlContentModel) throws IOException {
        paragraph = WordParagraph.newInstanceNoProps(part, htmlContentModel);
        StringBuffer buffer = new StringBuffer();
        BufferedReader bufferedReader = new BufferedReader(reader);
        int c;
        // Paragraph divider flags
        boolean cr = false;
        boolean nl = false;
        while ((c = bufferedReader.read()) >= 0) {
            // New lines:
            if (c == '\r' && nl) {
                // \n\r = paragraph
                flushParagraph(buffer, htmlContentModel);
                nl = false;
            } else if (c == '\n' && cr) {
                // \r\n = paragraph
                flushParagraph(buffer, htmlContentModel);
                cr = false;
            } else {
                // paragraph divider
                if (cr) {
                    flushParagraph(buffer, htmlContentModel);
                    cr = false;
                }
                if (nl) {
                    flushParagraph(buffer, htmlContentModel);
                    nl = false;
                }
                if (c == '\r') {
                    // carriage return
                    cr = true;
                } else if (c == '\n') {
                    nl = true;
                } else if (c == '\u000b' || c == '\u000c' || c == '\u0085' || c == '\u2028' || c == '\u2029') {
                    flushParagraph(buffer, htmlContentModel);
                } else if (c == '\t') {
                    buffer.append("        ");
                } else {
                    buffer.append((char) c);
                }
            }
        }
        bufferedReader.close();
        // Read final paragraph
        flushParagraph(buffer, htmlContentModel);
    }

    public final void convert(Object s) throws IOException {
        readText((WordDocumentModel) s);
    }
}
