/*
 * Turns a parsed word-processing document model into layout blocks for paged, zoomable rendering,
 * and provides drawing helpers for those blocks. createLayoutBlocks hands the model's shapes to
 * createLayoutItems, which links each shape to the paragraph just before it and builds a
 * paragraph, table or nested container block for it; tables recurse into their cells.
 * createParagraphStyle computes indents, bullets, alignment and spacing and caches the result in
 * the paragraph properties' layoutOptions, which createTextRun and setAfterSpacing later read.
 * createTextRun then numbers footnote markers, styles links, resolves fonts and fits images before
 * building a TextLayout. Several methods read the document model from the application singleton,
 * so a document must be loaded before they run.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * Stateless static helpers; the private constructor keeps the class from being instantiated, and
 * every member is reached through the class name.
 */
public class LayoutUtil
{
    private static final AbstractLogger logger = AbstractLogger.getLogger(LayoutUtil.class);
    private static String TAB_STR           = "          ";
    /**
     * Line spacing in twips that createParagraphStyle uses when the combined paragraph properties
     * report -1, meaning no line spacing was set.
     */
    public static int DEFAULT_LINE_SPACING = 276;
    private static Bitmap BAD_BITMAP        = null;
    public static String ALIGN_CENTER       = "center";
    public static String ALIGN_RIGHT        = "right";
    public static String ALIGN_LEFT         = "left";
    public static String ALIGN_BOTH         = "both";
    /**
     * One shared resolver instance that createTextRun passes to every TextLayout it builds.
     */
    public static final SpanImageResolver LAYOUT_RUN_ADAPTER = new SpanImageResolver();

    private LayoutUtil()
    {
    }
    

    /**
     * Builds the bullet color in steps, each able to override the one before: black, then the list
     * level's level text parsed as a color if it is present, then the paragraph mark's font color
     * if it is non-blank. A parse failure in either step is logged and leaves the last good value
     * in place. A white result is replaced by black, so a bullet never disappears on a white page.
     */
    private static int getBulletColor2(ListLevel listRP, XParagraphProperties xParaProps)
    {
        int color = Color.BLACK;
        try
        {
            if (listRP.getLevelText() != null)
            {
                color = ColorUtils.parseColor(listRP.getLevelText());
            }
            
            if ((xParaProps.getCharacterProperties() != null) && (xParaProps.getCharacterProperties().getStringFontColor() != null) && (xParaProps.getCharacterProperties().getStringFontColor().trim().length() > 0))
            {
                color = ColorUtils.parseColor(xParaProps.getCharacterProperties().getStringFontColor());
            }
        }
        catch (Throwable e)
        {
            Log.error("getBulletColor() ", e);
        }
        
        if (color == Color.WHITE)
        {
            // a white bullet is drawn black
            color = Color.BLACK;
        }
        
        return color;
    }


    /**
     * Keeps the RGB channels and forces alpha to 255; for example 0x80FF0000 becomes 0xFFFF0000.
     */
    public static int toOpaqueColor(int color)
    {
        color = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
        
        if (color == Color.WHITE)
            color = Color.WHITE;
        
        return color;
    }
    

    /**
     * Returns, in points, the spacing-after of the shape just before the table (its parent, set by
     * createLayoutItems), or 0 when there is none. For a paragraph parent, the style-combined
     * value replaces the raw geometry value.
     */
    public static int getSpacingAfterPoints(WordTable table, WordDocumentModel xLoadedDocument)
    {
        int spacingAfter = 0;
        
        if(table.parent!=null)
        {
        	spacingAfter = table.parent.getGeometry().getSpacingAfter();
        	
        	if(table.parent instanceof WordParagraph)
        	{
        		XParagraphProperties combinedPP = Style.getCombinedParagraphProperties((WordParagraph) table.parent, xLoadedDocument);
        		spacingAfter = combinedPP.getSpacingAfter();
        	}
        }
        
        // The stored values are twips (twentieths of a point), and the integer cast truncates: 250
        // twips gives 12 points, not 12.5.
        return (int) ((float)spacingAfter / 20);
    }
    
    

    /**
     * Builds the picture span at the page's current zoom and gives it the page view's loading
     * listener, so a picture that loads late can notify that view.
     */
    public static PictureShape createImageSpan(ZoomablePage bytePage, DocxPicture p)
    {
        float scale = bytePage.getZoom();

        PictureShape imageSpan = new PictureShape(p, scale, bytePage.getPageView().pageLoadingListener);

        return imageSpan;
    }

    /**
     * Builds the layout items for the content of the given model.
     **/
    public static ClippedContainer createLayoutBlocks(ZoomablePage pageShape, WordDocumentModel model, WordDocumentModel parentModel)
    {
        if (model == null)
            return null;

        // The nested blocks take null paragraph and character defaults, so content inside a
        // container does not inherit a table cell's conditional formatting.
        return new ClippedContainer(pageShape, createLayoutItems(pageShape, model.iterator(), parentModel, null, null));
    }

    /**
     * Prepares one paragraph for layout. First it attaches a picture span to every picture-bearing
     * run. Then it computes and caches the paragraph style; negative indents are clamped to zero
     * unless page layout is active. Finally it wraps the paragraph in a block that carries the
     * paragraph's back color, its store id and its trailing page-break flag.
     */
    public static ParagraphLayoutItem createParagraphLayout(WordParagraph paragraph, ZoomablePage pageShape, WordDocumentModel model, XParagraphProperties parentParaProps, XCharacterProperties defaultXtextProperties)
    {
        // The picture span is stored on the run's properties; createTextRun clones its picture
        // later and updateImageScale rescales it, so this loop must run before any text layout of
        // the paragraph.
        for (int j = 0; j < paragraph.getRuns().size(); j++)
        {
            CharacterRun run = (CharacterRun) paragraph.getRuns().get(j);

            // A run whose picture is not null is taken to hold a DocxPicture. The cast
            // throws ClassCastException for any other type.
            if (run.getPicture() != null)
            {

                DocxPicture internalPic = (DocxPicture) run.getPicture();

                PictureShape imageSpan = createImageSpan(pageShape, internalPic);

                if (run instanceof CharacterRun)
                {
                    CharacterRun tRun = run;

                    tRun.getRunProperties().imageSpan = imageSpan;
                }
            }
        }

        ParagraphLayoutItem paragraphBlock = null;


        // This assignment replaces any earlier cached style on every rebuild; createTextRun
        // computes a style only when this field is still null.
        paragraph.getParagraphProps().layoutOptions = createParagraphStyle(paragraph, model, !pageShape.getPageView().isPageLayoutActive(), parentParaProps);

        paragraphBlock = new ParagraphLayoutItem(pageShape, paragraph, parentParaProps, defaultXtextProperties);

        paragraphBlock.setStyleByName(paragraph.getParagraphProps().getBackColor());

        paragraphBlock.setBlockSharedId(paragraph.getId());
        
        paragraphBlock.m_PageBreak = paragraph.isEndsWithPageBreak();

        return paragraphBlock;
    }

    /**
     * Builds a table block row by row and cell by cell. For each cell, the properties resolved
     * from the table's style are layered with the conditional styles (bands, first and last row
     * and column, corner cells), then with the table's and cell's own properties. The cell's
     * content is then laid out recursively using the resulting paragraph and character defaults.
     */
    public static TableLayoutItem createTableLayout(WordTable table, ZoomablePage pageShape, WordDocumentModel model)
    {
        TableLayoutItem tableBlock;
        TableRowBlock rowBlock;
        TableCell cellBlock;
        WordTableRow tableRow;
        WordTableCell pojoTableCell;
        TableCellOptions cellFormat;
        WordTableCellProperties defCellProps;
        TableProperties defTableProps;
        XParagraphProperties defParaProps;
        XCharacterProperties defCharProps;
        tableBlock = new TableLayoutItem(pageShape, table);

        // Every default below is resolved from the table's style id. A cell with no conditional
        // match keeps exactly these values.
        StyleRegistry styleRegistry = model.getStyles();

        String styleId = table.tableProperties.getStyleId();
        defParaProps = styleRegistry.resolveParagraphProperties(styleId);
        defCharProps = styleRegistry.resolveCharacterProperties(styleId);
        defTableProps = styleRegistry.resolveTableProperties(styleId);
        TableRowProperties defRowProps = styleRegistry.resolveTableRowProperties(styleId);
        defCellProps = styleRegistry.resolveTableCellProperties(styleId);
        
        // Maps conditional style names to their resolved styles. Only the names enabled by the
        // table-look bits are added, so a name with no entry simply skips its layer in the cell
        // loop.
        HashMap<String, WordTableStyle> conditionalTableStyles = new HashMap<String, WordTableStyle>();
		// Each condition below tests one table-look bit with a bitwise AND. The corner entries
		// need both of their edge bits set; for example, northeast needs the first-row and
		// last-column bits.
		int tableLook = table.tableProperties.getTableLook();
		if ((TableProperties.LOOK_FIRST_ROW & tableLook) > 0) 
		{
			conditionalTableStyles.put("firstRow", styleRegistry.resolveTableStyle(styleId, "firstRow"));
		}
		if ((TableProperties.LOOK_FIRST_COLUMN & tableLook) > 0)
		{
			conditionalTableStyles.put("firstCol", styleRegistry.resolveTableStyle(styleId, "firstCol"));
		}
		if ((TableProperties.LOOK_LAST_ROW & tableLook) > 0) 
		{
			conditionalTableStyles.put("lastRow", styleRegistry.resolveTableStyle(styleId, "lastRow"));
		}
		if ((TableProperties.LOOK_LAST_COLUMN & tableLook) > 0)
		{
			conditionalTableStyles.put("lastCol", styleRegistry.resolveTableStyle(styleId, "lastCol"));
		}
		// Unlike the other tests, the band styles are added when their look bit is clear, that is,
		// when the AND gives 0.
		if ((TableProperties.LOOK_ROW_BANDING & tableLook) == 0)
		{
			conditionalTableStyles.put("band1Horz", styleRegistry.resolveTableStyle(styleId, "band1Horz"));
			conditionalTableStyles.put("band2Horz", styleRegistry.resolveTableStyle(styleId, "band2Horz"));
		}
		if ((TableProperties.LOOK_COLUMN_BANDING & tableLook) == 0)
		{
			conditionalTableStyles.put("band1Vert", styleRegistry.resolveTableStyle(styleId, "band1Vert"));
			conditionalTableStyles.put("band2Vert", styleRegistry.resolveTableStyle(styleId, "band2Vert"));
		}
		if ((TableProperties.LOOK_FIRST_ROW & tableLook) > 0 && (TableProperties.LOOK_LAST_COLUMN & tableLook) > 0)
			conditionalTableStyles.put("neCell", styleRegistry.resolveTableStyle(styleId, "neCell"));
		if ((TableProperties.LOOK_FIRST_ROW & tableLook) > 0 && (TableProperties.LOOK_FIRST_COLUMN & tableLook) > 0)
			conditionalTableStyles.put("nwCell", styleRegistry.resolveTableStyle(styleId, "nwCell"));
		if ((TableProperties.LOOK_LAST_ROW & tableLook) > 0 && (TableProperties.LOOK_LAST_COLUMN & tableLook) > 0)
			conditionalTableStyles.put("seCell", styleRegistry.resolveTableStyle(styleId, "seCell"));
		if ((TableProperties.LOOK_LAST_ROW & tableLook) > 0 && (TableProperties.LOOK_FIRST_COLUMN & tableLook) > 0)
			conditionalTableStyles.put("swCell", styleRegistry.resolveTableStyle(styleId, "swCell"));

        // Row index n and cell index c drive every position flag below, so rows and cells must
        // stay in document order.
        List<WordTableRow> rows = table.rows;

        for (int n = 0; n < rows.size(); n++)
        {
            tableRow = rows.get(n);
            rowBlock = new TableRowBlock();

            // A height of -1 means no row height was set. Other values are twips, stored as whole
            // points: 300 gives 15.
            if (tableRow.getHeight() != -1)
            {
                rowBlock.poiRowHeight = (int) ((float)tableRow.getHeight() / 20.0F);
            }

            // Carries a positive gridBefore count, the number of grid columns skipped before the
            // row's first cell, over to the row block.
            if (tableRow.props.gridBefore > 0)
                rowBlock.gridBeforeRow = tableRow.props.gridBefore;

            List<WordTableCell> cells = tableRow.cells;

            for (int c = 0; c < cells.size(); c++)
            {
                pojoTableCell = cells.get(c);
                
                cellFormat = new TableCellOptions();
                
                // Conditionally formatted style - banding offsets
                int rowBandSize = table.tableProperties.getTblStyleRowBandSize() == -1 ? ( defTableProps == null ? 1 : defTableProps.getTblStyleRowBandSize() ) : table.tableProperties.getTblStyleRowBandSize();
                // The table's own band size wins. A value of -1 falls back to the style's size, or
                // to 1 when there is no style table properties.
                int colBandSize = table.tableProperties.getTblStyleColBandSize() == -1 ? ( defTableProps == null ? 1 : defTableProps.getTblStyleColBandSize() ) : table.tableProperties.getTblStyleColBandSize();

                // When a first-row style exists, counting starts one row later so the header row
                // is not part of the banding. With band size 1 and a first-row style, row 1 gives
                // 0/1 % 2 = 0 (band1), and row 2 gives 1 % 2 (band2). Row 0 gives -1 % 2 = -1 in
                // Java, so it counts as band2. The same rule applies to columns.
                boolean doHorizontalBands = ((n - (conditionalTableStyles.get("firstRow") == null ? 0 : 1)) / rowBandSize) % 2 == 0 ? true : false;
                boolean doVerticalBands = ((c - (conditionalTableStyles.get("firstCol") == null ? 0 : 1)) / colBandSize) % 2 == 0 ? true : false;
                
                // Conditionally formatted style - applies flags
				boolean applyFirstRow = (n == 0) ? true : false;
				// A row counts as last only if it is not also first, so a one-row table gets
				// first-row formatting only. The same holds for a single cell and the last column.
				boolean applyLastRow = (!applyFirstRow && (n == table.rows.size() - 1)) ? true : false;
				boolean applyFirstCol = (c == 0) ? true : false;
				boolean applyLastCol = (!applyFirstCol && (c == ((WordTableRow) table.rows.get(n)).cells.size() - 1)) ? true : false;
				// Exactly one corner flag can be true per cell. Northeast is excluded when
				// northwest applies, and southeast when southwest applies, so a one-cell table
				// gets only northwest.
				boolean applyNWCell = (applyFirstRow && applyFirstCol) ? true : false;
				boolean applyNECell = (!applyNWCell && applyFirstRow && applyLastCol) ? true : false;
				boolean applySWCell = (applyLastRow && applyFirstCol) ? true : false;
				boolean applySECell = (!applySWCell && applyLastRow && applyLastCol) ? true : false;
				
				// Parse out the borders
				BorderData[] cellBorders = new BorderData[4];
				// Starts the four border slots from the style's default cell properties, using the
				// cell's real outer-edge flags. Each later layer overwrites all four slots
				// whenever it defines any border.
				applyCellBorders(cellBorders, defCellProps, applyFirstRow, (n == table.rows.size() - 1), applyFirstCol, (c == ((WordTableRow) table.rows.get(n)).cells.size() - 1));

				// Conditionally formatted style - merges in from styles
				WordTableCellProperties pojoTableCellProps = defCellProps;
				// The layers below are applied in a fixed order: whole table, horizontal band,
				// vertical band, first column, last column, first row, last row, then the four
				// corners. Each merge folds into the value built so far. The paragraph and
				// character merges pass the conditional style first and the running value second,
				// the reverse of the table and cell merges, so keep that argument order when
				// adding a layer.
				TableRowProperties rowProps = defRowProps;
				TableProperties tableProps = defTableProps;
				XParagraphProperties paraProps = defParaProps;
				XCharacterProperties charProps = defCharProps;
				
				// -- fill data from whole table
				if (conditionalTableStyles.get("wholeTable") != null)
				{
					// Each whole-table merge starts from the defaults, not from the running
					// values, because this is the first layer.
					tableProps = Style.combineTableProperties(defTableProps, conditionalTableStyles.get("wholeTable").getTableProperties());
					rowProps = Style.combineTableRowProperties(defRowProps, conditionalTableStyles.get("wholeTable").getTableRowProperties());
					pojoTableCellProps = Style.combineTableCellProperties(defCellProps, conditionalTableStyles.get("wholeTable").getTableCellProperties());
					paraProps = Style.combineParagraphProperties(conditionalTableStyles.get("wholeTable").getParagraphProperties(), defParaProps);
					charProps = Style.combineCharacterProperties(conditionalTableStyles.get("wholeTable").getCharacterProperties(), defCharProps);
					applyCellBorders(cellBorders, conditionalTableStyles.get("wholeTable").getTableCellProperties(), applyFirstRow, (n == table.rows.size() - 1), applyFirstCol, (c == ((WordTableRow) table.rows.get(n)).cells.size() - 1));
				}
				
                // -- fill data from horizontal bands
				String bandedHorzKey = doHorizontalBands ? "band1Horz" : "band2Horz";
				if (conditionalTableStyles.get(bandedHorzKey) != null)
				{
					tableProps = Style.combineTableProperties(tableProps, conditionalTableStyles.get(bandedHorzKey).getTableProperties());
					pojoTableCellProps = Style.combineTableCellProperties(pojoTableCellProps, conditionalTableStyles.get(bandedHorzKey).getTableCellProperties());
					paraProps = Style.combineParagraphProperties(conditionalTableStyles.get(bandedHorzKey).getParagraphProperties(), paraProps);
					charProps = Style.combineCharacterProperties(conditionalTableStyles.get(bandedHorzKey).getCharacterProperties(), charProps);
					// Tests whether the next and previous rows fall in the same band parity as
					// this row. A parity change marks a band edge, so the band's outer border is
					// used there instead of its inside border. The previous-row test is false
					// before the first counted row.
					boolean nextBandedHorz = ((((n - (conditionalTableStyles.get("firstRow") == null ? 0 : 1)) + 1) / rowBandSize) % 2 == 0) ? true : false;
					boolean prevBandedHorz = ((n - 1 - (conditionalTableStyles.get("firstRow") == null ? 0 : 1) >= 0) && (((n - 1 - (conditionalTableStyles.get("firstRow") == null ? 0 : 1)) / rowBandSize) % 2 == 0)) ? true : false;
					// The band's top and bottom slots use the band-edge tests, while its left and
					// right slots use the cell's real table edges.
					applyCellBorders(cellBorders, conditionalTableStyles.get(bandedHorzKey).getTableCellProperties(), doHorizontalBands != prevBandedHorz, doHorizontalBands != nextBandedHorz, applyFirstCol, (c == ((WordTableRow) table.rows.get(n)).cells.size() - 1));
				}
				
                // -- fill data from vertical bands
				String bandedVertKey = doVerticalBands ? "band1Vert" : "band2Vert";
				if (conditionalTableStyles.get(bandedVertKey) != null)
				{
					tableProps = Style.combineTableProperties(tableProps, conditionalTableStyles.get(bandedVertKey).getTableProperties());
					pojoTableCellProps = Style.combineTableCellProperties(pojoTableCellProps, conditionalTableStyles.get(bandedVertKey).getTableCellProperties());
					paraProps = Style.combineParagraphProperties(conditionalTableStyles.get(bandedVertKey).getParagraphProperties(), paraProps);
					charProps = Style.combineCharacterProperties(conditionalTableStyles.get(bandedVertKey).getCharacterProperties(), charProps);					
					// Column counterpart of the row band-edge test: a change in band parity toward
					// the next or previous column selects the band's outer left or right border.
					boolean nextBandedVert = ((((c - (conditionalTableStyles.get("firstCol") == null ? 0 : 1)) + 1) / colBandSize) % 2 == 0) ? true : false;
					boolean prevBandedVert = ((c - 1 - (conditionalTableStyles.get("firstCol") == null ? 0 : 1) >= 0) && (((c - 1 - (conditionalTableStyles.get("firstCol") == null ? 0 : 1)) / colBandSize) % 2 == 0)) ? true : false;
					// The vertical band's left and right slots use the band edges, while its top
					// and bottom slots use the real first and last row.
					applyCellBorders(cellBorders, conditionalTableStyles.get(bandedVertKey).getTableCellProperties(), applyFirstRow, (n == table.rows.size() - 1), doVerticalBands != prevBandedVert, doVerticalBands != nextBandedVert);
				}

                // -- fill data from first col, if this is the first column
				String firstColKey = "firstCol";
				if (applyFirstCol && conditionalTableStyles.get(firstColKey) != null)
				{
					tableProps = Style.combineTableProperties(tableProps, conditionalTableStyles.get(firstColKey).getTableProperties());
					pojoTableCellProps = Style.combineTableCellProperties(pojoTableCellProps, conditionalTableStyles.get(firstColKey).getTableCellProperties());
					paraProps = Style.combineParagraphProperties(conditionalTableStyles.get(firstColKey).getParagraphProperties(), paraProps);
					charProps = Style.combineCharacterProperties(conditionalTableStyles.get(firstColKey).getCharacterProperties(), charProps);
					// Passing true for both column flags gives this cell the style's outer left
					// and right borders on both sides, since the whole first column is framed as
					// one strip.
					applyCellBorders(cellBorders, conditionalTableStyles.get(firstColKey).getTableCellProperties(), applyFirstRow, (n == table.rows.size() - 1), true, true);
				}
				
                // -- fill data from last col, if this is the last column
				String lastColKey = "lastCol";
				if (applyLastCol && conditionalTableStyles.get(lastColKey) != null)
				{
					tableProps = Style.combineTableProperties(tableProps, conditionalTableStyles.get(lastColKey).getTableProperties());
					pojoTableCellProps = Style.combineTableCellProperties(pojoTableCellProps, conditionalTableStyles.get(lastColKey).getTableCellProperties());
					paraProps = Style.combineParagraphProperties(conditionalTableStyles.get(lastColKey).getParagraphProperties(), paraProps);
					charProps = Style.combineCharacterProperties(conditionalTableStyles.get(lastColKey).getCharacterProperties(), charProps);
					applyCellBorders(cellBorders, conditionalTableStyles.get(lastColKey).getTableCellProperties(), applyFirstRow, (n == table.rows.size() - 1), true, true);
				}
				
                // -- fill data from first row, if this is the first row
				String firstRowKey = "firstRow";
				// The first-row layer is applied after both column layers, so it overrides them
				// wherever they set the same property.
				if (applyFirstRow && conditionalTableStyles.get(firstRowKey) != null)
				{
					tableProps = Style.combineTableProperties(tableProps, conditionalTableStyles.get(firstRowKey).getTableProperties());
					pojoTableCellProps = Style.combineTableCellProperties(pojoTableCellProps, conditionalTableStyles.get(firstRowKey).getTableCellProperties());
					paraProps = Style.combineParagraphProperties(conditionalTableStyles.get(firstRowKey).getParagraphProperties(), paraProps);
					charProps = Style.combineCharacterProperties(conditionalTableStyles.get(firstRowKey).getCharacterProperties(), charProps);
					// Both row flags are true, so the header cell takes the style's outer top and
					// bottom borders, while its sides follow the real column edges.
					applyCellBorders(cellBorders, conditionalTableStyles.get(firstRowKey).getTableCellProperties(), true, true, applyFirstCol, (c == ((WordTableRow) table.rows.get(n)).cells.size() - 1));
				}
				
                // -- fill data from last row, if this is the last row
				String lastRowKey = "lastRow";
				if (applyLastRow && conditionalTableStyles.get(lastRowKey) != null)
				{
					tableProps = Style.combineTableProperties(tableProps, conditionalTableStyles.get(lastRowKey).getTableProperties());
					pojoTableCellProps = Style.combineTableCellProperties(pojoTableCellProps, conditionalTableStyles.get(lastRowKey).getTableCellProperties());
					paraProps = Style.combineParagraphProperties(conditionalTableStyles.get(lastRowKey).getParagraphProperties(), paraProps);
					charProps = Style.combineCharacterProperties(conditionalTableStyles.get(lastRowKey).getCharacterProperties(), charProps);
					applyCellBorders(cellBorders, conditionalTableStyles.get(lastRowKey).getTableCellProperties(), true, true, applyFirstCol, (c == ((WordTableRow) table.rows.get(n)).cells.size() - 1));
				}
				
                // -- fill data from north west cell, if this is the north west cell
				String nwKey = "nwCell";
				// The corner layers come last among the conditional styles, so they override the
				// row and column layers for that cell. Each corner uses the style's outer border
				// on all four sides.
				if (applyNWCell && conditionalTableStyles.get(nwKey) != null)
				{
					tableProps = Style.combineTableProperties(tableProps, conditionalTableStyles.get(nwKey).getTableProperties());
					pojoTableCellProps = Style.combineTableCellProperties(pojoTableCellProps, conditionalTableStyles.get(nwKey).getTableCellProperties());
					paraProps = Style.combineParagraphProperties(conditionalTableStyles.get(nwKey).getParagraphProperties(), paraProps);
					charProps = Style.combineCharacterProperties(conditionalTableStyles.get(nwKey).getCharacterProperties(), charProps);
					applyCellBorders(cellBorders, conditionalTableStyles.get(nwKey).getTableCellProperties(), true, true, true, true);
				}
				
                // -- fill data from north east cell, if this is the north east cell
				String neKey = "neCell";
				if (applyNECell && conditionalTableStyles.get(neKey) != null)
				{
					tableProps = Style.combineTableProperties(tableProps, conditionalTableStyles.get(neKey).getTableProperties());
					pojoTableCellProps = Style.combineTableCellProperties(pojoTableCellProps, conditionalTableStyles.get(neKey).getTableCellProperties());
					paraProps = Style.combineParagraphProperties(conditionalTableStyles.get(neKey).getParagraphProperties(), paraProps);
					charProps = Style.combineCharacterProperties(conditionalTableStyles.get(neKey).getCharacterProperties(), charProps);
					applyCellBorders(cellBorders, conditionalTableStyles.get(neKey).getTableCellProperties(), true, true, true, true);
				}
				
                // -- fill data from south west cell, if this is the south west cell
				String swKey = "swCell";
				if (applySWCell && conditionalTableStyles.get(swKey) != null)
				{
					tableProps = Style.combineTableProperties(tableProps, conditionalTableStyles.get(swKey).getTableProperties());
					pojoTableCellProps = Style.combineTableCellProperties(pojoTableCellProps, conditionalTableStyles.get(swKey).getTableCellProperties());
					paraProps = Style.combineParagraphProperties(conditionalTableStyles.get(swKey).getParagraphProperties(), paraProps);
					charProps = Style.combineCharacterProperties(conditionalTableStyles.get(swKey).getCharacterProperties(), charProps);
					applyCellBorders(cellBorders, conditionalTableStyles.get(swKey).getTableCellProperties(), true, true, true, true);
				}
				
                // -- fill data from south east cell, if this is the south east cell
				String seKey = "seCell";
				if (applySECell && conditionalTableStyles.get(seKey) != null)
				{
					tableProps = Style.combineTableProperties(tableProps, conditionalTableStyles.get(seKey).getTableProperties());
					pojoTableCellProps = Style.combineTableCellProperties(pojoTableCellProps, conditionalTableStyles.get(seKey).getTableCellProperties());
					paraProps = Style.combineParagraphProperties(conditionalTableStyles.get(seKey).getParagraphProperties(), paraProps);
					charProps = Style.combineCharacterProperties(conditionalTableStyles.get(seKey).getCharacterProperties(), charProps);
					applyCellBorders(cellBorders, conditionalTableStyles.get(seKey).getTableCellProperties(), true, true, true, true);
				}
				
                // -- apply formatting from this class
				TableProperties combinedTableProps = Style.combineTableProperties(tableProps, table.tableProperties);
				// The combined row properties are discarded here. Row height and gridBefore came
				// from tableRow directly above.
				Style.combineTableRowProperties(rowProps, tableRow.props);
				// The cell's own properties are merged last, so direct cell formatting overrides
				// everything the style supplied.
				WordTableCellProperties combinedCellProps = Style.combineTableCellProperties(pojoTableCellProps, ( (WordTableCell) ((WordTableRow) table.rows.get(n)).cells.get(c)).props);
				
                // The cell format receives the final table and cell properties, the cell's
                // position and its four border slots.
                cellFormat.load(table, n, c, combinedTableProps, combinedCellProps, cellBorders);
                
                // now add paras
                cellFormat.setCharacterProperties(charProps);
                // These are the conditional paragraph and character defaults that the cell's
                // paragraphs inherit through the recursive createLayoutItems call below.
                cellFormat.setParagraphProperties(paraProps);
                
                cellBlock = new TableCell(pageShape, cellFormat);

                // Recursion: a cell can hold paragraphs, nested tables or containers, all laid out
                // with the cell's defaults as parent properties.
                List<LayoutBlock> subList = createLayoutItems(pageShape, pojoTableCell.iterator(), model, cellFormat.getParagraphProperties(), cellFormat.getCharacterProperties());

                for (LayoutBlock contentBlock : subList)
                {
                    cellBlock.items.add(contentBlock);
                }

                rowBlock.cells.add(cellBlock);

            } // for

            tableBlock.addRow(rowBlock);

        } // for

        return tableBlock;
    } // createTableLayout()

    
    
    
    /**
     * Builds the TextLayout for one paragraph. It copies the runs, turns footnote markers into
     * running numbers, styles links, resolves each run's font and fits images within the available
     * width. paraLPad is the width the text may occupy, and scale is the zoom factor. viewState
     * carries the footnote counter across paragraphs; when it is null, footnote markers are
     * dropped from the text.
     */
    public static TextLayout createTextRun(WordParagraph paragraph, int paraLPad, float scale, boolean applyIndents, boolean modifyIndents, ViewState viewState, XParagraphProperties parParentPP,
            XCharacterProperties parDefaultCP)
    {
        // Element 0 of the pair is the paragraph's char[] text and element 1 is its
        // CharacterRun[]. The same layout is used later by applyHyperlinks and WordFormatUtils.
        Object[] textAndRuns = paragraph.getTextAndRuns();
        CharacterRun[] runs = (CharacterRun[]) textAndRuns[1];
        StringBuilder text = null;
        ArrayList<CharacterRun> listRuns = new ArrayList<CharacterRun>();
        int addedChars = 0;

        // Each run is copied so the flags and offsets set here never touch the model's runs,
        // although the copies share the model's run properties object.
        for (int i = 0; i < runs.length; i++)
        {
            CharacterRun run = runs[i];
            CharacterRun charRun = new CharacterRun();
            charRun.setProps(run.getRunProperties());
            charRun.setStartAt(run.startAt);
            if(run.getInternalObject() != null )
            {
               charRun.setPicture(run.getPicture());
                
            }
            else if (run.getRunProperties().imageSpan != null)
            {
                charRun.setPicture(run.getRunProperties().imageSpan.xPicture.clone());
             
            }
            
            if (run.isFirst())
            {
                charRun.setBr(true);
            }
            if (run.isEndOfLine())
            {
                charRun.setPageBreak(true);
            }
            if (run.isFootnoteReference())
            {
                charRun.setFootnoteId(run.getFootnoteId().intValue());
                charRun.setFootnoteReference();
            }
            
            // addedChars is the total length change from earlier footnote replacements. Every
            // later run's start is shifted by it so it still points at the right character.
            charRun.startAt += addedChars;
            // A footnote reference is taken to occupy one character of text, which is replaced by
            // its number. The marker with counter 9 becomes "10": one character is replaced by
            // two, so addedChars grows by 1 and the following runs move right by one.
            if (charRun.isFootnoteReference())
            {
                // The text is copied only when the first footnote appears; paragraphs without
                // footnotes keep their original arrays.
                if (text == null)
                {
                    text = new StringBuilder(new String((char[]) textAndRuns[0]));
                }
                //then apply formatting
                XCharacterProperties props = charRun.getRunProperties();
                props.setStringVerticalAlign("superscript");
                charRun.setProps(props);
                String superIndex = new String();
                // The counter in viewState is shared and incremented in place, so paragraphs must
                // be laid out in document order for the numbers to come out sequential.
                if(viewState != null)
                {
                    viewState.index++;
                    superIndex = viewState.index + "";
                    listRuns.add(charRun);
                }
                // Without a viewState, superIndex is empty. The marker character is deleted,
                // addedChars drops by 1, and the run is left out of the rebuilt list.
                addedChars += superIndex.length() - 1;
                text.replace(charRun.startAt, charRun.startAt + 1, superIndex);
            }
            else
            {
                listRuns.add(charRun);
            }
        }
        
        // The text and run arrays are rebuilt only when a footnote changed the text; otherwise the
        // paragraph's own arrays are used as they are.
        if (text != null)
        {
            char[] newText = new char[text.length()];
            // get chars and store in array
            text.getChars(0, text.length(), newText, 0);
            // recreate
            textAndRuns = new Object[] { newText, listRuns.toArray(new CharacterRun[0]) };
        }

        
        
        char[] pText = (char[]) textAndRuns[0];

        // The paragraph style is computed only if createParagraphLayout has not cached one yet.
        // modifyIndents is passed as the flag that clamps negative indents.
        if (paragraph.getParagraphProps().layoutOptions == null)
        {
            paragraph.getParagraphProps().layoutOptions = createParagraphStyle(paragraph, Quickword.getInstance().getDocumentModel().document, modifyIndents, parParentPP);
        }

        // applyHyperlinks returns the same array when no links are found, and otherwise one whose
        // runs are split and restyled for the link ranges.
        runs = (CharacterRun[]) applyHyperlinks(textAndRuns, paragraph)[1];

        // When link styling produced new runs, the pre-link runs also get their fonts applied,
        // since they remain reachable from the original arrays.
        if (runs != textAndRuns[1])
        {
            applyRunFonts(paragraph, (CharacterRun[]) textAndRuns[1], parDefaultCP);
        }

        applyRunFonts(paragraph, runs, parDefaultCP);
        
        // -1 disables the width limit in updateImageScale. With indents applied, the limit is the
        // padding width minus the left indent computed against half of it. For example, paraLPad
        // 600 and a computed indent of 50 leave 550.
        int maxImageWidth = -1;
        if(applyIndents)
        {
        	// half of the width is used as the largest possible indent
        	maxImageWidth = paraLPad - paragraph.getParagraphProps().layoutOptions.computeWidths(scale, paraLPad/2)[0];
        }
        updateImageScale(runs, maxImageWidth, scale);

        // An empty paragraph still gets one run, carrying the paragraph's default character
        // properties and starting at 0, so the layout can size and position a line.
        if (runs.length == 0)
        {
            XCharacterProperties runProps = getRunProperties(paragraph,parDefaultCP);
            CharacterRun run;

            runs = new CharacterRun[1];
            run = new CharacterRun(runProps);
            run.setStartAt(0);
            runs[0] = run;
        }

        // When indents are not applied, Integer.MAX_VALUE is passed instead of half the padding
        // width.
        int lastlineLetterSpacing = applyIndents ? paraLPad / 2 : Integer.MAX_VALUE;
        
        return new TextLayout(pText, runs, paragraph.getParagraphProps().layoutOptions, ColorPainter.DEFAULT_PAINTER, paraLPad, scale, lastlineLetterSpacing, LAYOUT_RUN_ADAPTER);
    }
    
    

    /**
     * Computes the paragraph's layout style in this order: the largest run font size and any bold
     * run, then indents and an optional bullet, then alignment, then spacing before and line
     * height. The style-combined paragraph properties are merged with the parent defaults passed
     * in; for a table cell these are the cell's conditional defaults. When releaseNegativeIndents
     * is true, negative left and right indents are clamped to zero.
     */
    private static ColumnLayout createParagraphStyle(WordParagraph paragraph, WordDocumentModel model, boolean releaseNegativeIndents, XParagraphProperties parParentPP)
    {
        ColumnLayout spanProps = new ColumnLayout();
        CharacterRun[] runs = (CharacterRun[]) paragraph.getTextAndRuns()[1];
        int fontSizePoints = 0;
        boolean hasBoldRun = false;
        CharacterRun run;

        // The largest run size in points is later used as the floor for exact line height and as
        // the reference for the bullet tab test.
        for (int i = 0; i < runs.length; i++)
        {
            run = runs[i];
            hasBoldRun = run.getRunProperties().isBooleanBold() ? true : hasBoldRun;
            // Font sizes are stored in half-points, so a stored 24 gives 12 points. A size of 0
            // (unset) counts as 11, and each run is capped at 72 before the maximum is taken.
            int run_fontsize = (int) run.getRunProperties().getFloatFontSize() / 2;
            if (run_fontsize == 0)
            {
                run_fontsize = 11;
            }
            fontSizePoints = Math.max(fontSizePoints, Math.min(run_fontsize, 72));
        }

        // combinedPr is assumed non-null from here on: the alignment and spacing-before reads
        // further down call it without a null check.
        XParagraphProperties combinedPr = Style.combineParagraphProperties(Style.getCombinedParagraphProperties(paragraph, model), parParentPP);

        //we should check here for a bullet level
        ListLevel listRP = paragraph.getListProps();
        
        // Indentation set directly on the paragraph takes priority. The list and style fallbacks
        // below are used only while this is still null.
        IndentationProperties indentProps = (paragraph.getParagraphProps() != null) ? paragraph.getParagraphProps().getIndentationProperties() : null;

        if (listRP != null) // bullet levels
        {
            // Indentation is searched in this order: the paragraph's own, the first resolved
            // numbering level, the second resolved numbering level, then the combined paragraph
            // properties.
            NumberingLevel[] resolvedProps = NumberedListProperties.resolveLevelProps(listRP.getLevel(), listRP.getIndent(), model);

            if (indentProps == null)
            {
               if (resolvedProps[0]!=null && resolvedProps[0].getIndentation()!=null)
               {
            	   indentProps = resolvedProps[0].getIndentation();
               }
            }

            if (indentProps == null)
            {
                if (resolvedProps[1]!=null && resolvedProps[1].getIndentation()!=null)
                {
                	indentProps = resolvedProps[1].getIndentation();
                }
            }

            if (indentProps == null)
            {
            	indentProps = (combinedPr != null) ? combinedPr.getIndentationProperties() : null;
            }

            // spanWidths holds four twip values: left padding, first-line indent, hanging indent
            // and right indent (see computeIndents).
            int spanWidths[] = computeIndents(indentProps, releaseNegativeIndents);

            String symbol = listRP.getFormat();
            String strFontNAme = listRP.getCharacterProperties().getStringFontName();
            // A leading code point whose bits 12 to 15 are all set is reduced to its low 12 bits.
            // For example, 0xF06C becomes 0x06C, so a symbol-font bullet code can be drawn as a
            // plain character.
            if ((symbol.length() > 0) && ((symbol.codePointAt(0) & 0xf000) == 0xf000))
            {
                symbol = "" + (char) (symbol.codePointAt(0) & 0x0fff);
            }

            int bulletColor = getBulletColor2(listRP, paragraph.getParagraphProps());
            
            // The raw tab position goes to the indent span as is. Only the ListBullet below gets
            // the default of 24 when the value is 0 or negative.
            int bulletSpace = listRP.getTabPosition();


            // The first-line and hanging indents are converted from twips to whole points here,
            // for example 360 twips to 18.
            IndentSpan indentSpan = new BulletIndentSpan((int) (spanWidths[1] / 20.0F), (int) (spanWidths[2] / 20.0F),
                    symbol, bulletColor, bulletSpace, listRP.getSubLevels(), hasBoldRun);
            
            // The left padding and right indent are kept in twips, with no division by 20.
            indentSpan.absoluteLeadingPt = spanWidths[0];
            indentSpan.absoluteTrailingPt = spanWidths[3];
            spanProps.alignment = indentSpan;
            spanProps.spanWidths = spanWidths;

            

            bulletSpace = bulletSpace > 0 ? bulletSpace : 24;
            spanProps.bullet = new ListBullet(bulletColor, bulletSpace, symbol, strFontNAme, hasBoldRun);
        }
        else
        // no bullets
        {
            if (indentProps == null)
            {
                indentProps = (combinedPr != null) ? combinedPr.getIndentationProperties() : null;
            }

            // Paragraphs without a list take indentation from the paragraph, then from the
            // combined properties, and use a plain IndentSpan.
            int spanWidths[] = computeIndents(indentProps, releaseNegativeIndents);
            
            IndentSpan indentSpan = new IndentSpan((int) (spanWidths[1] / 20.0F), (int) (spanWidths[2] / 20.0F), 1.0F);
            indentSpan.absoluteLeadingPt = spanWidths[0];
            indentSpan.absoluteTrailingPt = spanWidths[3];
            spanProps.alignment = indentSpan;
            spanProps.spanWidths = spanWidths;

        }

        

        // paragraph alignment
        String spAlign = combinedPr.getAlignment();
        // Alignment codes: center is 2, right is 1, both (justified) is 3, and left or any
        // unrecognized value is 0.
        int align_pos = 0;

        if (spAlign != null)
        {
            if (spAlign.equals(ALIGN_CENTER))
                align_pos = 2;
            else if (spAlign.equals(ALIGN_RIGHT))
                align_pos = 1;
            else if (spAlign.equals(ALIGN_BOTH))
                align_pos = 3;
        }

        spanProps.leftSpec = new QoAlignmentSpan(align_pos);

        // paragraph.parent is the paragraph just before this one (set by createLayoutItems), or
        // null after a table or container.
        boolean lastIsEmptyBreak = false;
        AbstractShape parentObject = paragraph.parent;
        if (parentObject != null)
        {
            WordParagraph parentParent = (parentObject instanceof WordParagraph) ? (WordParagraph)parentObject : null;
            if (parentParent != null && parentParent.getRuns() != null)
            {
                int lastRunIndex = parentParent.getRuns().size();
                if (lastRunIndex > 0)
                {
                    WordTextRun lastRun = (WordTextRun) parentParent.getRuns().get(lastRunIndex - 1);
                    // The previous paragraph's last run decides this. If it is flagged isFirst and
                    // has no text, this paragraph gets no spacing before.
                    lastIsEmptyBreak = lastRun.isFirst() && (lastRun.getText() == null || lastRun.getText().length() == 0);
                }
            }
        }

        // Spacing before is converted from twips to points, for example 120 to 6.
        int cellTopPad = lastIsEmptyBreak ? 0 : (int) (combinedPr.getSpacingBefore() / 20.0F);

        int tableRowHeight = 0;

        // tableRowHeight holds the previous shape's spacing-after in twips. It is replaced below
        // by the style-combined value when that shape is a paragraph.
        tableRowHeight = (paragraph.parent != null && paragraph.parent.getGeometry() != null) ? paragraph.parent.getGeometry().getSpacingAfter() : 0;

        if(paragraph.parent != null && paragraph.parent instanceof WordParagraph)
		{
			XParagraphProperties parentPP = Style.getCombinedParagraphProperties((WordParagraph)paragraph.parent, model);
			tableRowHeight = parentPP.getSpacingAfter();
            // With contextual spacing on the previous paragraph, two neighbors with the same style
            // id, or both without one, get no gap: both the spacing before and the previous
            // spacing-after are dropped.
            if(parentPP.isContextualSpacing())
            {
            	String curPStyle = combinedPr.getStyleId();
            	String nextPStyle = parentPP.getStyleId();
            	if((curPStyle != null && curPStyle.equals(nextPStyle)) || (curPStyle == null && nextPStyle == null))
            	{
            		tableRowHeight = 0;
                    cellTopPad = 0;
            	}
            }
		}
        
        
        // The two gaps are not added: the larger one wins. For example, 6 points before and 200
        // twips (10 points) after the previous paragraph give 10.
        cellTopPad = Math.max(cellTopPad, (int) (tableRowHeight / 20.0F));

        //Line Height logic...
        int lineSpacingtwips = 0;
        if (combinedPr != null)
        {
        	lineSpacingtwips = combinedPr.getSpacingLine();
        	
        	// -1 means no line spacing was set, so DEFAULT_LINE_SPACING is used.
        	lineSpacingtwips = (lineSpacingtwips == -1) ? DEFAULT_LINE_SPACING : lineSpacingtwips;

            String lineRule = combinedPr.getSpacingLineRule();
            if (lineRule != null)
            {
                if ("exact".equals(lineRule))
                {
                    // For exact and atLeast, the twips value is first truncated to whole points
                    // and then multiplied by 12. For example, 240 gives 12 * 12 = 144. An exact
                    // height is also held at no less than the largest font size. Any other rule
                    // keeps the raw value.
                    int requestedLineHeight = (int) (lineSpacingtwips / 20.0F) * 12;
                    lineSpacingtwips = Math.max(requestedLineHeight, fontSizePoints);
                }
                else if ("atLeast".equals(lineRule))
                {
                    lineSpacingtwips = (int) (lineSpacingtwips / 20.0F) * 12;
                }
            }
        }

        // Consideration of Glyphs with sizes in line height.. when the Tab is too small
        int tabPosition = -1;
        if (listRP != null)
            tabPosition = listRP.getTabPosition();
        // A list level with a tab position can raise the line height so large bullet glyphs fit.
        if (tabPosition != -1)
        {
            // Multiplying and dividing by the same constant cancels out, apart from float
            // rounding, so this is half the tab position divided by 1.5. A tab position of 360
            // gives 120.
            float maxGlyphSize = ((float) tabPosition / 2) / 28.346457F * 28.346457F / 1.5f;
            if ((maxGlyphSize > fontSizePoints))
            {
                maxGlyphSize = (int) maxGlyphSize;
                
                // A glyph size above the largest font size raises the line spacing to at least
                // that size in twips; 120 becomes 2400.
                lineSpacingtwips = Math.max(lineSpacingtwips, (int) (maxGlyphSize * 20.0F));
            }
        }

        boolean autoLineSpacing = true;

        if (combinedPr != null)
        {
            String spLineRule = combinedPr.getSpacingLineRule();
            // The line rule is auto unless it is exactly exact or atLeast. The mode passed below
            // is 0 for auto and 1 otherwise.
            autoLineSpacing = !"exact".equals(spLineRule) && !"atLeast".equals(spLineRule);
        }
        
        spanProps.rightSpec = new ParagraphSpacingSpan(cellTopPad, lineSpacingtwips, autoLineSpacing ? 0 : 1);
        
        return spanProps;
    }

    
    
    /**
     * Builds the layout items for the shapes of the iterator. Each shape gets
     * the paragraph right before it as its parent.
     */
    private static ArrayList createLayoutItems(ZoomablePage zoomablePage, Iterator content, WordDocumentModel model, XParagraphProperties parentParaProps, XCharacterProperties defaultXtextProperties)
    {
        // Holds the layout blocks in content order. Hidden paragraphs produce no block.
        ArrayList layoutItems = new ArrayList();
        WordParagraph currentParagraph = null;
        
        while (content.hasNext())
        {
            Object item = content.next();
            if (item instanceof WordParagraph)
            {
            	WordParagraph paragraph = (WordParagraph) item;
                // Each paragraph's parent is the paragraph just before it; createParagraphStyle
                // reads that paragraph's spacing-after and last run.
                paragraph.parent = currentParagraph;

                // A paragraph without an id gets a newly reserved ObjectStore slot, and stores
                // itself there, so it can be found by id later. The id is reused on later
                // rebuilds.
                if(paragraph.getId() == -1)
				{
					int slotIndex = ObjectStore.reserveSlot();
					ObjectStore.putObject(slotIndex, paragraph); 
					paragraph.setId(slotIndex);
				}
                
                // A hidden paragraph still becomes currentParagraph below, so the next paragraph's
                // spacing is computed against it.
                if (!isHidden(paragraph))
                {
                    ParagraphLayoutItem contentBlock = createParagraphLayout(paragraph, zoomablePage, model, parentParaProps, defaultXtextProperties);
                    layoutItems.add(contentBlock);
                }
                currentParagraph = paragraph;
            }
            else if (item instanceof WordTable)
            {
            	((WordTable)item).parent = currentParagraph;
                // Tables also take the preceding paragraph as their parent; getSpacingAfterPoints
                // reads it.
                TableLayoutItem contentBlock = createTableLayout((WordTable) item, zoomablePage, model);
                layoutItems.add(contentBlock);
                // After a table or container, the next paragraph has no parent paragraph, so its
                // spacing is based on its own spacing-before only.
                currentParagraph = null;
            }
            else if (item instanceof BlockIdContainer)
            {
            	((BlockIdContainer)item).parent = currentParagraph;
                ClippedContainer contentBlock = createLayoutBlocks(zoomablePage, (BlockIdContainer) item, model);
                layoutItems.add(contentBlock);
                // createLayoutBlocks returns null for a null model; that null is still added to
                // the list here.
                currentParagraph = null;
            }
        }

        return layoutItems;
    }
    

    /**
     * Returns pairs of {footnote id, character position} for the paragraph's footnote references.
     * As a side effect, each reference run's properties are switched to superscript. Positions are
     * shifted by the length change of earlier replacements, following the same rule as
     * createTextRun. A null state numbers nothing and shrinks each marker to empty.
     */
    public static ArrayList getSuperscriptRanges(WordParagraph para, ViewState state)
    {
        ArrayList result = new ArrayList();
        List runsArray = para.getRuns();
        int runsLength = runsArray.size();
        // The counter is copied into a local variable, so this method reads the shared index but
        // never advances it.
        int index = (state == null) ? 0 : state.index;
        int totalAddedChars = 0;

        for (int i = 0; i < runsLength; i++)
        {
            CharacterRun runMaster = (CharacterRun) runsArray.get(i);
            // The position is computed before this run's own replacement is counted, so it points
            // at the start of the marker's replacement text.
            int annoteIndex = runMaster.startAt + totalAddedChars;
            if (runMaster.isFootnoteReference())
            {
            	XCharacterProperties props = runMaster.getRunProperties();
                props.setStringVerticalAlign("superscript");
                runMaster.setProps(props);
                String superIndex = new String();
                if (state != null)
                {
                    index++;
                    superIndex = index + "";
                }
                // For example, with a starting index of 9 the first reference becomes "10", so
                // every later position moves right by one.
                totalAddedChars += superIndex.length() - 1;
                result.add(new Integer[] { runMaster.getFootnoteId(), Integer.valueOf(annoteIndex) });
            }
        }

        return result;
    }
    
    

    /**
     * Returns the paragraph's default character properties combined with the given defaults, with
     * typeface, size and colors resolved by applyFont. A null combination is replaced by an empty
     * properties object.
     */
    public static XCharacterProperties getRunProperties(WordParagraph paragraph, XCharacterProperties parDefaultCP)
    {
    	XCharacterProperties paraDefaultProps = Style.getCombinedXRunProperties(paragraph, parDefaultCP, Quickword.getInstance().getDocumentModel().document);
        // The default font name is picked by the document model's documentType: type 1 uses one
        // fixed name, and any other type uses the second.
        String strFontName = (Quickword.getInstance().getDocumentModel().documentType == 1) ? "Times New Roman" : "Arial";

        if (paraDefaultProps == null)
            paraDefaultProps = new XCharacterProperties();

        // Source and destination are the same object, so the resolved font fields are written into
        // the returned properties.
        applyFont(paraDefaultProps, paraDefaultProps, strFontName);

        return paraDefaultProps;
    } 

    /**
     * Fills the rectangle given by origin and size in the given color, then restores the paint's
     * previous color so the caller's paint is unchanged.
     */
    public static void fillRect(float origX, float origY, float width, float height, Canvas canvas, Paint paint, int color)
    {
        int curColor = paint.getColor();
        paint.setColor(color);
        canvas.drawRect(origX, origY, width + origX, height + origY, paint);
        paint.setColor(curColor);
    }

    /**
     * Draws the selection highlight for top-level item i. Items outside the selection's top-level
     * range draw nothing. A paragraph is highlighted directly. Any other item, such as a table or
     * container, is highlighted leaf paragraph by leaf paragraph, each shifted by its offset
     * inside the item.
     */
    public static void drawItem(LayoutBlock contentObject, TextPosition selStart, TextPosition selEnd, PageControl pageControl, int i, Canvas canvas, float dx, float dy, Paint mPaint)
    {
        // getItemIdx(0) is the top-level item index of a position, so this test compares whole
        // blocks, not character offsets.
        if (i < selStart.getItemIdx(0) || i > selEnd.getItemIdx(0))
            return;

        if (contentObject instanceof ParagraphLayoutItem)
        {
            ParagraphLayoutItem pLayout = (ParagraphLayoutItem) contentObject;
            highlightSelection(pLayout.getLayout(contentObject.getWidth(), pageControl.getZoom()), i, selStart, selEnd, dx, dy, canvas, mPaint);
            
        }
        else
        {
        	
            // The inner loop walks the leaf indices from the selection start to its end; each
            // index is turned into a position and resolved through pageControl.
            int paragraphStart = selStart.getLeafItemIdx();

            for (int paragraphIndex = paragraphStart; paragraphIndex <= selEnd.getLeafItemIdx(); paragraphIndex++)
            {
                TextPosition cur = new TextPosition(selStart, paragraphIndex, 0);
                ParagraphLayoutItem pLayout = pageControl.getParagraphAt(cur);
                pageControl.getZoom();
				 // The leaf paragraph's offset inside the containing block is added to the drawing
				 // origin so its highlight lands in the right place.
				 float[] offsets = PageNavigator.getOffset(cur, contentObject);
				 highlightSelection(pLayout.getLayout(pLayout.getWidth(), pageControl.getZoom()), paragraphIndex, selStart, selEnd, dx+offsets[0], dy+offsets[1], canvas, mPaint);
            }
        }
    }
    
    

    /**
     * Highlights the selected part of one laid-out paragraph, one rectangle per line. Lines run
     * from the start cursor's line to the end cursor's line when a cursor lies in this item,
     * otherwise from the first line to the last.
     */
    private static void highlightSelection(TextLayout layout, int itemIndex, TextPosition selStart, TextPosition selEnd, float dx, float dy, Canvas canvas, Paint mPaint)
    {
        int startLine = 0;
        // When neither cursor is in this paragraph, every line from 0 to the last is highlighted,
        // as for a middle paragraph of a multi-paragraph selection.
        int endLine = layout.getLineCount() - 1;

        if (selStart.getLeafItemIdx() == itemIndex)
            startLine = layout.getLineForOffset(selStart.getCursorPos());
        if (selEnd.getLeafItemIdx() == itemIndex)
            endLine = layout.getLineForOffset(selEnd.getCursorPos());

        for (int line = startLine; line <= endLine; line++)
        {
            Rect bounds = new Rect();
            layout.getLineBounds(line, bounds);

            // Only the first line of the paragraph that holds the start cursor begins at the
            // cursor; every other line begins at the line start.
            int lowerXBound = line == startLine && itemIndex == selStart.getLeafItemIdx() ? selStart.getCursorPos() : layout.getLineStart(line);

            bounds.left = (int) layout.getPrimaryHorizontal(lowerXBound);

            // Only the last line is cut at the right: at the end cursor, or at the line end when
            // the selection continues into a later item. Earlier lines keep the full right edge
            // from getLineBounds.
            if (line == endLine)
            {
                if (itemIndex == selEnd.getLeafItemIdx())
                {
                    bounds.right = (int) layout.getPrimaryHorizontal(selEnd.getCursorPos());
                }
                else
                {
                    bounds.right = (int) layout.getPrimaryHorizontal(layout.getLineEnd(line));
                }
            }

    		// Line bounds are relative to the layout, so the block's drawing offset is added to
    		// every side.
    		RectF selectionRect = new RectF(
    				bounds.left + dx, 
    				bounds.top + dy, 
    				bounds.left + dx + bounds.width(), 
    				bounds.top + dy + bounds.height());
    		
    		int curColor = mPaint.getColor();
    		Paint.Style curStyle = mPaint.getStyle();

    		// transparent background - the alpha can be tuned 
    		mPaint.setARGB(70, 244, 210, 22);
    		// The rectangle is drawn twice: a translucent fill (alpha 70) first, then an opaque
    		// stroke in the same hue as its border.
    		canvas.drawRect(selectionRect, mPaint);
    		
    		// border
    		mPaint.setStyle(Paint.Style.STROKE);
    		mPaint.setARGB(255, 244, 210, 22);
    		canvas.drawRect(selectionRect, mPaint);
    		
    		// Restores the paint's style and color, which also resets the alpha changed by
    		// setARGB, because the paint is shared with other drawing code.
    		mPaint.setStyle(curStyle);
    		mPaint.setColor(curColor);
        }
        
    }
    


    /**
     * Overwrites the spacing-after of the paragraph's cached spacing span. layoutOptions must
     * already be set, by createParagraphLayout or createTextRun.
     */
    public static void setAfterSpacing(WordParagraph paragraph, int space)
    {
        ParagraphSpacingSpan spacer = paragraph.getParagraphProps().layoutOptions.rightSpec;
        spacer.after = space;
    }

    
    /**
     * Resolves the font of every run. The run's properties are combined with the paragraph style
     * and then with the given defaults, and that combination is the source read by applyFont. The
     * results are written into each run's own properties object.
     */
    private static void applyRunFonts(WordParagraph paragraph, CharacterRun[] runs, XCharacterProperties parDefaultCP)
    {
        XCharacterProperties paraRunProps;
        String strFontName;

        for (int i = 0; i < runs.length; i++)
        {
            paraRunProps = runs[i].getRunProperties();
            paraRunProps = Style.getCombinedXRunProperties(paragraph, paraRunProps, Quickword.getInstance().getDocumentModel().document);
            // The run properties come first in this merge and the given defaults second.
            paraRunProps = Style.combineCharacterProperties(paraRunProps, parDefaultCP);
            strFontName = (Quickword.getInstance().getDocumentModel().documentType == 1) ? "Times New Roman" : "Arial";
            applyFont(paraRunProps, runs[i].getRunProperties(), strFontName);
        }
    }

    /**
     * Removes, in place, every link that overlaps the range from start (inclusive) to end
     * (exclusive). With start 10 and end 20, a link from 5 to 12 and one from 15 to 30 are
     * removed, while links from 5 to 10 and from 20 to 25 stay.
     */
    private static void filterRanges(ArrayList list, int start, int end)
    {
        if ((list == null) || list.size() == 0)
            return;

        ArrayList result = new ArrayList();
        for (int i = 0; i < list.size(); i++)
        {
            LinkSpec link = (LinkSpec) list.get(i);
            boolean covered = false;

            if (link.start < start)
                covered = link.end > start;
            else if (link.start < end)
                covered = true;
            else
                covered = false;

            if (!covered)
            {
                result.add(link);
            }
        }
        // The list is emptied and refilled, so callers that hold the same list object see the
        // filtered content.
        list.clear();
        list.addAll(result);
    }
    
    
    /**
     * Counts as bold if the requested style flags include BOLD or the typeface itself is bold.
     */
    public static boolean isBoldStyle(int styles, Typeface typeface)
    {
        return (styles & Typeface.BOLD) != 0 || typeface.isBold();
    }

    public static boolean isItalicStyle(int styles, Typeface typeface)
    {
        return (styles & Typeface.ITALIC) != 0 || typeface.isItalic();
    }

    /**
     * Reads formatting from src and writes the resolved typeface, font name, simulated style,
     * effective size, colors, underline and strike flags into dst. Nothing is written when dst is
     * null.
     */
    private static void applyFont(XCharacterProperties src, XCharacterProperties dst, String fontName)
    {
        int fontStyle;
        boolean isBold;
        boolean isItalic;
        boolean isStrike;
        int maxHalfPoints;
        
        fontStyle = Typeface.NORMAL;
        
        isBold = src.isBooleanBold();
        isItalic = src.isBooleanItalic();
        isStrike = ( Boolean.TRUE.equals(src.getBooleanStrike())) || ( Boolean.TRUE.equals(src.getBooleanDoubleStrike())) ;

        if (isBold)
            fontStyle |= Typeface.BOLD;

        if (isItalic)
            fontStyle |= Typeface.ITALIC;
        
        // A non-empty font name on the source overrides the default name passed in.
        if (src.getStringFontName() != null && src.getStringFontName().length() != 0)
            fontName = src.getStringFontName();

        if(dst!=null)
        {
        
        	dst.typeface = Typeface.create(fontName, fontStyle);
        	dst.typefaceFontName = fontName;
        	// Keeps only the style bits that were requested but are missing from the created
        	// typeface. For example, requesting BOLD|ITALIC (3) from a typeface whose style is
        	// BOLD (1) gives 2, so italic must be simulated.
        	dst.simulatedStyle = ((fontStyle | dst.typeface.getStyle()) & ~dst.typeface.getStyle());

        	maxHalfPoints = 72;
        
        	// The stored size is in half-points, so 22 gives 11 points. An unset size of 0 becomes
        	// 11, and the result is capped at 72.
        	float halfPoints = src.getFloatFontSize()/2;

        	halfPoints = (halfPoints == 0) ? 11 : halfPoints;
        
        	halfPoints = Math.min(halfPoints, maxHalfPoints);

        	dst.effectiveFontSize = halfPoints > maxHalfPoints  ? maxHalfPoints  : halfPoints;

        	//highlightColor takes preference over background color 
        	final boolean isHighlightColorSet = src.getStringHighlightColor() != null && !"".equals(src.getStringHighlightColor());
        	// Highlight color comes first. Shading, when present, then overrides it, and a shading
        	// fill of auto becomes white.
        	if (isHighlightColorSet) 
        		dst.bgColor = ColorUtils.parseColor(src.getStringHighlightColor());
        	else 
        		dst.bgColor = null;
        
        	boolean isShadingPresent = (src.getShading() != null);
        	if (isShadingPresent)
        	{
        	    if ("auto".equals(src.getShading().fill.toLowerCase()))
        	    {
        	        dst.bgColor = Color.WHITE;
        	    }
        	    else
        	    {
            		dst.bgColor = ColorUtils.parseColor(src.getShading().fill.toLowerCase());
        	    }
        	}
        
        	String color = src.getStringFontColor();
        	// An unset or empty font color defaults to black.
        	dst.color = color != null && !"".equals(color) ? ColorUtils.parseColor(color) : Color.BLACK;
        
        	// if text and background colors are the same, invert the text color
        	if( dst.bgColor != null ){
        		// Without a highlight, white text on a white background becomes black, and black
        		// text on a black background becomes white, so the text stays readable.
        		if( dst.color == Color.WHITE && !isHighlightColorSet && ( Color.WHITE == dst.bgColor )){
        			dst.color = Color.BLACK;
        		}
        		if( dst.color == Color.BLACK && !isHighlightColorSet && ( Color.BLACK == dst.bgColor )){
        			dst.color = Color.WHITE;
        		}
        	}

        	final String underline = src.getStringUnderline();
        	// Any underline value other than none or the empty string counts as underlined.
        	dst.underlined = underline != null && !"".equals(underline) && !"none".equals(underline);
        	dst.strikedThru = isStrike;
        }

        
    }

    /**
     * Fills the four border slots from one layer of cell properties, and only when that layer
     * defines at least one border. Otherwise the slots from earlier layers stay as they are.
     * tblCellBorders is read at indices 0 to 5, so it must hold at least six entries.
     */
    private static void applyCellBorders(BorderData[] cellBorders, WordTableCellProperties tblCellProperties, boolean applyFirstRow, boolean applyLastRow, boolean applyFirstCol, boolean applyLastCol)
    {
    	if(tblCellProperties!=null)
    	{
    		// Parse out the borders
	        boolean tblStyleAvailable = false;
	        for (int i = 0; i < tblCellProperties.tblCellBorders.length; i++)
	        {
	        	if (tblCellProperties.tblCellBorders[i] != null)
	        	{
	        		tblStyleAvailable = true;
	        		break;
	        	}
	        }
	        // When a layer defines borders, all four slots are replaced, including with null
	        // entries, so a later layer can clear a border set by an earlier one.
	        if (tblStyleAvailable)
	        {
	        	// Slots 0 and 1 take the outer entry (index 0 or 1) when their row flag is set,
	        	// and index 4 otherwise. Slots 2 and 3 take index 2 or 3 when their column flag is
	        	// set, and index 5 otherwise.
	        	cellBorders[0] = applyFirstRow ? tblCellProperties.tblCellBorders[0] : tblCellProperties.tblCellBorders[4];
	        	cellBorders[1] = applyLastRow ? tblCellProperties.tblCellBorders[1] : tblCellProperties.tblCellBorders[4];
	        	cellBorders[2] = applyFirstCol ? tblCellProperties.tblCellBorders[2] : tblCellProperties.tblCellBorders[5];
	        	cellBorders[3] = applyLastCol ? tblCellProperties.tblCellBorders[3] : tblCellProperties.tblCellBorders[5];
	        }
    	}
    }

    /**
     * Sets the scale of each run's picture span to the zoom, or lower if the picture would exceed
     * maxWidth. A negative maxWidth means no limit.
     */
    private static void updateImageScale(CharacterRun[] runs, int maxWidth, float scale)
    {
        for (int n = 0; n < runs.length; n++)
        {
            if (runs[n].getRunProperties().imageSpan != null)
            {
                PictureShape p = runs[n].getRunProperties().imageSpan;

                float newScale = scale;
                // For example, a picture 400 wide at scale 1.5 is 600 wide. With a limit of 500,
                // the scale becomes 500 / 400 = 1.25.
                if ((maxWidth >= 0) && p.getWidth() * scale > maxWidth)
                {
                    // overflow case: image is larger than paragraph and needs to be scaled down:
                    newScale = 1.0f * maxWidth / (p.getWidth());
                }

                // The scale and state are touched only when the scale actually changed, so
                // redrawing at the same zoom leaves the picture's state alone.
                if (newScale != p.scale)
                {
                    // The update is locked on the picture span, so a thread reading or loading the
                    // same span sees scale and state change together. State 0 is set unless the
                    // state is 4, which stays as it is.
                    synchronized (p)
                    {
                        p.scale = newScale;
                        // apply new scale for the image:
                        if (p.state != 4)
                            p.state = 0;
                    }
                }
            }
        }
    }
    
    
    /**
     * A paragraph is hidden only if every run is hidden. Runs without character properties follow
     * the paragraph mark's hidden flag. With no runs at all, the paragraph mark alone decides.
     */
    public static boolean isHidden(WordParagraph p)
    {
    	boolean isHidden = false;
    	XCharacterProperties paraMarkCharProps = null;
        // Reads the vanish flag of the paragraph mark's character properties, and false when there
        // are none.
        if (p.getParagraphProps() != null &&( paraMarkCharProps= (XCharacterProperties) p.getParagraphProps().getCharacterProperties())!= null)
        {
        	isHidden = paraMarkCharProps.isBooleanVanish();
    	}
    	
    	List runs = p.getRuns();
        if(runs==null || runs.size()==0)
        {
        	return isHidden;
        }
        
        boolean allRunsHidden = true;
        
    	int nRuns = runs.size(); 
    	for(int i=0; i<nRuns; i++)
    	{
    		WordTextRun aRun = (WordTextRun) runs.get(i);
    		if(aRun.getCharacterProperties() == null)
    		{
    			allRunsHidden = isHidden;
    		}
    		else
    		{
    			allRunsHidden = aRun.getCharacterProperties().isBooleanVanish();
    		}
    		
    		// Stops at the first visible run, so the result is true only when all runs were
    		// checked and hidden.
    		if(!allRunsHidden)
    			break;
    	}
    	
        return allRunsHidden;
        
    }
    

    /**
     * Turns indentation properties into four twip values: left padding, first-line indent (never
     * negative), hanging indent and right indent. A null input is treated as empty properties,
     * which gives all zeros.
     */
    private static int[] computeIndents(IndentationProperties indentProps, boolean releaseNegativeIndents)
    {
        IndentationProperties props = indentProps == null ? new IndentationProperties() : indentProps;

        //indent we return: 0=left,1=firstLine,2=right
        int[] result = new int[3];
        // Absolute twip values are used only when no character-unit field is set. Otherwise the
        // character-unit fields are preferred and each is multiplied by 2.
        if (props.leftChars == null && props.firstLineChars == null && props.hangingChars == null && props.rightChars == null)
        {
            if (props.left != null)
            {
                result[0] = (int) (props.left);
            }
            if (props.firstLine != null)
            {
                result[1] = (int) (props.firstLine);
            }
            // A hanging value overrides a first-line value and is stored as a negative first-line
            // indent.
            if (props.hanging != null)
            {
                result[1] = -(props.hanging);
            }
            if (props.right != null)
            {
                result[2] = (int) props.right;
            }
        }
        else
        {
            if (props.firstLineChars != null)
            {
                result[1] = (int) props.firstLineChars * 2;
            }
            else if (props.firstLine != null)
            {
                result[1] = (int) props.firstLine;
            }

            if (props.hangingChars != null)
            {
                result[1] = -(int) props.hangingChars * 2;
            }
            else if (props.hanging != null)
            {
                result[1] = -props.hanging;
            }

            if (props.rightChars != null)
            {
                result[2] = (int) props.rightChars * 2;
            }
            if (props.leftChars != null)
            {
                // In character-unit mode, the left value has the hanging amount added back: left
                // chars 100 with a hanging of 360 gives 200 + 360 = 560.
                result[0] = (int) props.leftChars * 2 + (props.hangingChars != null || props.hanging != null ? -result[1] : 0);
            }
        }

        // returned: absolute left padding, first line indent, hidden (hanging) indent, right
        int abs_indent = result[0]; 
        int lindent = result[1]; 
        int r_p = result[2];
        int abs_paddLeft = lindent < 0 ? abs_indent + lindent : abs_indent; 
        int hidden_indent = abs_indent - abs_paddLeft;

        int[] absIndents = new int[]{ abs_paddLeft, lindent < 0 ? 0 : lindent, hidden_indent, r_p };
        
        // Only the left padding and the right indent are clamped. The first-line and hanging
        // indents are never negative at this point.
        if (releaseNegativeIndents)
        {
                // clamp negative paddings to zero
                if (absIndents[0] < 0)
                	absIndents[0] = 0; 
                if (absIndents[3] < 0)
                	absIndents[3] = 0; 
        }
        
        return absIndents;
    }
    

    /**
     * Finds every link in the paragraph and styles its range, returning a new text-and-runs pair,
     * or the input unchanged when there are none. Links come from plain-text detection, optional
     * phone detection, hyperlink fields and hyperlink objects. The field and object links are
     * stored on the paragraph via setLinkObjects, and any detected link that overlaps one of them
     * is dropped.
     */
    public static Object[] applyHyperlinks(Object[] textAndRuns, WordParagraph paragraph)
    {
        WordDocumentModel doc = Quickword.getInstance().getDocumentModel().getDocument();
        ArrayList list = new ArrayList();
        Object[] textAddr = paragraph.getTextAndRuns();
        // Link detection reads the paragraph's own text, not the text in the textAndRuns argument.
        String text = new String((char[]) textAddr[0]);

        // look for links in plain text
        LinkSpec[] plainTextLinks = LinkifyHelper.extractLinks(text);
        
        for (int i = 0; i < plainTextLinks.length; i++)
            list.add(plainTextLinks[i]);

        // look for phones if feature flags allow
        if (FeatureFlags.hasPhoneLinks)
        {
            // Phone numbers are detected only when the feature flag is on, and their links use the
            // tel: scheme.
            LinkSpec[] phoneLinks = LinkifyHelper.extractLinksByPattern(text, LinkPatterns.PHONE_SUPER_PATTERN, "tel:");
            for (int i = 0; i < phoneLinks.length; i++)
            {
                list.add(phoneLinks[i]);
            }
        }
               
        // look for hyperlinks in paragraph
        StyleRangeTracker rangeTracker = new StyleRangeTracker();
        // Both trackers are fed every run in order and then closed at the end of the text, so an
        // open range that runs to the end of the paragraph is still recorded.
        ObjectRangeTracker oRange = new ObjectRangeTracker(paragraph);
        CharacterRun mCRun = null;

        CharacterRun[] runs = (CharacterRun[]) (paragraph.getRuns()).toArray(new CharacterRun[0]);
        for (int i = 0; i < runs.length; i++)
        {
            mCRun = runs[i];
            rangeTracker.update(mCRun, doc);
            oRange.update(mCRun, doc);
        }
        // finish our hyperlink region tracking by forcing a stop
        rangeTracker.endAt(text.length());
        oRange.endAt(text.length());
        // hand the found field ranges to the paragraph
        if ((rangeTracker.spans != null) && rangeTracker.spans.size() != 0)
            paragraph.setFieldObjects(rangeTracker.spans);
        ArrayList extraLinks = new ArrayList();
        //find out if we are operating on a TOC
        FieldTracker tracker = doc.getSettings();
        // Each field range is kept only if its field mark has a HYPERLINK instruction and its
        // parent field is not a TOC. Table-of-contents entries are therefore not turned into
        // links.
        ArrayList<TextSpan> styles = rangeTracker.spans;
        for (int i = 0; i < styles.size(); i++)
        {
            TextSpan span = styles.get(i);
            FieldMark mark = tracker.getFieldMark(span.fieldId);
            if (mark == null)
                continue;

            // For a kept field, any overlapping detected links are removed. A link is added only
            // when a URL can be extracted from the field.
            if (!mark.getInstruction().contains("HYPERLINK"))
                continue;

            // skip hyperlinks inside a TOC field
            FieldMark parent = tracker.getParentField(mark);
            if ((parent != null && parent.getInstruction().contains("TOC ")))
                continue;

            // strip out link regions that should not be processed as a result of a hyperlink
            filterRanges(list, span.start, span.end);

            String extractHyperlink = FieldTracker.extractHyperlink(mark);

            if (extractHyperlink != null)
                extraLinks.add(new LinkSpec(extractHyperlink, span.start, span.end));
        }

        ArrayList<ObjectSpan> oSpans = oRange.objectSpans;

        // Hyperlink objects are skipped when their own field is a TOC. Otherwise they remove
        // overlapping detected links and add their URL when it is non-null.
        for (int i = 0; i < oSpans.size(); i++)
        {
            ObjectSpan span = oSpans.get(i);
            FieldMark mark = doc.getSettings().getFieldMark(span.hyperlink.fieldId);
            if ((mark != null && mark.getInstruction().contains("TOC ")))
                continue;
            filterRanges(list, span.start, span.end);

            if (span.hyperlink.url != null)
                extraLinks.add(new LinkSpec(span.hyperlink.url, span.start, span.end));
        }
        
        // Field and object links come first in the list, followed by the detected links that
        // survived the filtering.
        extraLinks.addAll(list);
        
        if (extraLinks.size() == 0)
            return textAndRuns;

        CharacterFormat linkCharFormat = new CharacterFormat();
        linkCharFormat.setUnderlined(true);
        CharacterFormat replaceCharFormat = new CharacterFormat();
        
        for (int i = 0; i < extraLinks.size(); i++)
        {
        	// The shared format object is changed before each range is styled: visited links get
        	// rgb(128, 0, 128) and others blue, always underlined.
        	linkCharFormat.setFontColor(((LinkSpec) extraLinks.get(i)).visited ? Color.rgb(128, 0, 128) : Color.BLUE);
        	
            // Each call returns a new pair with the runs split at the range edges, and that pair
            // becomes the input of the next call.
            textAndRuns = WordFormatUtils.applyStyleToRange(textAndRuns, ((LinkSpec) extraLinks.get(i)).start, ((LinkSpec) extraLinks.get(i)).end, linkCharFormat, replaceCharFormat);
        }

        paragraph.setLinkObjects(extraLinks);

        return textAndRuns;
    }

    /**
     * Draws a line in the given color, then restores the paint's previous color so the caller's
     * paint is unchanged.
     */
    public static void drawLine(float startX, float startY, float endX, float endY, Canvas canvas, Paint mPaint, int color)
    {
        int curColor = mPaint.getColor();
        mPaint.setColor(color);
        canvas.drawLine(startX, startY, endX, endY, mPaint);
        mPaint.setColor(curColor);
    }

}
