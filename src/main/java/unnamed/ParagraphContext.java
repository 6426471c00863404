/*
 * marshall casts the object to WordParagraph and writes the w:p wrapper itself. It leaves the body
 * to static helpers that write straight to the stream: writeParagraphProperties, then writeRun for
 * each run, which calls writeRunProperties. Both property writers share writeFlag, writeVal and
 * writeShading, and any model string passed through writeVal, the font attributes or the run text
 * is escaped and encoded as UTF-8. The helpers keep no state, so the element order in the output
 * is exactly the order of the calls.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * Writes a WordParagraph as a WordprocessingML paragraph (w:p): its paragraph properties (w:pPr),
 * then each character run (w:r) with its run properties, tab, breaks and text. Runs that hold a
 * picture or other internal object are left out, as ParagraphMarshaller does.
 */
public class ParagraphContext extends Marshaller
{
    protected PropertyBinding part;

    public ParagraphContext(PropertyBinding part)
    {
        this.part = part;
    }

    @Override
    public void marshall(Object object, OutputStream out) throws IOException
    {
        // Any other object type throws ClassCastException before anything is written.
        WordParagraph paragraph = (WordParagraph) object;
        out.write("<w:p>".getBytes());
        writeParagraphProperties(paragraph.getParagraphProps(), paragraph.getListProps(), out);
        // getRuns elements that are not CharacterRun are skipped, and writeRun also drops runs
        // holding an internal object, so a paragraph can come out with no w:r at all.
        for (Object o : paragraph.getRuns())
        {
            if (o instanceof CharacterRun)
            {
                writeRun((CharacterRun) o, out);
            }
        }
        out.write("</w:p>".getBytes());
    }

    static void writeParagraphProperties(XParagraphProperties props, ListLevel listProps, OutputStream out) throws IOException
    {
        // With neither set, no w:pPr is written; with only listProps, the block holds just
        // w:numPr.
        if (props == null && listProps == null)
        {
            return;
        }
        out.write("<w:pPr>".getBytes());
        if (props != null)
        {
            // An empty style id is treated like null and produces no w:pStyle.
            if (props.getStyleId() != null && props.getStyleId().length() > 0)
                writeVal(out, "pStyle", props.getStyleId());
            // Element order follows these steps exactly, so the keep and page-break flags always
            // come before w:numPr and w:shd; moving a step changes the output order.
            writeFlag(out, "keepNext", props.getKeepWithNext());
            writeFlag(out, "keepLines", props.getKeepLines());
            writeFlag(out, "pageBreakBefore", props.getPageBreakBefore());
            writeFlag(out, "widowControl", props.getWidow());
        }
        if (listProps != null)
        {
            // w:ilvl takes getIndent() and w:numId takes getLevel(), each concatenated into the
            // tag as its decimal text.
            out.write(("<w:numPr><w:ilvl w:val=\"" + listProps.getIndent() + "\"/><w:numId w:val=\""
                    + listProps.getLevel() + "\"/></w:numPr>").getBytes());
        }
        if (props != null)
        {
            if (props.getShading() != null)
                writeShading(out, props.getShading());
            writeFlag(out, "bidi", props.getBidi());
            writeFlag(out, "contextualSpacing", props.getContextualSpacing());
            // Each spacing attribute is written only when its value is zero or more, so a negative
            // value means unset. Example: before 240, after -1, line -1 and no autospacing give
            // <w:spacing w:before="240"/>; if all are unset, the element is still written bare.
            if (props.getSpacingProperties() != null)
            {
                StringBuilder spacing = new StringBuilder("<w:spacing");
                if (props.getSpacingBefore() >= 0)
                    spacing.append(" w:before=\"").append(props.getSpacingBefore()).append('"');
                if (props.getBeforeAutospacing())
                    spacing.append(" w:beforeAutospacing=\"1\"");
                if (props.getSpacingAfter() >= 0)
                    spacing.append(" w:after=\"").append(props.getSpacingAfter()).append('"');
                if (props.getAfterAutospacing())
                    spacing.append(" w:afterAutospacing=\"1\"");
                if (props.getSpacingLine() >= 0)
                {
                    spacing.append(" w:line=\"").append(props.getSpacingLine()).append('"');
                    // getSpacingLineRule must not be null here, since length() is called on it
                    // without a check; an empty rule is left out.
                    if (props.getSpacingLineRule().length() > 0)
                        spacing.append(" w:lineRule=\"").append(props.getSpacingLineRule()).append('"');
                }
                out.write(spacing.append("/>").toString().getBytes());
            }
            IndentationProperties ind = props.getIndentationProperties();
            if (ind != null)
            {
                StringBuilder indent = new StringBuilder("<w:ind");
                // Each side is written only when non-null; an indentation object with every field
                // null still writes a bare <w:ind/>.
                if (ind.left != null)
                    indent.append(" w:left=\"").append(ind.left).append('"');
                if (ind.right != null)
                    indent.append(" w:right=\"").append(ind.right).append('"');
                // hanging and firstLine exclude each other and hanging wins: hanging 360 with
                // firstLine 720 writes only w:hanging="360".
                if (ind.hanging != null)
                    indent.append(" w:hanging=\"").append(ind.hanging).append('"');
                else if (ind.firstLine != null)
                    indent.append(" w:firstLine=\"").append(ind.firstLine).append('"');
                out.write(indent.append("/>").toString().getBytes());
            }
            // An empty alignment is skipped like null; jc and outlineLvl go through writeVal, so
            // their values are escaped.
            if (props.getAlignment() != null && props.getAlignment().length() > 0)
                writeVal(out, "jc", props.getAlignment());
            if (props.getOutlineLvl() != null)
                writeVal(out, "outlineLvl", props.getOutlineLvl());
        }
        out.write("</w:pPr>".getBytes());
    }

    /**
     * Writes one w:r in a fixed order: properties, then tab, line break, page break and
     * last-rendered marker as the run's flags ask, then text. The flags are not exclusive, so one
     * run can hold several of these elements.
     */
    static void writeRun(CharacterRun run, OutputStream out) throws IOException
    {
        // A run holding an internal object writes nothing at all, not even an empty w:r.
        if (run.getInternalObject() != null)
        {
            return;
        }
        out.write("<w:r>".getBytes());
        writeRunProperties(run.getRunProperties(), out);
        if (run.isSpace())
            out.write("<w:tab/>".getBytes());
        if (run.isFirst())
            out.write("<w:br/>".getBytes());
        if (run.isEndOfLine())
            out.write("<w:br w:type=\"page\"/>".getBytes());
        if (run.isLast())
            out.write("<w:lastRenderedPageBreak/>".getBytes());
        String text = run.getText();
        // Null or empty text writes no w:t, so a run may carry only properties and breaks;
        // xml:space preserve keeps leading and trailing spaces.
        if (text != null && text.length() > 0)
        {
            out.write("<w:t xml:space=\"preserve\">".getBytes());
            // Unlike the tag literals, which use getBytes() with the platform default charset, the
            // escaped text is encoded explicitly as UTF-8.
            out.write(escape(text).getBytes("UTF-8"));
            out.write("</w:t>".getBytes());
        }
        out.write("</w:r>".getBytes());
    }

    /**
     * A null properties object writes no w:rPr; otherwise the block is always written, even as an
     * empty <w:rPr></w:rPr> when no property is set.
     */
    static void writeRunProperties(XCharacterProperties props, OutputStream out) throws IOException
    {
        if (props == null)
        {
            return;
        }
        out.write("<w:rPr>".getBytes());
        if (props.getStyleId() != null && props.getStyleId().length() > 0)
            writeVal(out, "rStyle", props.getStyleId());
        // w:rFonts appears if any of the four names is set, each name escaped: getStringFontName
        // fills w:ascii, getStringFontNameOther w:hAnsi, getStringFontNameFe w:eastAsia and
        // getStringFontNameBi w:cs.
        if (props.getStringFontName() != null || props.getStringFontNameBi() != null
                || props.getStringFontNameFe() != null || props.getStringFontNameOther() != null)
        {
            StringBuilder fonts = new StringBuilder("<w:rFonts");
            if (props.getStringFontName() != null)
                fonts.append(" w:ascii=\"").append(escape(props.getStringFontName())).append('"');
            if (props.getStringFontNameOther() != null)
                fonts.append(" w:hAnsi=\"").append(escape(props.getStringFontNameOther())).append('"');
            if (props.getStringFontNameFe() != null)
                fonts.append(" w:eastAsia=\"").append(escape(props.getStringFontNameFe())).append('"');
            if (props.getStringFontNameBi() != null)
                fonts.append(" w:cs=\"").append(escape(props.getStringFontNameBi())).append('"');
            out.write(fonts.append("/>").toString().getBytes("UTF-8"));
        }
        writeFlag(out, "b", props.getBooleanBold());
        writeFlag(out, "i", props.getBooleanItalic());
        writeFlag(out, "caps", props.getBooleanCaps());
        writeFlag(out, "smallCaps", props.getBooleanSmallCaps());
        writeFlag(out, "strike", props.getBooleanStrike());
        writeFlag(out, "dstrike", props.getBooleanDoubleStrike());
        writeFlag(out, "outline", props.getBooleanOutline());
        writeFlag(out, "shadow", props.getBooleanShadow());
        writeFlag(out, "emboss", props.getBooleanEmboss());
        // getBooleanEngrave is written as w:imprint.
        writeFlag(out, "imprint", props.getBooleanEngrave());
        writeFlag(out, "vanish", props.getBooleanVanish());
        if (props.getStringFontColor() != null)
            writeVal(out, "color", props.getStringFontColor());
        if (props.getSpacing() != null)
            writeVal(out, "spacing", String.valueOf(props.getSpacing()));
        // Sizes are rounded to the nearest integer and written only when positive: 21.5 becomes
        // 22, and 0 writes nothing. szCs below follows the same rule.
        if (props.getFloatFontSize() > 0)
            writeVal(out, "sz", String.valueOf(Math.round(props.getFloatFontSize())));
        if (props.getFloatFontSizeBi() > 0)
            writeVal(out, "szCs", String.valueOf(Math.round(props.getFloatFontSizeBi())));
        if (props.getStringHighlightColor() != null)
            writeVal(out, "highlight", props.getStringHighlightColor());
        if (props.getStringUnderline() != null)
            writeVal(out, "u", props.getStringUnderline());
        if (props.getShading() != null)
            writeShading(out, props.getShading());
        if (props.getStringVerticalAlign() != null)
            writeVal(out, "vertAlign", props.getStringVerticalAlign());
        // rtl comes from getBooleanBidi and is the last child of w:rPr.
        writeFlag(out, "rtl", props.getBooleanBidi());
        out.write("</w:rPr>".getBytes());
    }

    /**
     * val falls back to clear when null, while color and fill are left out when null. Example: all
     * three null give <w:shd w:val="clear"/>.
     */
    static void writeShading(OutputStream out, ShadingElement shading) throws IOException
    {
        StringBuilder shd = new StringBuilder("<w:shd");
        shd.append(" w:val=\"").append(shading.val != null ? shading.val : "clear").append('"');
        if (shading.color != null)
            shd.append(" w:color=\"").append(shading.color).append('"');
        if (shading.fill != null)
            shd.append(" w:fill=\"").append(shading.fill).append('"');
        out.write(shd.append("/>").toString().getBytes());
    }

    /** A null value writes nothing; true writes the bare element and false writes w:val="0". */
    static void writeFlag(OutputStream out, String name, Boolean value) throws IOException
    {
        if (value != null)
        {
            out.write((value.booleanValue() ? "<w:" + name + "/>" : "<w:" + name + " w:val=\"0\"/>").getBytes());
        }
    }

    /**
     * value must be non-null, since escape reads its length. Example: name jc with value center
     * writes <w:jc w:val="center"/> in UTF-8.
     */
    static void writeVal(OutputStream out, String name, String value) throws IOException
    {
        out.write(("<w:" + name + " w:val=\"" + escape(value) + "\"/>").getBytes("UTF-8"));
    }

    /**
     * Replaces &, <, > and the double quote with entities and keeps apostrophes; every char at or
     * above 0x20 passes through unchanged. Example: a<b&c gives a&lt;b&amp;c. A null argument
     * throws NullPointerException.
     */
    static String escape(String text)
    {
        // The capacity is only a starting size; each entity makes the output longer than the
        // input.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            default:
                // characters XML 1.0 cannot hold are dropped
                if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r')
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
