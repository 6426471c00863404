/*
 * Resolves the layout options of one Word table cell. load works out its grid column range, merge
 * and hidden state, four border styles, margins, vertical alignment and shading from the table and
 * the given properties. Borders are built up by repeated applyFrom calls, so each later source
 * overrides an earlier one. The character and paragraph properties are only stored through their
 * setters and returned unchanged.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class TableCellOptions
{

    /**
     * Left and right cell margin used when the table gives none.
     */
    private static final int DEFAULT_LEFT_RIGHT_MARGIN;
    int startColumn;
    int endColumn;
    int leftMargin;
    int rightMargin;
    int topMargin;
    int bottomMargin;
    RunInfo shading;
    BorderStyle topBorder;
    BorderStyle bottomBorder;
    BorderStyle leftBorder;
    BorderStyle rightBorder;
    boolean hidden;
    String verticalAlign;
    private XCharacterProperties characterProperties;
    private XParagraphProperties paragraphProperties;
    private boolean vMergeContinue;

    static 
    {
        DEFAULT_LEFT_RIGHT_MARGIN = 5;
    }

    /**
     * Divides the width by 20 and truncates, turning twentieths of a point into whole points: 108
     * gives 5, and a null width gives 0.
     */
    private static int toPoints(TableWidth tablewidth)
    {
        if(tablewidth == null)
            return 0;
        else
            return (int)((float)tablewidth.width.intValue() / 20F);
    }

    public static boolean isVMergeContinue(TableCellOptions cellformat2)
    {
        return cellformat2.vMergeContinue;
    }

    public TableCellOptions()
    {
    }

    public final int getShadingColor()
    {
        // Only load sets shading, and only when the cell properties carry shading; without it the
        // colour is 0.
        return shading == null ? 0 : shading.spanCount;
    }

    public final XCharacterProperties getCharacterProperties()
    {
        return characterProperties;
    }

    public final XParagraphProperties getParagraphProperties()
    {
        return paragraphProperties;
    }

    public final void load(WordTable table2, int i, int j, TableProperties tableproperties, WordTableCellProperties tablecellproperties,
            BorderData aborderinfo[])
    {
        WordTableCell tablecell3 = table2.getCell(i, j);
        startColumn = table2.getStartColumn(i, j);
        // The end column is inclusive: a cell that starts at column 2 with a grid span of 3 ends
        // at column 4.
        endColumn = (startColumn + tablecell3.getGridSpan()) - 1;
        vMergeContinue = table2.isVMergeContinue(i, j);
        // A cell that continues a vertical merge keeps its previous hidden value instead of asking
        // the table.
        if(!vMergeContinue)
            hidden = table2.isHidden(i, j);
        WordTableCellProperties tablecellproperties2 = tablecell3.props;
        topBorder = new BorderStyle();
        bottomBorder = new BorderStyle();
        leftBorder = new BorderStyle();
        rightBorder = new BorderStyle();
        // table borders first, then the given overrides, then the cell's own borders
        if(i == 0)
            topBorder.applyFrom(tableproperties.getTopBorder());
        else
            topBorder.applyFrom(tableproperties.getInsideHBorder());
        // Only the last row takes the table's bottom border, and only row 0 takes the top border;
        // every other edge between rows uses the inside horizontal border.
        if(i == table2.rows.size() - 1)
            bottomBorder.applyFrom(tableproperties.getBottomBorder());
        else
            bottomBorder.applyFrom(tableproperties.getInsideHBorder());
        if(j == 0)
            leftBorder.applyFrom(tableproperties.getLeftBorder());
        else
            leftBorder.applyFrom(tableproperties.getInsideVBorder());
        // The last cell is counted by cells in row i, not by grid columns, so a row with fewer
        // cells still puts the right border on its own last cell.
        if(j == ((WordTableRow)table2.rows.get(i)).cells.size() - 1)
            rightBorder.applyFrom(tableproperties.getRightBorder());
        else
            rightBorder.applyFrom(tableproperties.getInsideVBorder());
        // The override array is read by position (0 top, 1 bottom, 2 left, 3 right) and must hold
        // at least four entries.
        if(aborderinfo[0] != null)
            topBorder.applyFrom(aborderinfo[0]);
        if(aborderinfo[1] != null)
            bottomBorder.applyFrom(aborderinfo[1]);
        if(aborderinfo[2] != null)
            leftBorder.applyFrom(aborderinfo[2]);
        if(aborderinfo[3] != null)
            rightBorder.applyFrom(aborderinfo[3]);
        if(tablecellproperties2 != null)
        {
            topBorder.applyFrom(tablecellproperties2.tblCellBorders[0]);
            bottomBorder.applyFrom(tablecellproperties2.tblCellBorders[1]);
            leftBorder.applyFrom(tablecellproperties2.tblCellBorders[2]);
            rightBorder.applyFrom(tablecellproperties2.tblCellBorders[3]);
        }
        // Left and right fall back to the default. Top and bottom keep their prior value, 0 on a
        // fresh instance, when the table sets none.
        leftMargin = DEFAULT_LEFT_RIGHT_MARGIN;
        rightMargin = DEFAULT_LEFT_RIGHT_MARGIN;
        if(tableproperties.getLeftCellMargin() != null)
            leftMargin = toPoints(tableproperties.getLeftCellMargin());
        if(tableproperties.getRightCellMargin() != null)
            rightMargin = toPoints(tableproperties.getRightCellMargin());
        if(tableproperties.getTopCellMargin() != null)
            topMargin = toPoints(tableproperties.getTopCellMargin());
        if(tableproperties.getBottomCellMargin() != null)
            bottomMargin = toPoints(tableproperties.getBottomCellMargin());
        // Alignment and shading come from the passed cell properties, not from the cell's own
        // props used for the borders.
        verticalAlign = tablecellproperties == null ? null : tablecellproperties.valign;
        if(tablecellproperties != null && tablecellproperties.shading != null)
        {
            shading = new RunInfo();
            ShadingElement shadingelement = tablecellproperties.shading;
            if("solid".equals(shadingelement.val))
            {
                int k = 0;
                // An auto colour becomes opaque black, 0xff000000. Any other colour is prefixed
                // with 0x and decoded, so FF0000 becomes 0xFF0000 before toOpaqueColor.
                if(!"auto".equals(shadingelement.color))
                    try
                    {
                        // The color is parsed as hex. A parse failure leaves 0, which draw treats
                        // as no shading.
                        k = LayoutUtil.toOpaqueColor(Integer.decode((new StringBuilder()).append("0x").append(shadingelement.color).toString()).intValue());
                    }
                    catch(NumberFormatException numberformatexception)
                    {
                    }
                else
                    k = 0xff000000;
                shading.spanCount = k;
            } else
            {
                // Any shading value other than solid takes its colour from getShadingColor of the
                // cell properties.
                int l = LayoutUtil.toOpaqueColor(tablecellproperties.getShadingColor());
                shading.spanCount = l;
            }
        }
    }

    public final void setCharacterProperties(XCharacterProperties xcharacterproperties)
    {
        characterProperties = xcharacterproperties;
    }

    public final void setParagraphProperties(XParagraphProperties xparagraphproperties)
    {
        paragraphProperties = xparagraphproperties;
    }
}
