/*
 * Turns a WordTableCell into its w:tc XML. marshall first writes the w:tcPr block from the cell's
 * optional properties. It then walks the cell's items in list order, sending paragraphs to one
 * shared ParagraphContext and nested tables to a TableMarshaller built on first need. Both writers
 * use the PropertyBinding part given to the constructor. Items that are neither tables nor
 * paragraphs are skipped without output.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a table cell (WordTableCell) as w:tc: the cell properties (width, grid span, vertical
 * merge, borders, shading, vertical alignment), then its paragraphs and nested tables in order.
 * A cell always ends with a paragraph, so an empty one gets an empty w:p.
 */
public final class CellMarshaller extends BorderMarshaller
{
    private ParagraphContext paragraphWriter;
    /**
     * Built lazily inside marshall, so a cell that holds no nested table never creates one.
     */
    private TableMarshaller tableWriter;

    public CellMarshaller(PropertyBinding part)
    {
        super(part);
        paragraphWriter = new ParagraphContext(part);
    }

    @Override
    public final void marshall(Object object, OutputStream output) throws IOException
    {
        WordTableCell cell = (WordTableCell) object;
        WordTableCellProperties props = cell.props;
        output.write("<w:tc>".getBytes());
        output.write("<w:tcPr>".getBytes());
        // With null properties the w:tcPr element is still written, just empty.
        if (props != null)
        {
            if (props.widthType != null)
                output.write(("<w:tcW w:w=\"" + props.width + "\" w:type=\"" + props.widthType + "\"/>").getBytes());
            if (props.gridspan > 1)
                output.write(("<w:gridSpan w:val=\"" + props.gridspan + "\"/>").getBytes());
            if (props.vmerge != null)
                output.write(("<w:vMerge w:val=\"" + props.vmerge + "\"/>").getBytes());
            // The order of these writes fixes the child order inside w:tcPr: borders after vMerge,
            // then shading, then vAlign.
            writeCellBorders(props, output);
            if (props.shading != null)
                ParagraphContext.writeShading(output, props.shading);
            if (props.valign != null)
                output.write(("<w:vAlign w:val=\"" + props.valign + "\"/>").getBytes());
        }
        output.write("</w:tcPr>".getBytes());
        // Tracks only the last table or paragraph seen: a nested table resets it, so a cell ending
        // in a table or holding no items still gets the trailing empty paragraph.
        boolean endsWithParagraph = false;
        for (int i = 0; i < cell.items.size(); i++)
        {
            Object item = cell.items.get(i);
            if (item instanceof WordTable)
            {
                if (tableWriter == null)
                    tableWriter = new TableMarshaller(part);
                tableWriter.marshall(item, output);
                endsWithParagraph = false;
            }
            else if (item instanceof WordParagraph)
            {
                paragraphWriter.marshall(item, output);
                endsWithParagraph = true;
            }
        }
        if (!endsWithParagraph)
            output.write("<w:p/>".getBytes());
        output.write("</w:tc>".getBytes());
    }
}
