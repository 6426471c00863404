package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * Converts a text file into the paragraphs and default styles of a document model.
 */

public final class TextConverter extends Converter {

    private WordParagraph paragraph;
    private InputStreamReader reader;
    private PropertyBinding part;
    private long length;
    private int estimatedParagraphs;
    private int paragraphCount = 0;
    private int flushes;

    public TextConverter(InputStreamReader reader, PropertyBinding part, long length) {
        this.reader = reader;
        this.part = part;
        this.length = length;
        // Estimate text paragraphs
        int bytesPerCharacter = 1;// ASCII
        if (this.reader.getEncoding().contains("16")) {
            bytesPerCharacter = 2;// UTF-16
        }
        this.estimatedParagraphs = (int) ((length >>> (bytesPerCharacter == 2 ? 1 : 0)) / 80L);
    }

    private final void flushParagraph(StringBuilder buffer, WordDocumentModel htmlContentModel) throws IOException {
        paragraph.addRun((WordTextRun) CharacterRun.ofText(buffer.toString()));
        paragraph.convert(ParagraphFinisher.getInstance());
        paragraph = WordParagraph.newInstanceNoProps(part, htmlContentModel);
        flushes++;
        paragraphCount++;
        if (paragraphCount % 10 == 0) {
            ((PercentageCounter) htmlContentModel.getPart()).addCount(paragraphCount, estimatedParagraphs);
        }
        buffer.setLength(0);
    }

    public final void convert(Object s) throws IOException {
        WordDocumentModel htmlContentModel = (WordDocumentModel) s;
        StyleRegistry styleRegistry = ((Document) htmlContentModel).getStyles();
        // Configure default rStyle (font)
        XCharacterProperties defaultCharacterStyle = new XCharacterProperties();
        defaultCharacterStyle.setStringFontName("Calibri");
        defaultCharacterStyle.setStringFontNameFe("Calibri");
        defaultCharacterStyle.setStringFontNameOther("Calibri");
        DefaultStyle defaultStyle = new DefaultStyle();
        defaultStyle.setCharacterProperties(defaultCharacterStyle);
        styleRegistry.setPart(defaultStyle);
        // Configure Normal pStyle
        Style normal = new Style();
        normal.setType(Style.PARAGRAPH);
        normal.setName("Normal");
        normal.setStyleId("Normal");
        normal.setDefault(true);
        normal.setBasedOn(null);
        normal.setNext("Normal");
        normal.setQFormat(true);
        XParagraphProperties normalp = new XParagraphProperties();
        IndentationProperties indentationProperties = new IndentationProperties();
        indentationProperties.left = 0;
        normalp.setIndentationProperties(indentationProperties);
        normalp.setStyleId("Normal");
        SpacingProperties spacingProperties = new SpacingProperties();
        spacingProperties.line = 240;
        normalp.setSpacingProperties(spacingProperties);
        normalp.setAlignment("left");
        normal.setParagraphProperties(normalp);
        XCharacterProperties normalr = new XCharacterProperties();
        normalr.setStyleId("DefaultParagraphFont");
        normalr.setFloatFontSize(22f);
        normalr.setFloatFontSizeBi(22f);
        normal.setCharacterProperties(normalr);
        styleRegistry.addStyle(normal);
        // Default character style
        Style nrs = new Style();
        nrs.setType(Style.CHARACTER);
        nrs.setName("Default Paragraph Font");
        nrs.setStyleId("DefaultParagraphFont");
        nrs.setDefault(true);
        nrs.setBasedOn(null);
        nrs.setNext("DefaultParagraphFont");
        nrs.setSemiHidden(true);
        nrs.setUnhideWhenUsed(true);
        XCharacterProperties defaultr = new XCharacterProperties();
        defaultr.setStyleId("DefaultParagraphFont");
        defaultr.setFloatFontSize(20f);
        nrs.setCharacterProperties(defaultr);
        styleRegistry.addStyle(nrs);
        // Configure section properties
        CorePropertiesPart cpp = new CorePropertiesPart();
        cpp.m_paragraphs = estimatedParagraphs;
        htmlContentModel.setSectionProperties(cpp);
        // Begin parsing
        this.paragraph = WordParagraph.newInstanceNoProps(part, htmlContentModel);
        flushes = 0;
        StringBuilder buffer = new StringBuilder(80);// Start buffer with ~1 paragraph of memory.
        if (length > 0L) {
            BufferedReader bufferedReader = new BufferedReader(reader, (int) Math.min(length, 32 * 1024L));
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
                    } else {
                        buffer.append((char) c);
                    }
                }
            }
            bufferedReader.close();
        }
        // Read final paragraph
        flushParagraph(buffer, htmlContentModel);
        if (this.paragraph.getRuns().size() > 0) {
            this.paragraph.convert(ParagraphFinisher.getInstance());
        }
    }
}
