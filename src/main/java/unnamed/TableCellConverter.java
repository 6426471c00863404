/*
 * Fills one WordTableCell from a cell descriptor. Shared cell data is applied first, then init,
 * then width, shading, vertical merge, vertical alignment and the four borders with their colour
 * overrides. TableRowConverter drives it, setting isHeader before calling convert through the
 * cell.
 */
package unnamed;

import java.io.IOException;

/**
 * 表格单元格的转换
 */
public final class TableCellConverter extends AbstractTableBuilder
{
    /**
     * Set by the row converter from its header flag and passed to applyCellData.
     */
    protected boolean isHeader;
	private CellDescriptor cellData;
	private ListNumberingState cellStyles;

    public TableCellConverter(WordDocumentModel document, ConverterContext shapeStyle, PropertyBinding tableSource,
            CellDescriptor cellData, ListNumberingState styleContext)
    {
        super(document, shapeStyle, tableSource);
        this.cellData = cellData;
        this.cellStyles = styleContext;
    }

	@Override
	public final void convert(Object cell) throws IOException
	{
	    WordTableCell drawingCell = (WordTableCell) cell;
		
	    applyCellData(drawingCell, cellData, isHeader);

		drawingCell.init();

		int cellWidth = cellData.width;
		drawingCell.props.width = cellWidth;

		ShadingInfo shdBack = cellData.shading;
		ShadingDescriptor shd = cellData.shadingDescriptor;

        // Fill from the shading descriptor wins, then the colour index; with neither, -1 is still
        // converted and written as the fill.
        int backgroundColor = -1;
        if (shd.hasFill())
        {
            backgroundColor = shd.getBackColor();
        }
        else if (shdBack.hasColorIndex())
        {
            backgroundColor = ColorUtil.colorFromIndex(shdBack.getColorIndex(), -1);
        }
        
        // An existing shading element is reused, so only its fill changes.
        ShadingElement shading = drawingCell.props.shading;
        if(shading == null)
            shading = new ShadingElement();
        
        shading.fill = WordFormatUtils.toHexRgb(backgroundColor, false);
        drawingCell.props.shading = shading;
        
        // Restart wins if both merge flags are set; with neither, no merge is set.
        if(cellData.cellFormat.isVMergeRestart())
        {
            drawingCell.setVMerge("restart");
        }
        else if(cellData.cellFormat.isVMergeContinue())
        {
            drawingCell.setVMerge("continue");
        }
        
        // Alignment 1 gives center, 2 bottom, and any other value top.
        if(cellData.cellFormat.getVerticalAlignment()==1)
        {
            drawingCell.setVerticalAlign("center");
        }
        else if(cellData.cellFormat.getVerticalAlignment()==2)
        {
            drawingCell.setVerticalAlign("bottom");
        }
        else
        {
            drawingCell.setVerticalAlign("top");
        }
        // 边框下标：0 上，1 左，2 下，3 右
        if(cellData.cellFormat.getBottomBorder().isSet())
        {
            BorderDescriptor b = new BorderDescriptor(cellData.cellFormat.getBottomBorder());
            drawingCell.props.tblCellBorders[2] = b; 
        }
        if(cellData.bottomBorderColor!=null)
        {
            // A nil colour spec sets the border style to nil and keeps its colour; otherwise only
            // the colour is replaced.
            if(cellData.bottomBorderColor.isNil())
            {
                drawingCell.props.tblCellBorders[2].style = "nil";
            }
            else
            {
                drawingCell.props.tblCellBorders[2].color = cellData.bottomBorderColor.getColor();
            }
        }
        
        // The top border goes to slot 0, again before its colour.
        if(cellData.cellFormat.getTopBorder().isSet())
        {
            BorderDescriptor b = new BorderDescriptor(cellData.cellFormat.getTopBorder());
            drawingCell.props.tblCellBorders[0] = b; 
        }
        if(cellData.topBorderColor!=null)
        {
            if(cellData.topBorderColor.isNil())
            {
                drawingCell.props.tblCellBorders[0].style = "nil";
            }
            else
            {
                drawingCell.props.tblCellBorders[0].color = cellData.topBorderColor.getColor();
            }
        }
        
        // Right and left below follow the same pattern in slots 3 and 1.
        if(cellData.cellFormat.getRightBorder().isSet())
        {
            BorderDescriptor b = new BorderDescriptor(cellData.cellFormat.getRightBorder());
            drawingCell.props.tblCellBorders[3] = b; 
        }
        if(cellData.rightBorderColor!=null)
        {
            if(cellData.rightBorderColor.isNil())
            {
                drawingCell.props.tblCellBorders[3].style = "nil";
            }
            else
            {
                drawingCell.props.tblCellBorders[3].color = cellData.rightBorderColor.getColor();
            }
        }
        
        if(cellData.cellFormat.getLeftBorder().isSet())
        {
            BorderDescriptor b = new BorderDescriptor(cellData.cellFormat.getLeftBorder());
            drawingCell.props.tblCellBorders[1] = b; 
        }
        if(cellData.leftBorderColor!=null)
        {
            if(cellData.leftBorderColor.isNil())
            {
                drawingCell.props.tblCellBorders[1].style = "nil";
            }
            else
            {
                drawingCell.props.tblCellBorders[1].color = cellData.leftBorderColor.getColor();
            }
        }
	}
}
