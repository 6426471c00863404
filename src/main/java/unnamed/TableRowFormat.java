package unnamed;

import java.util.ArrayList;

import org.apache.poi.hwpf.usermodel.BorderCode;

/**
 * The properties of a legacy (.doc) table row, as a TAP holds them: justification, gap between
 * cells, row height, flags, the cell edges and cell descriptors, borders, shading, column width
 * records, floating position and default cell margins. CellFormatWriter writes it as property
 * records; a property at its default value is left out there.
 */
public class TableRowFormat
{
    /** Positioning code value that means "not positioned". */
    public static final int NO_POSITIONING = -16;

    private int justification;
    private int gapHalf;
    private int rowHeight;
    private int autofit;
    private int layoutType;
    private boolean cantSplit;
    private boolean headerRow;
    private boolean biDi;
    private int positioning = NO_POSITIONING;
    private Integer horizontalPosition;
    private Integer verticalPosition;
    private Integer leftTextDistance;
    private Integer topTextDistance;
    private Integer rightTextDistance;
    private Integer bottomTextDistance;

    private short cellCount;
    private short firstCellPosition;
    private short[] cellWidths = new short[0];
    private CellDescriptor[] cellDescriptors = new CellDescriptor[0];

    private BorderCode topBorder = new BorderCode();
    private BorderCode leftBorder = new BorderCode();
    private BorderCode bottomBorder = new BorderCode();
    private BorderCode rightBorder = new BorderCode();
    private BorderCode horizontalBorder = new BorderCode();
    private BorderCode verticalBorder = new BorderCode();

    private BorderDescriptor topBorderDescriptor = new BorderDescriptor();
    private BorderDescriptor leftBorderDescriptor = new BorderDescriptor();
    private BorderDescriptor bottomBorderDescriptor = new BorderDescriptor();
    private BorderDescriptor rightBorderDescriptor = new BorderDescriptor();
    private BorderDescriptor horizontalBorderDescriptor = new BorderDescriptor();
    private BorderDescriptor verticalBorderDescriptor = new BorderDescriptor();

    private ShadingDescriptor[] shadingDescriptors;
    private ArrayList columnDescriptors;
    private ColorSpec colorSpec;

    /** Border colours (ColorRef) per cell, one list per side. */
    public ArrayList topBorderColorRefs = new ArrayList();
    public ArrayList leftBorderColorRefs = new ArrayList();
    public ArrayList bottomBorderColorRefs = new ArrayList();
    public ArrayList rightBorderColorRefs = new ArrayList();

    public int getJustification() { return justification; }
    public int getGapHalf() { return gapHalf; }
    public int getRowHeight() { return rowHeight; }
    public int getAutofit() { return autofit; }
    public int getLayoutType() { return layoutType; }
    public boolean isCantSplit() { return cantSplit; }
    public boolean isHeaderRow() { return headerRow; }
    public boolean isBiDi() { return biDi; }
    public int getPositioning() { return positioning; }
    public Integer getHorizontalPosition() { return horizontalPosition; }
    public Integer getVerticalPosition() { return verticalPosition; }
    public Integer getLeftTextDistance() { return leftTextDistance; }
    public Integer getTopTextDistance() { return topTextDistance; }
    public Integer getRightTextDistance() { return rightTextDistance; }
    public Integer getBottomTextDistance() { return bottomTextDistance; }

    /** Number of cells in the row. */
    public short getCellCount() { return cellCount; }
    /** Position of the left edge of the first cell, in twips. */
    public short getFirstCellPosition() { return firstCellPosition; }
    /** Width of each cell in twips. */
    public short[] getCellWidths() { return cellWidths; }
    public CellDescriptor[] getCellDescriptors() { return cellDescriptors; }

    public BorderCode getTopBorder() { return topBorder; }
    public BorderCode getLeftBorder() { return leftBorder; }
    public BorderCode getBottomBorder() { return bottomBorder; }
    public BorderCode getRightBorder() { return rightBorder; }
    public BorderCode getHorizontalBorder() { return horizontalBorder; }
    public BorderCode getVerticalBorder() { return verticalBorder; }

    public BorderDescriptor getTopBorderDescriptor() { return topBorderDescriptor; }
    public BorderDescriptor getLeftBorderDescriptor() { return leftBorderDescriptor; }
    public BorderDescriptor getBottomBorderDescriptor() { return bottomBorderDescriptor; }
    public BorderDescriptor getRightBorderDescriptor() { return rightBorderDescriptor; }
    public BorderDescriptor getHorizontalBorderDescriptor() { return horizontalBorderDescriptor; }
    public BorderDescriptor getVerticalBorderDescriptor() { return verticalBorderDescriptor; }

    public ShadingDescriptor[] getShadingDescriptors() { return shadingDescriptors; }
    /** Column width records (ColumnDescriptor), or null. */
    public ArrayList getColumnDescriptors() { return columnDescriptors; }
    /** Background colour of the row, or null. */
    public ColorSpec getColorSpec() { return colorSpec; }
}
