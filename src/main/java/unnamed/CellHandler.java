package unnamed;

import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for worksheet/sheetData/row/c of the worksheet stream.
 * 
 */
public final class CellHandler extends ElementHandler
{
    /** Cell type: number. */
    private static final int CELL_TYPE_NUMBER = 0;

    /** Cell type: string. */
    private static final int CELL_TYPE_STRING = 1;

    /** Cell type: formula. */
    private static final int CELL_TYPE_FORMULA = 2;

    /** Cell type: blank. */
    private static final int CELL_TYPE_BLANK = 3;

    /** Cell type: boolean. */
    private static final int CELL_TYPE_BOOLEAN = 4;

    /** Cell type: error. */
    private static final int CELL_TYPE_ERROR = 5;

    /**
     * The cell being parsed; it is completed in finishElement.
     */
    private static SheetCell lastParsedCell;

    /**
     * XlsxWorkbook document.
     */
    private transient XlsxWorkbook document;

    /**
     * The full name of the XML element to handle.
     */
    private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "c");

    /**
     * Constructor
     * @param in_document XlsxWorkbook
     */
    public CellHandler(XlsxWorkbook in_document)
    {
        // Each cell copies this document into the static SheetCell.m_document, which the
        // shared-string lookup below uses.
        document = in_document;
    }

    /**
     * @return the last parsed Cell.
     */
    public static SheetCell getLastParsedCell()
    {
        return lastParsedCell;
    }

    /** 
     * @see ElementHandler#parseElement(org.xmlpull.v1.XmlPullParser, XmlElement) 
     */
    public final XmlElement parseElement(
                                        final XmlPullParser in_parser,
                                        final XmlElement    in_parent)
    {
        final XmlElement l_Element = super.parseElement(in_parser, in_parent);
        
        // The cell is created at the start tag and completed in finishElement, after children have
        // had the chance to fill richText and formula.
        final SheetCell l_cell = new SheetCell(in_parent);
        SheetCell.m_document = document;
        // This is static and shared by all instances, so finishElement always completes the cell
        // that was started last.
        lastParsedCell = l_cell;
        
        return l_Element;
    }
    
    /** 
     * @see ElementHandler#finishElement(org.xmlpull.v1.XmlPullParser, XmlElement, XmlElement) 
     */
    public void finishElement(final XmlPullParser in_parser,
                              final XmlElement in_parent,
                              final XmlElement in_element)
    {

        // if we're still processing a cell that we started
        if (lastParsedCell != null)
        {
            
            // get it
            final SheetCell l_cell = lastParsedCell;
            
            // get its text value
            final String l_text = in_element.getAttribute("text");
            if (l_text != null)
            {
                // Decoded before type inference, which inspects value.
                l_cell.value = XmlTextDecoder.decode(l_text);
            }
            
            // get its cell reference (i.e. "B173")
            final String l_cellReference = in_element.getAttribute("r");
            if (l_cellReference != null)
            {
                // For example, "B173" sets the column from its letters; without r, columnIndex
                // keeps its prior value.
                final int l_col = CellReferenceUtil.columnLetterToIndex(l_cellReference);
                l_cell.columnIndex = l_col;
            }
            
            // get its cell style index value
            final String l_cellStyleIndex = in_element.getAttribute("s");
            if (l_cellStyleIndex != null)
            {
                // A missing s leaves styleIndex unchanged, and a non-numeric one throws
                // NumberFormatException.
                l_cell.styleIndex = Integer.parseInt(l_cellStyleIndex);
            }
            
            // figure out its type
            
            final String l_cellType = in_element.getAttribute("t");            
            
            // if there's no type...
            if (l_cellType == null)
            {
                // With no t, rich text takes precedence over value, then formula; numeric tests
                // use English number format whatever the default locale, and an empty string gives
                // blank.
                if (l_cell.richText != null
                    && l_cell.richText.getText() != null)
                {
                    final String s = l_cell.richText.getText();
                    if (CellModel.isNumeric(s, Locale.ENGLISH))
                    {
                        l_cell.cellType = CELL_TYPE_NUMBER;
                    }
                    else if (!"".equals(s))
                    {
                        l_cell.cellType = CELL_TYPE_STRING;
                    }
                    else
                    {
                        l_cell.cellType = CELL_TYPE_BLANK;
                    }
                }
                else if (l_cell.value != null)
                {
                    if (CellModel.isNumeric(l_cell.value, Locale.ENGLISH))
                    {
                        l_cell.cellType = CELL_TYPE_NUMBER;
                    }
                    else if (!"".equals(l_cell.value))
                    {
                        l_cell.cellType = CELL_TYPE_STRING;
                    }
                    else
                    {
                        l_cell.cellType = CELL_TYPE_BLANK;
                    }
                }
                else if (l_cell.formula != null)
                {
                    // This is overwritten below, because an untyped cell with a formula always
                    // ends as CELL_TYPE_FORMULA.
                    l_cell.cellType = CELL_TYPE_NUMBER;
                }
                else
                {
                    l_cell.cellType = CELL_TYPE_BLANK;
                }
            }
            // otherwise, based on its type...
            else if (l_cellType.equals("b"))
            {
                // boolean
                l_cell.cellType = CELL_TYPE_BOOLEAN;
            } else if (l_cellType.equals("e"))
            {
                // error                
                l_cell.cellType = CELL_TYPE_ERROR;
            } else if (l_cellType.equals("inlineStr"))
            {
                // inline string                
                l_cell.cellType = CELL_TYPE_STRING;
            } else if (l_cellType.equals("n"))
            {
                // number                
                l_cell.cellType = CELL_TYPE_NUMBER;
            } else if (l_cellType.equals("s"))
            {
                // shared string                
                l_cell.cellType = CELL_TYPE_STRING;
            } else if (l_cellType.equals("str"))
            {
                // formula string                
                l_cell.cellType = CELL_TYPE_FORMULA;                
            } else
            {
                // Any t other than b, e, inlineStr, n, s or str aborts the parse with
                // RuntimeException.
                Log.error("XPOICell.setCellType() = I have no idea what type that is!");
                throw new RuntimeException("I have no idea what type that is!");
            }

            // if cell type is null but we have a formula (i.e. not null), this must be a formula
            if (l_cellType == null && l_cell.formula != null)
            {
                // Must follow the inference above; for untyped cells a formula overrides number,
                // string or blank, while typed cells keep their t type.
                l_cell.cellType = CELL_TYPE_FORMULA;
            }
            
            // errorValue is set when value exactly matches an error code, whatever the cell type.
            ArrayList list = ErrorCodes.getErrorCodes();
            if (l_cell.value != null)
            {
                for (Iterator iter = list.iterator(); iter.hasNext();)
                {
                    String errCode = (String) iter.next();
                    if (l_cell.value.equals(errCode))
                    {
                        l_cell.errorValue = ErrorCodes.getErrorValue(l_cell.value);
                    }
                }
            }
            
            // for a shared or inline string the value is an index into the
            // shared strings table
            if ("inlineStr".equals(l_cellType) || "s".equals(l_cellType))
            {
                final String l_value = l_cell.value;
                if (l_value != null)
                {
                    // For these types the value must be an integer index, otherwise
                    // NumberFormatException is thrown.
                    final int l_ct = Integer.parseInt(l_value);
                    l_cell.richTextIndex = SheetCell.m_document.getSharedString(l_ct);
                }
            }
            
            // If this is a shared formula add the cell to the formula recalculator.
            if (l_cell.formula != null && l_cell.formula.isShared())
            {
                // Shared formulas are registered with the single recalculator instance.
                FormulaRecalculator.getInstance().addRecalcReference(l_cell);
            }
            
            // Tell the formula the column and row of its cell.
            if (l_cell.formula != null)
            {
                // Both indices come from r, so "B173" gives row 173.
                l_cell.formula.setColumn(CellReferenceUtil.columnLetterToIndex(l_cellReference));
                l_cell.formula.setRow(CellReferenceUtil.rowFromReference(l_cellReference));
            }
            
            XfCellStyle l_xf = CellStyleRegistry.getCellStyle(
                l_cell.styleIndex);
            // By precedence, with no xf a styleIndex of 0 or less alone makes the cell empty, and
            // the comment check applies only when an xf exists; value and formula are not
            // considered.
            boolean l_isEmpty = l_cell.styleIndex <= 0
                 && (l_xf == null
                    || (l_xf.getFontId() == 0
                        && l_xf.getFillId() == 0
                        && l_xf.getBorderId() == 0)
                    && l_cell.getText().equals(""));

            if (!l_isEmpty)
            {
                // Only cells judged non-empty reach their row (a row's removeCell puts a cell in,
                // its addCell takes one out).
                l_cell.row.removeCell(l_cell);
            }
        }
    }
    
    /** 
     * @see ElementHandler#getFullName() 
     */
    public final XmlFullName getFullName()
    {
        return FULL_NAME;
    }
}
