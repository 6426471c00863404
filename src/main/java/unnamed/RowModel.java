package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.poi.hssf.record.BlankRecord;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.RowRecord;

/**
 * A row of an .xls sheet over its ROW record, with its cells by column. The Row methods answer in
 * the order the sheet code calls them (see SheetRow, the .xlsx row): findCell finds a cell,
 * removeCell puts one in and addCell takes one out.
 */
public final class RowModel
    implements Row
{
    public RowModel(XlsWorkbook document, WorksheetModel sheet, RowRecord record)
    {
        this.document = document;
        this.sheet = sheet;
        this.record = record;
    }

    public RowModel(XlsWorkbook document, WorksheetModel sheet, int row)
    {
        this(document, sheet, new RowRecord(row));
    }

    public final RowRecord getRowRecord()
    {
        return record;
    }

    public final int getRowNum()
    {
        return record.getRowNumber();
    }

    public final CellModel createCellFromRecord(CellValueRecordInterface value)
    {
        CellModel cell = new CellModel(document, sheet, value);
        cells.put(Integer.valueOf(value.getColumn()), cell);
        updateBounds();
        return cell;
    }

    // A new blank cell in the column, with the column's style or the row's.
    public final CellModel createCell(int column)
    {
        BlankRecord blank = new BlankRecord();
        blank.setRow(getRowNum());
        blank.setColumn((short)column);
        short style = record.getFormatted() ? record.getXFIndex() : sheet.getSheetModel().getXfIndexForColumn((short)column);
        blank.setXFIndex(style);
        sheet.getSheetModel().getInternalSheet().addValueRecord(getRowNum(), blank);
        return createCellFromRecord(blank);
    }

    public final Iterator cellIterator()
    {
        return new ArrayList(cells.values()).iterator();
    }

    // One past the last column, as ROW records count it.
    public final short getLastCellNum()
    {
        return cells.isEmpty() ? -1 : (short)(((Integer)cells.lastKey()).intValue() + 1);
    }

    public final short getRowStyleIndex()
    {
        return record.getFormatted() ? record.getXFIndex() : 15;
    }

    public final void setRowStyle(short xfIndex)
    {
        record.setFormatted(true);
        record.setXFIndex(xfIndex);
    }

    // The row's record takes the sheet's default height.
    public final void applyDefaults()
    {
        record.setHeight(sheet.getSheetModel().getInternalSheet().getDefaultRowHeight());
        record.setBadFontHeight(false);
    }

    public final void removeCell(CellModel cell)
    {
        cells.remove(Integer.valueOf(cell.getColumnIndex()));
        sheet.getSheetModel().getInternalSheet().removeValueRecord(getRowNum(), cell.getValueRecord());
        updateBounds();
    }

    public final void clearCells()
    {
        cells.clear();
        updateBounds();
    }

    private void updateBounds()
    {
        if(cells.isEmpty())
        {
            record.setFirstCol(0);
            record.setLastCol(0);
        } else
        {
            record.setFirstCol(((Integer)cells.firstKey()).intValue());
            record.setLastCol(((Integer)cells.lastKey()).intValue() + 1);
        }
    }

    // The row, 0-based.
    @Override
    public final int getRowNumber()
    {
        return getRowNum();
    }

    // The cell of the column, or null.
    @Override
    public final CellModel getCell(int column)
    {
        return (CellModel)cells.get(Integer.valueOf(column));
    }

    // Copies the cell into the column.
    @Override
    public final Cell insertCell(Cell source, int column)
    {
        if(source == null)
            return null;
        CellModel cell = getCell(column);
        if(cell == null)
            cell = createCell(column);
        cell.copyValueFrom(source, true);
        return cell;
    }

    // The row's style.
    @Override
    public final CellFormatStyle getStyle()
    {
        return record.getFormatted() ? document.getCellStyleAt(record.getXFIndex()) : null;
    }

    @Override
    public final List getCells()
    {
        return new ArrayList(cells.values());
    }

    @Override
    public final void setRowNumber(int rowNum)
    {
        record.setRowNumber(rowNum);
    }

    // Takes the cell out of the row.
    @Override
    public final void addCell(Cell cell)
    {
        if(cell == null)
            throw new IllegalArgumentException("cell must not be null");
        removeCell((CellModel)cell);
    }

    // Sets the row's style.
    @Override
    public final void setStyle(CellFormatStyle style)
    {
        if(style instanceof CellStyleWrapper)
            setRowStyle((short)((CellStyleWrapper)style).getPhysicalRowCount());
    }

    @Override
    public final void setHeight(short height)
    {
        record.setHeight(height);
        record.setBadFontHeight(true);
    }

    // Whether the row has a height of its own.
    @Override
    public final boolean isCustomHeight()
    {
        return record.getBadFontHeight();
    }

    @Override
    public final int getFirstCellNum()
    {
        return cells.isEmpty() ? -1 : ((Integer)cells.firstKey()).intValue();
    }

    // The cell of the column, or null.
    @Override
    public final Cell findCell(int column)
    {
        return getCell(column);
    }

    // The height in twentieths of a point.
    @Override
    public final short getHeightTwips()
    {
        return (short)(record.getHeight() & 0x7fff);
    }

    // Puts the cell into the row.
    @Override
    public final void removeCell(Cell cell)
    {
        CellModel model = (CellModel)cell;
        cells.put(Integer.valueOf(model.getColumnIndex()), model);
        updateBounds();
    }

    @Override
    public final void setHeightTwips(short height)
    {
        record.setHeight(height);
    }

    // The sheet's default row height.
    @Override
    public final short getLastCellIndex()
    {
        return sheet.getSheetModel().getInternalSheet().getDefaultRowHeight();
    }

    @Override
    public final void putCell(Cell cell)
    {
        removeCell(cell);
    }

    private final XlsWorkbook document;
    private final WorksheetModel sheet;
    private final RowRecord record;
    private final TreeMap cells = new TreeMap();
}
