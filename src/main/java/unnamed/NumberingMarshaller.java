/*
 * writeNumbering writes the XML declaration and the w:numbering root, then handles each entry by
 * type: a NumberingInstance goes to writeNum and any other definition goes to writeAbstractNum.
 * Both of those methods use writeLevel for the body of each level. Entries are written in list
 * order, so the caller's list fixes the element order in the file.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes a document's numbering definitions as word/numbering.xml. The list comes from
 * Document.getNumberingList: entries of id to definition, abstract definitions (w:abstractNum with
 * their levels) before numbering instances (w:num pointing at their abstract definition).
 */
public final class NumberingMarshaller extends Marshaller
{
    public Document document;

    public NumberingMarshaller(Document document)
    {
        this.document = document;
    }

    public final void writeNumbering(List numberingList, OutputStream out) throws IOException
    {
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
        out.write(("<w:numbering xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\""
                + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">").getBytes());
        for (Iterator it = numberingList.iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            // Each key must be an Integer and each value a NumberingDefinition; any other type
            // throws ClassCastException.
            int id = ((Integer) entry.getKey()).intValue();
            NumberingDefinition definition = (NumberingDefinition) entry.getValue();
            // The entry's key becomes w:numId for an instance and w:abstractNumId for any other
            // definition.
            if (definition instanceof NumberingInstance)
            {
                writeNum(id, (NumberingInstance) definition, out);
            }
            else
            {
                writeAbstractNum(id, definition, out);
            }
        }
        out.write("</w:numbering>".getBytes());
    }

    private static void writeAbstractNum(int id, NumberingDefinition definition, OutputStream out) throws IOException
    {
        out.write(("<w:abstractNum w:abstractNumId=\"" + id + "\">").getBytes());
        // multiLevelType and numStyleLink are optional; a null field writes no element.
        if (definition.m_multiLevelType != null)
            ParagraphContext.writeVal(out, "multiLevelType", definition.m_multiLevelType);
        if (definition.numStyleLink != null)
            ParagraphContext.writeVal(out, "numStyleLink", definition.numStyleLink);
        // The levels are emitted sorted by level number, because NumberingDefinition keeps them in
        // a TreeMap keyed by ilvl.
        for (Iterator it = definition.getListLevels().values().iterator(); it.hasNext();)
        {
            writeLevel((NumberingLevel) it.next(), out);
        }
        out.write("</w:abstractNum>".getBytes());
    }

    private static void writeNum(int id, NumberingInstance num, OutputStream out) throws IOException
    {
        out.write(("<w:num w:numId=\"" + id + "\">").getBytes());
        out.write(("<w:abstractNumId w:val=\"" + num.abstractNumId + "\"/>").getBytes());
        // level overrides of the instance
        for (Iterator it = num.getListLevels().values().iterator(); it.hasNext();)
        {
            NumberingLevel level = (NumberingLevel) it.next();
            // Each override wraps a full w:lvl. startOverride is written only when m_restarted is
            // set, and it repeats the m_start that the nested w:start also writes. Example: level
            // 1 restarted at 3 writes lvlOverride ilvl 1, then startOverride 3, then lvl ilvl 1
            // with start 3.
            out.write(("<w:lvlOverride w:ilvl=\"" + level.m_level + "\">").getBytes());
            if (level.m_restarted)
                out.write(("<w:startOverride w:val=\"" + level.m_start + "\"/>").getBytes());
            writeLevel(level, out);
            out.write("</w:lvlOverride>".getBytes());
        }
        out.write("</w:num>".getBytes());
    }

    private static void writeLevel(NumberingLevel level, OutputStream out) throws IOException
    {
        out.write(("<w:lvl w:ilvl=\"" + level.m_level + "\">").getBytes());
        // w:start is written in every case, even for a level whose m_start was never set (the int
        // default is 0). numFmt, lvlText and lvlJc are written only when they are non-null.
        out.write(("<w:start w:val=\"" + level.m_start + "\"/>").getBytes());
        if (level.m_format != null)
            ParagraphContext.writeVal(out, "numFmt", level.m_format);
        if (level.m_text != null)
            ParagraphContext.writeVal(out, "lvlText", level.m_text);
        if (level.m_lvlJc != null)
            ParagraphContext.writeVal(out, "lvlJc", level.m_lvlJc);
        // The paragraph properties are written before the run properties, and both close out the
        // body of w:lvl.
        ParagraphContext.writeParagraphProperties(level.getParProperties(), null, out);
        ParagraphContext.writeRunProperties(level.getCharacterProperties(), out);
        out.write("</w:lvl>".getBytes());
    }
}
