/*
 * Converts one table row by building a WordTableCell for each cell descriptor in order, converting
 * it through TableCellConverter with the row's header flag, and appending it.
 */
package unnamed;

import java.io.IOException;

public final class TableRowConverter extends AbstractDrawingObject
{
	private WordTable tableTarget;
    private PropertyBinding rowSource;
	private RowEntry rowData;
	private ListNumberingState tableStyles;

    /**
     * Set by TableConverter and copied to each cell converter's isHeader.
     */
    protected boolean isHeaderRow;

    public TableRowConverter(WordDocumentModel document, ConverterContext shapeStyle, PropertyBinding rowSource, WordTable tableTarget, RowEntry rowData, ListNumberingState tableStyles)
    {
        super(document, shapeStyle);
        this.tableTarget = tableTarget;
        this.rowSource = rowSource;
        this.rowData = rowData;
        this.tableStyles = tableStyles;
    }

    @Override
    public final void convert(Object tr) throws IOException
	{
        WordTableRow drawingRow = (WordTableRow)tr;

		int size = rowData.getCellCount();
		for (int i = 0; i < size; i++)
		{
			CellDescriptor cellSource = rowData.getCell(i);

			WordTableCell cell = new WordTableCell(model);
			TableCellConverter cp = new TableCellConverter(model, shapeStyle, rowSource, cellSource, tableStyles);
			cp.isHeader = isHeaderRow;
			cell.convert(cp);
			drawingRow.cells.add(cell);
		}
		int height = rowData.getHeight();
		// A zero or negative height leaves the row height unset.
		if (height > 0)
			drawingRow.props.height = height;
	}
}
