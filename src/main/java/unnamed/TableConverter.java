/*
 * Builds a WordTable row by row. Each row is converted through TableRowConverter, then the row's
 * descriptor sets table-wide borders, autofit, direction, width and cell margins, and the row is
 * appended. Every row writes these table-wide settings, so a later row overrides an earlier one
 * wherever it provides a value. After all rows, finishRows, setReadOnly, applyTableLayout and
 * finish run in that order.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class TableConverter extends AbstractContainerConverter
{
    private RangeParent tableData;
    private PropertyBinding tableSource;
    private ListNumberingState styleContext;

    /**
     * Handed to each row converter as isHeaderRow, which passes it to every cell as isHeader.
     */
    protected boolean isBidi;

    public TableConverter(WordDocumentModel document, ConverterContext shapeStyle, PropertyBinding context, RangeParent tableData)
    {
        super(document, shapeStyle);
        tableSource = context;
        this.tableData = tableData;
        // The document's list numbering state is shared with every row and cell converter.
        styleContext = document.getListState();
    }

	@Override
	public final void convert(Object t) throws IOException
	{
	    WordTable drawingTable = (WordTable)t;
		int rowCount = tableData.rows.size();
		for (int i = 0; i < rowCount; i++)
		{
			WordTableRow row = new WordTableRow(tableSource);
			RowEntry rowSource = (RowEntry)tableData.rows.get(i);

			TableRowConverter rp = new TableRowConverter(model, shapeStyle, tableSource, drawingTable, rowSource, styleContext);
			rp.isHeaderRow = isBidi;
			// The row's cells are converted before its width-before and the table settings below
			// are applied.
			row.convert(rp);
			// For each side, a direct border wins over an inherited one that is set; if neither,
			// the table's border for that side stays as earlier rows left it.
			if(rowSource.getDescriptor().getDirectTopBorder().isDirect())
			{
			    drawingTable.setTopBorder(new BorderDescriptor(rowSource.getDescriptor().getDirectTopBorder()));
			}
			else if(rowSource.getDescriptor().getTopBorder().isSet())
	        {
			    drawingTable.setTopBorder(new BorderDescriptor(rowSource.getDescriptor().getTopBorder()));
	        }
	        
	        if(rowSource.getDescriptor().getDirectLeftBorder().isDirect())
	        {
	            drawingTable.setLeftBorder(new BorderDescriptor(rowSource.getDescriptor().getDirectLeftBorder()));
	        }
	        else if(rowSource.getDescriptor().getLeftBorder().isSet())
            {
	            drawingTable.setLeftBorder(new BorderDescriptor(rowSource.getDescriptor().getLeftBorder()));
            }
	        
	        if(rowSource.getDescriptor().getDirectBottomBorder().isDirect())
            {
	            drawingTable.setBottomBorder(new BorderDescriptor(rowSource.getDescriptor().getDirectBottomBorder()));
            }
	        else if(rowSource.getDescriptor().getBottomBorder().isSet())
            {
	            drawingTable.setBottomBorder(new BorderDescriptor(rowSource.getDescriptor().getBottomBorder()));
            }
	        
	        if(rowSource.getDescriptor().getDirectRightBorder().isDirect())
            {
	            drawingTable.setRightBorder(new BorderDescriptor(rowSource.getDescriptor().getDirectRightBorder()));
            }
	        else if(rowSource.getDescriptor().getRightBorder().isSet())
            {
	            drawingTable.setRightBorder(new BorderDescriptor(rowSource.getDescriptor().getRightBorder()));
            }
	        
	        if(rowSource.getDescriptor().getDirectInsideHBorder().isDirect())
            {
	            drawingTable.setInsideHBorder(new BorderDescriptor(rowSource.getDescriptor().getDirectInsideHBorder()));
            }
	        else if(rowSource.getDescriptor().getInsideHBorder().isSet())
            {
	            drawingTable.setInsideHBorder(new BorderDescriptor(rowSource.getDescriptor().getInsideHBorder()));
            }
            
	        if(rowSource.getDescriptor().getDirectInsideVBorder().isDirect())
            {
                drawingTable.setInsideVBorder(new BorderDescriptor(rowSource.getDescriptor().getDirectInsideVBorder()));
            }
            else if(rowSource.getDescriptor().getInsideVBorder().isSet())
            {
                drawingTable.setInsideVBorder(new BorderDescriptor(rowSource.getDescriptor().getInsideVBorder()));
            }
            
			int w = rowSource.getWidthBefore();
			row.props.widthBefore = w;
			// Autofit follows each row's layout flag, so the last row decides it.
			if (rowSource.getDescriptor().isFixedLayout())
			{
				drawingTable.tableProperties.setAutoFit(false);
			}
			else
			{
				drawingTable.tableProperties.setAutoFit(true);
			}
			// Bidi 1 turns direction on and 0 turns it off; any other value leaves the current
			// setting.
			if(rowSource.getDescriptor().getBidi() == 1)
            {
			    drawingTable.setBidi(true);
            }
			else if(rowSource.getDescriptor().getBidi() == 0)
			{
			    drawingTable.setBidi(false);
			}
			
			if (rowSource.getDescriptor().getPreferredWidth() != null)
			{
				drawingTable.setWidth(new TableWidth(rowSource.getDescriptor().getPreferredWidth()));
			}
			if (rowSource.getDescriptor().getColumnDescriptors() != null)
			{
			    ArrayList lst = rowSource.getDescriptor().getColumnDescriptors();
				for (int ii = 0; ii < lst.size(); ii++)
				{
				    ColumnDescriptor ld =  (ColumnDescriptor)lst.get(ii);
				    // Each column descriptor's width type and value become a width used as a cell
				    // margin.
				    ColorSpec ifw = new ColorSpec(ld.ftsWidth,ld.wWidth);
				    TableWidth tw = new TableWidth((ColorSpec)ifw);
				    // grfbrc 10 sets the left and right margins and 5 the top and bottom; other
				    // values are ignored, and a later descriptor overrides an earlier one.
				    if(ld.grfbrc == 10)
				    {
				        drawingTable.tableProperties.setLeftMargin(tw);
				        drawingTable.tableProperties.setRightMargin(tw);
				    }
				    else if(ld.grfbrc == 5)
				    {
				        drawingTable.tableProperties.setTopMargin(tw);
                        drawingTable.tableProperties.setBottomMargin(tw);
				    }
				}
				
				
				// The preferred width is set again after the margins whenever column descriptors
				// and a preferred width exist.
				if (rowSource.getDescriptor().getPreferredWidth() != null)
				{
					drawingTable.setWidth(new TableWidth(rowSource.getDescriptor().getPreferredWidth()));
				}
			}
			// The row is added only after all its settings are applied.
			drawingTable.rows.add(row);
		}
		// Layout is applied once, after every row has been added.
		drawingTable.finishRows();

		model.setReadOnly(false);
		drawingTable.applyTableLayout();
		drawingTable.finish();
	}
}
