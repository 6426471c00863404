/*
 * Wraps one .xls cell value record and answers the Cell interface from it. Reads go through
 * getType, which picks a code from the record's class, and getShownType, which for a formula uses
 * its cached result type instead. A setter that changes the kind of value builds a new record and
 * calls replaceRecord. That copies row, column and style index, swaps the record in the sheet's
 * value records and rebinds the record field, so this object stays valid across edits. Strings
 * live in the workbook's shared string table. Hyperlinks are only read, by scanning the sheet's
 * HLINK records.
 */
package unnamed;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.apache.poi.hssf.record.BlankRecord;
import org.apache.poi.hssf.record.BoolErrRecord;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.HyperlinkRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.aggregates.FormulaRecordAggregate;
import org.apache.poi.hssf.record.common.UnicodeString;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.ErrorConstants;

/**
 * A cell of an .xls sheet over its value record. Types: 0 number, 1 string, 2 formula, 3 blank,
 * 4 boolean, 5 error. The Cell getters answer in the order the sheet code reads them (see
 * SheetCell, the .xlsx cell): rows and columns are given 1-based by getCellType/getColumnNumber and
 * 0-based by getRowIndex/getColumnIndex.
 */
public final class CellModel
    implements Cell
{
    /**
     * record is the only state that changes; document and sheet are used to reach the string
     * table, styles, formula workbook and the sheet's record lists.
     */
    public CellModel(XlsWorkbook document, WorksheetModel sheet, CellValueRecordInterface record)
    {
        this.document = document;
        this.sheet = sheet;
        this.record = record;
    }

    public final CellValueRecordInterface getValueRecord()
    {
        return record;
    }

    public final Object getAttachment()
    {
        return attachment;
    }

    public final void setAttachment(CellExtra extra)
    {
        attachment = extra;
    }

    /**
     * Builds a new FormulaCell around the aggregate on each call; any other record gives null.
     */
    public final FormulaCell getFormulaCell()
    {
        return record instanceof FormulaRecordAggregate ? new FormulaCell((FormulaRecordAggregate)record) : null;
    }

    /**
     * Linear scan over all value records of the sheet; row and column are compared as the records'
     * 0-based positions, and the first formula at that spot is returned.
     */
    public static FormulaCell findFormulaCell(SheetModel model, int row, int column)
    {
        for(Iterator it = model.getInternalSheet().getCellValueIterator(); it.hasNext();)
        {
            CellValueRecordInterface value = (CellValueRecordInterface)it.next();
            if(value.getRow() == row && value.getColumn() == column && value instanceof FormulaRecordAggregate)
                return new FormulaCell((FormulaRecordAggregate)value);
        }
        return null;
    }

    public final Ptg[] getFormulaPtgs()
    {
        return record instanceof FormulaRecordAggregate ? ((FormulaRecordAggregate)record).getFormulaTokens() : null;
    }

    /**
     * Only a LabelSSTRecord carries an SST index; a formula with a string result, like any other
     * record, gives null here.
     */
    private UnicodeString getSstString()
    {
        if(record instanceof LabelSSTRecord)
            return document.getRecords().getInternalWorkbook().getSSTString(((LabelSSTRecord)record).getSSTIndex());
        return null;
    }

    public final CellTextRuns getTextRuns()
    {
        UnicodeString string = getSstString();
        // Non-label cells fall back to a UnicodeString built from getText, so numbers, booleans,
        // errors and formula strings also yield runs.
        return string != null ? new CellTextRuns(string) : new CellTextRuns(new UnicodeString(getText()));
    }

    public final CellStringRecord getFontRecords()
    {
        return new CellStringRecord(getSstString());
    }

    public final void setCellStyle(int xfIndex)
    {
        record.setXFIndex((short)xfIndex);
    }

    public final void applyStyle(CellFormatStyle style)
    {
        // Styles of any other implementation are ignored; for a wrapper, getPhysicalRowCount is
        // used as the XF index.
        if(style instanceof CellStyleWrapper)
            record.setXFIndex((short)((CellStyleWrapper)style).getPhysicalRowCount());
    }

    // The value of a formula as last computed.
    public final void setValue(CellValue value)
    {
        // Only a formula holds a cached result, so on any other record this does nothing. Types
        // other than 0, 4 and 5, including 1 and 3, are stored as a cached string.
        if(!(record instanceof FormulaRecordAggregate))
            return;
        FormulaRecordAggregate formula = (FormulaRecordAggregate)record;
        switch(value.getType())
        {
        case 0:
            formula.getFormulaRecord().setValue(value.getNumberValue());
            break;
        case 4:
            formula.setCachedBooleanResult(value.getBooleanValue());
            break;
        case 5:
            formula.setCachedErrorResult(value.getErrorCodeByte());
            break;
        default:
            formula.setCachedStringResult(value.getStringValue());
            break;
        }
    }

    private int getType()
    {
        // The record's class decides the code; anything unmatched, such as a BlankRecord, counts
        // as 3.
        if(record instanceof NumberRecord)
            return 0;
        if(record instanceof LabelSSTRecord)
            return 1;
        if(record instanceof FormulaRecordAggregate)
            return 2;
        if(record instanceof BoolErrRecord)
            return ((BoolErrRecord)record).isBoolean() ? 4 : 5;
        return 3;
    }

    // The type of the value shown: a formula answers with the type of its result.
    private int getShownType()
    {
        int type = getType();
        if(type != 2)
            return type;
        // Cached result codes 0, 1, 4 and 5 pass through unchanged; any other code is reported as
        // 3.
        switch(((FormulaRecordAggregate)record).getFormulaRecord().getCachedResultType())
        {
        case 0:
            return 0;
        case 1:
            return 1;
        case 4:
            return 4;
        case 5:
            return 5;
        default:
            return 3;
        }
    }

    // The row, 1-based.
    @Override
    public final int getCellType()
    {
        // Returns a row number, not a type: record row 0 gives 1. Type codes come from
        // getValueType and getResultType.
        return record.getRow() + 1;
    }

    // The style.
    @Override
    public final CellFormatStyle getCellStyle()
    {
        return document.getCellStyleAt(record.getXFIndex());
    }

    // The hyperlink: .xls hyperlinks are read through the sheet's records (the HLINK record whose
    // range holds the cell), or null.
    @Override
    public final Hyperlink getHyperlink()
    {
        // Scans every record of the sheet on each call; the first HLINK whose inclusive row and
        // column range contains this cell wins.
        for(Iterator it = sheet.getSheetModel().getInternalSheet().getRecords().iterator(); it.hasNext();)
        {
            Object next = it.next();
            if(!(next instanceof HyperlinkRecord))
                continue;
            HyperlinkRecord link = (HyperlinkRecord)next;
            if(record.getRow() >= link.getFirstRow() && record.getRow() <= link.getLastRow()
                && record.getColumn() >= link.getFirstColumn() && record.getColumn() <= link.getLastColumn())
            {
                String address = link.getAddress();
                // updateLink gives the type from the address: 1 a URL, 3 an e-mail, 4 anything else.
                CellHyperlink hyperlink = new CellHyperlink(address, 4);
                hyperlink.updateLink(address);
                hyperlink.setLabel(link.getLabel());
                return hyperlink;
            }
        }
        return null;
    }

    @Override
    public final SheetData getSheet()
    {
        return sheet;
    }

    @Override
    public final String getFormattedValue(FormatContext ctx)
    {
        return ctx.formatCell(this);
    }

    @Override
    public final Date getDateValue()
    {
        // Any shown number, including a formula's cached number, is treated as an Excel serial
        // date; other shown types give null.
        return getShownType() == 0 ? DateUtil.getJavaDate(getNumericValue()) : null;
    }

    @Override
    public final short getStyleIndex()
    {
        // Always 0 here; the record's style index is available from getXfIndex.
        return 0;
    }

    // Sets an error value.
    @Override
    public final void setErrorValue(byte value)
    {
        // The new record takes this cell's row, column and style through replaceRecord.
        BoolErrRecord error = new BoolErrRecord();
        error.setValue(value);
        replaceRecord(error);
    }

    @Override
    public final void setNumericValue(double value)
    {
        NumberRecord number = new NumberRecord();
        number.setValue(value);
        replaceRecord(number);
    }

    // Sets the style index.
    @Override
    public final void setXfIndex(int styleIndex)
    {
        record.setXFIndex((short)styleIndex);
    }

    @Override
    public final void copyValueFrom(Cell source, boolean includeFormatting)
    {
        // Switches on the source's stored type: a formula is copied as its rendered text with "="
        // restored and re-parsed against this workbook, while booleans and errors fall to the
        // default branch and become strings such as "TRUE".
        switch(source.getValueType())
        {
        case 0:
            setNumericValue(source.getNumericValue());
            break;
        case 2:
            setFormulaText("=" + source.getFormulaText());
            break;
        case 3:
            replaceRecord(new BlankRecord());
            break;
        default:
            setStringValue(source.getText());
            break;
        }
        // Formatting is copied only between two CellModel objects, as the raw XF index with no
        // translation.
        if(includeFormatting && source instanceof CellModel)
            record.setXFIndex(((CellModel)source).record.getXFIndex());
    }

    // Sets the style.
    @Override
    public final void assignStyle(CellFormatStyle style)
    {
        applyStyle(style);
    }

    @Override
    public final void setStringValue(String value)
    {
        LabelSSTRecord label = new LabelSSTRecord();
        // addSSTString's result is the string's index in the shared table, which the new label
        // record stores.
        label.setSSTIndex(document.getRecords().getInternalWorkbook().addSSTString(new UnicodeString(value)));
        replaceRecord(label);
    }

    // Sets the hyperlink: .xls hyperlinks are not written here.
    @Override
    public final void setHyperlink(String text, String address)
    {
    }

    // The error value.
    @Override
    public final byte getErrorValue()
    {
        if(record instanceof BoolErrRecord)
            return ((BoolErrRecord)record).getErrorValue();
        if(record instanceof FormulaRecordAggregate)
            return (byte)((FormulaRecordAggregate)record).getFormulaRecord().getCachedErrorValue();
        return 0;
    }

    @Override
    public final double getNumericValue()
    {
        if(record instanceof NumberRecord)
            return ((NumberRecord)record).getValue();
        if(record instanceof FormulaRecordAggregate)
            return ((FormulaRecordAggregate)record).getFormulaRecord().getValue();
        // A string cell whose trimmed text is a plain decimal with a '.' separator reads as that
        // number, so " 12.5 " gives 12.5; anything else gives 0.
        if(getShownType() == 1 && isNumeric(getText(), Locale.ENGLISH))
            return Double.parseDouble(getText().trim());
        return 0.0;
    }

    // The row, 0-based.
    @Override
    public final int getRowIndex()
    {
        return record.getRow();
    }

    @Override
    public final String getFormulaText()
    {
        // A cell that is not a formula returns its shown text instead.
        if(record instanceof FormulaRecordAggregate)
            return FormulaRenderer.toFormulaString(HSSFEvaluationWorkbook.create(document.getFormulaWorkbook()), getFormulaPtgs());
        return getText();
    }

    // Sets what was typed: "=..." is a formula, a number a number, anything else a string.
    @Override
    public final void setFormulaText(String input)
    {
        // Null becomes empty text. A lone "=" is not a formula and goes on to the number and
        // string checks.
        String text = input == null ? "" : input.trim();
        if(text.startsWith("=") && text.length() > 1)
        {
            // The new formula record is placed at this cell's position and takes its style before
            // parsing. If parsing throws, replaceRecord is not reached and the cell keeps its old
            // record.
            FormulaRecordAggregate formula = sheet.getSheetModel().getInternalSheet().getRowsAggregate().createFormula(record.getRow(), record.getColumn());
            formula.setXFIndex(record.getXFIndex());
            HSSFEvaluationWorkbook book = HSSFEvaluationWorkbook.create(document.getFormulaWorkbook());
            formula.setParsedExpression(FormulaParser.parse(text.substring(1), book, FormulaType.CELL, document.getSheetIndex(sheet)));
            replaceRecord(formula);
        }
        else if(isNumber(normalizeValue(text)))
            setNumericValue(Double.parseDouble(normalizeValue(text)));
        else
            setStringValue(input);
    }

    // Renames a sheet in the formula text.
    @Override
    public final void renameSheetInFormula(String oldName, String newName)
    {
        if(record instanceof FormulaRecordAggregate)
        {
            String formula = getFormulaText();
            // Plain text replacement of oldName followed by "!"; the formula is rebuilt through
            // setFormulaText only when the text actually changed.
            String renamed = formula.replace(oldName + "!", newName + "!");
            if(!renamed.equals(formula))
                setFormulaText("=" + renamed);
        }
    }

    // Removes the hyperlink: .xls hyperlinks are not written here.
    @Override
    public final void removeHyperlink(boolean hasLink)
    {
    }

    // The boolean value.
    @Override
    public final boolean getBooleanValue()
    {
        if(record instanceof BoolErrRecord)
            return ((BoolErrRecord)record).getBooleanValue();
        if(record instanceof FormulaRecordAggregate)
            return ((FormulaRecordAggregate)record).getFormulaRecord().getCachedBooleanValue();
        return false;
    }

    // The column, 1-based.
    @Override
    public final int getColumnNumber()
    {
        return record.getColumn() + 1;
    }

    // The text of the value.
    @Override
    public final String getText()
    {
        switch(getShownType())
        {
        case 0:
            // Numbers pass through Double.toString first, so 3 becomes toLocalDecimal of "3.0".
            return FormatUtils.toLocalDecimal(Double.toString(getNumericValue()));
        case 1:
            // A formula with a string result reads its cached string; only label records go to the
            // string table.
            if(record instanceof FormulaRecordAggregate)
                return ((FormulaRecordAggregate)record).getStringValue();
            UnicodeString string = getSstString();
            return string == null ? "" : string.getString();
        case 4:
            return getBooleanValue() ? "TRUE" : "FALSE";
        case 5:
            return ErrorConstants.getText(getErrorValue());
        default:
            return "";
        }
    }

    // Sets the number format.
    @Override
    public final void setNumberFormat(String format)
    {
        CellStyleWrapper style = document.getCellStyleAt(record.getXFIndex());
        if(style != null)
            style.setDataFormatString(format);
    }

    // Blank.
    @Override
    public final boolean isBlank()
    {
        // Uses the stored type, so a formula whose cached result maps to 3 is still not blank.
        return getType() == 3;
    }

    // The column, 0-based.
    @Override
    public final int getColumnIndex()
    {
        return record.getColumn();
    }

    // The type.
    @Override
    public final int getValueType()
    {
        return getType();
    }

    // The type of the value shown.
    @Override
    public final int getResultType()
    {
        return getShownType();
    }

    // The style index.
    @Override
    public final int getXfIndex()
    {
        return record.getXFIndex();
    }

    private void replaceRecord(CellValueRecordInterface value)
    {
        // Row, column and XF index are copied first, because the old record leaves the sheet and
        // the new one would otherwise keep its own defaults.
        value.setRow(record.getRow());
        value.setColumn(record.getColumn());
        value.setXFIndex(record.getXFIndex());
        SheetModel model = sheet.getSheetModel();
        // The old record is removed before the new one is added at the same row, and record is
        // rebound last so later calls see the replacement.
        model.getInternalSheet().removeValueRecord(record.getRow(), record);
        model.getInternalSheet().addValueRecord(record.getRow(), value);
        record = value;
    }

    // Drops grouping separators and spaces, and makes the decimal separator a point.
    public static String normalizeValue(String value)
    {
        if(value == null)
            return "";
        // Uses the default locale's separators, not a given locale: with ',' as decimal and '.' as
        // grouping, "1.234,5" loses "." to give "1234,5", then becomes "1234.5".
        String decimal = String.valueOf(java.text.DecimalFormatSymbols.getInstance().getDecimalSeparator());
        String grouping = String.valueOf(java.text.DecimalFormatSymbols.getInstance().getGroupingSeparator());
        String result = value.replace(grouping, "").replace("\u00a0", "");
        if(!decimal.equals("."))
            result = result.replace(decimal, ".");
        return result;
    }

    public static boolean isNumber(String value)
    {
        return isNumeric(value, Locale.ENGLISH);
    }

    public static boolean isNumberInLocale(String value, Locale locale)
    {
        return isNumeric(value, locale);
    }

    // A plain decimal number, with an optional sign and exponent.
    public static boolean isNumeric(String value, Locale locale)
    {
        if(value == null)
            return false;
        String text = value.trim();
        if(text.length() == 0)
            return false;
        char decimal = java.text.DecimalFormatSymbols.getInstance(locale).getDecimalSeparator();
        // Accepts forms like "-3", "2.", ".5" and "1e-3" with the locale's decimal character;
        // grouping separators, spaces inside, infinity and NaN fail.
        return text.matches("[+-]?(\\d+(\\" + decimal + "\\d*)?|\\" + decimal + "\\d+)([eE][+-]?\\d+)?");
    }

    private final XlsWorkbook document;
    private final WorksheetModel sheet;
    /**
     * Not final, because replaceRecord swaps it whenever the value's kind changes.
     */
    private CellValueRecordInterface record;
    /**
     * Set only through setAttachment and read only through getAttachment.
     */
    private Object attachment;
}
