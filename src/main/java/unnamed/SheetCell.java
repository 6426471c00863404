/*
 * Represents a worksheet cell as text in value plus a type code, with its style, hyperlinks and
 * shared string kept in separate registries. Writes go through setCellValueInternal, which chooses
 * the type from the text and the style's number format, then passes the text to
 * setCellValueByType. That step can first create an e-mail or URL hyperlink, which restyles the
 * cell. Each style change copies the current XfCellStyle and registers the copy under a new index.
 * Hyperlink lookup, getSheet and formula text all need the parent row set.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

/*
    This class represents a single worksheet cell. A cell holds a value or a
    formula; its style is referenced through an index into the cell style registry.

    The cell type is determined from the value that is set:

    - 3: blank cell, no value
    - 4: boolean value cell
    - 5: error value cell
    - 2: formula value cell
    - 0: numerical value cell
    - 1: string cell
*/

public final class SheetCell implements Cell {
    /**
     * This field is static, so one workbook serves every cell. The copy constructor, formula
     * creation, string table lookups and external reference resolution read it without a null
     * check.
     */
    public static transient XlsxWorkbook m_document;
    public CellFormula formula;       // set when the cell contains a formula
    public int errorValue;            // the error value
    public RichTextString richText;   // rich text string associated to the cell
    public int richTextIndex;         // index of the associated shared string, -1 if none
    public int columnIndex;           // index of the column where the cell is placed
    public int styleIndex;            // the index of the cell style used to display the cell value
    public String value;              // cell value
    public SheetRow row;              // the parent row

    /**
     * Holds one of the codes listed above. The XmlElement constructor leaves it at 0.
     */
    public int cellType;

    /**
     * Only attaches the parent row. value stays null, so isBlank is true, and cellType stays 0.
     */
    public SheetCell(XmlElement xmlElement) {
        setRow(xmlElement);
    }

    /**
     * Creates a blank (type 3) cell with empty text and the row's style. It widens the row and
     * sheet bounds to include the cell, and only then adds the cell to the row.
     */
    public SheetCell(SheetRow sheetRow, int row, int column) {
        this.setRow(sheetRow);

        cellType = 3;
        this.value = "";
        this.styleIndex = sheetRow.styleIndex;
        this.columnIndex = column;

        if (formula != null) {
            formula.setRow(row);
            formula.setColumn(columnIndex);
        }

        // A row without a parent gives a null sheet, and the sheet bounds are then left alone.
        Worksheet sheet = (Worksheet) sheetRow.getParent();

        // Keeps lastCellNum one past the highest column; for example, column 7 on a row reporting
        // 5 makes it 8. SheetRow reports lastCellNum through getFirstCellNum.
        if (column >= sheetRow.getFirstCellNum()) {
            sheetRow.lastCellNum = (short) column + 1;
        }

        // Sheet bounds also store one past the index, so column 9 on a sheet whose last column is
        // 5 makes it 10. The row check works the same way.
        if (sheet != null && column > sheet.getLastColumnIndex()) {
            sheet.expandLastColumn((short) column + 1);
        }

        if (sheet != null && row > sheet.getLastRowIndex()) {
            sheet.expandLastRow((short) row + 1);
        }

        sheetRow.addCell(this);
    }

    /**
     * Copies a cell to a new position. The source's style is mapped into this workbook and
     * registered under a new index, and the content is retyped here. A null source leaves the
     * blank cell built by the delegated constructor.
     */
    public SheetCell(SheetCell sheetCell, SheetRow sheetRow, int row, int column) {
        this(sheetRow, row, column);

        if (sheetCell != null) {
            XfCellStyle sourceStyle = CellStyleRegistry.getCellStyle(sheetCell.styleIndex);
            XfCellStyle targetStyle = SheetCell.m_document.getStyleFor(sourceStyle);
            CellStyleRegistry.getInstance().addCellStyle(targetStyle);

            this.styleIndex = targetStyle.getStyleIndex();
        }

        String sourceText = "";

        if (sheetCell != null) {
            sourceText = sheetCell.getText();
        }

        // Formula sources get a leading "=", so setCellValueInternal types them as formulas again.
        // For example, formula text SUM(A1:A2) is passed on as "=SUM(A1:A2)" and ends as cellType
        // 2.
        if (sheetCell != null && sheetCell.cellType == 2) {
            sourceText = "=" + sheetCell.getFormulaText();
        }

        // Blank, boolean and error sources keep their type; others go through the normal typing
        // path, so hyperlinks are detected on the copied text too.
        if (sheetCell != null && (sheetCell.cellType == 3 || sheetCell.cellType == 4 || sheetCell.cellType == 5)) {
            cellType = sheetCell.cellType;
            errorValue = sheetCell.errorValue;
            setCellValueByType(sourceText, true);
        } else if (sheetCell != null) {
            setCellValueInternal(sourceText, true);
        }
    }

    /**
     * Text containing "E" goes through Double.parseDouble, so "1.5E3" gives 1500.0. Other text
     * uses an English DecimalFormat, which accepts grouping such as "1,234.5" and stops at the
     * first character it cannot use, so "12abc" gives 12. Text with no leading number raises
     * NumberFormatException.
     */
    private static double parseNumber(String textValue) {
        Number returnValue;

        try {
            if (!(textValue.indexOf("E") == -1)) {
                returnValue = Double.parseDouble(textValue);
            } else {
                returnValue = DecimalFormat.getNumberInstance(Locale.ENGLISH).parse(textValue);
            }
        } catch (ParseException parseException) {
            throw new NumberFormatException("For input string: " + textValue);
        }

        return CellReferenceUtil.normalizeNumber(returnValue);
    }

    /**
     * Replaces each bracketed external book index with the book name followed by the bracketed
     * external reference name. The pattern accepts any index from 1, such as 10.
     */
    private static String resolveExternalReferences(String formulaText) {
        String externalReferenceName;
        String resolvedFormulaValue = formulaText;
        Matcher matcher = Pattern.compile("\\[[1-9][0-9]*\\]").matcher(formulaText);

        while (matcher.find()) {
            // the matcher positions refer to the original text
            externalReferenceName = formulaText.substring(matcher.start() + 1, matcher.end() - 1);

            try {
                // For "[1]Sheet1!A1", index 1 is looked up and every "[1]" becomes the book name
                // followed by the bracketed reference name. A later match of the same index finds
                // nothing left, because replaceAll has already replaced every occurrence.
                Integer index = Integer.parseInt(externalReferenceName);
                externalReferenceName = m_document.getExternalRefName(index);

                resolvedFormulaValue = resolvedFormulaValue.replaceAll("\\[" + index + "\\]",
                        m_document.getBookName() + "[" + externalReferenceName + "]");
            } catch (NumberFormatException numberFormatException) {
            }
        }

        return resolvedFormulaValue;
    }

    /**
     * Returns a new link for an e-mail address (prefixed with "mailto:", type 3) or a URL (type
     * 1). Any other text returns null and changes nothing. The row must be set, since getHyperlink
     * and the link coordinates read it.
     */
    private CellHyperlink createHyperlink(String linkValue) {
        CellHyperlink linkDescriptor = (CellHyperlink) getHyperlink();
        CellHyperlink newLinkDescriptor = null;
        String link = linkValue;

        LinkHelper.getInstance();
        if (!LinkHelper.isEmail(linkValue)) {
            LinkHelper.getInstance();
            if (LinkHelper.isUrl(linkValue)) {
                linkDescriptor = null;
            }
        } else {
            linkDescriptor = null;
        }

        LinkHelper.getInstance();
        if (LinkHelper.isEmail(linkValue)) {
            link = "mailto:" + linkValue;
            newLinkDescriptor = new CellHyperlink(link, 3);
        } else {
            LinkHelper.getInstance();
            if (LinkHelper.isUrl(linkValue)) {
                newLinkDescriptor = new CellHyperlink(link, 1);
            }
        }

        if (newLinkDescriptor != null) {

            // Tagging the link with the sheet part id lets getHyperlink match it to this sheet
            // later.
            if (row != null && row.getParent() != null && row.getParent() instanceof Worksheet) {
                WorkbookSheet workbookSheet = ((Worksheet) row.getParent()).getSheetPart();
                String sheetID = workbookSheet.getId();
                newLinkDescriptor.sheetID = sheetID;
            }

            // a new link gets its own style with a colored, underlined font
            if (linkDescriptor == null) {
                XfCellStyle extendedCellStyle = new XfCellStyle(CellStyleRegistry.getCellStyle(styleIndex));
                FontTable.getInstance();
                Font newFont = new Font(FontTable.get(0));
                newFont.setBorderColor(new SpreadsheetColor((short) 255, (short) 0, (short) 0, (short) 255));
                newFont.underline = true;
                extendedCellStyle.setFont((FontInfo) newFont);
                assignStyle(extendedCellStyle);
            }

            if (newLinkDescriptor != null) {
                String address = link.toLowerCase().startsWith("www.") ? "http://" + link : link;

                // The link covers exactly this one cell, which is the shape the first loop in
                // getHyperlink looks for.
                newLinkDescriptor.startCol = columnIndex;
                newLinkDescriptor.endCol = columnIndex;
                newLinkDescriptor.startRow = row.rowIndex;
                newLinkDescriptor.endRow = row.rowIndex;
                newLinkDescriptor.setLabel(link);
                newLinkDescriptor.updateLink(address);

                if (row != null && row.getParent() != null && row.getParent() instanceof Worksheet) {
                    WorkbookSheet workbookSheet = ((Worksheet) row.getParent()).getSheetPart();

                    if (m_document != null && workbookSheet != null) {
                        try {

                            String hyperlinkRelType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink";
                            // Registers the address as a relationship of the sheet part and keeps
                            // the returned id on the link. If that throws, the error is printed
                            // and the link is still added to the registry below, without an id.
                            newLinkDescriptor.id = m_document.getPackage().getPartRelations(workbookSheet.getId()).getRelationships()
                                    .addRelationship(hyperlinkRelType, newLinkDescriptor.getAddress(), true).getId();

                        } catch (IOException iOException) {
                            iOException.printStackTrace();
                        } catch (XmlPullParserException xmlPullParserException) {
                            xmlPullParserException.printStackTrace();
                        }
                    }
                }

                HyperlinkRegistry.getInstance().add(newLinkDescriptor);
            }
        }
        return newLinkDescriptor;
    }

    /**
     * Returns the parent row's rowIndex, or 1 when there is no row, rather than a type code.
     * copyValueFrom and formula setup use it as the row coordinate.
     */
    @Override
    public final int getCellType() {
        return row != null ? row.rowIndex : 1;
    }

    @Override
    public final CellFormatStyle getCellStyle() {
        return CellStyleRegistry.getCellStyle(styleIndex);
    }

    /**
     * getFillPattern and getAlignment act as the link's end column and end row, matching the order
     * passed to CellRange below. Every registered link must be a CellHyperlink, since both loops
     * cast to it. A cell with no parent sheet matches nothing and gets null.
     */
    @Override
    public final Hyperlink getHyperlink() {
        Hyperlink linkDescriptor = null;
        Collection hyperlinks = HyperlinkRegistry.getInstance().getHyperlinks();
        Worksheet sheet = (Worksheet) row.getParent();
        int rowIndex = row.rowIndex;

        // exact match on this single cell first
        for (final Iterator iterator = hyperlinks.iterator(); iterator.hasNext();) {
            linkDescriptor = (Hyperlink) iterator.next();

            if (linkDescriptor != null && linkDescriptor.getStartColumn() == columnIndex && linkDescriptor.getFillPattern() == columnIndex && linkDescriptor.getStartRow() == rowIndex && linkDescriptor.getAlignment() == rowIndex && sheet != null && ((CellHyperlink) linkDescriptor).sheetID != null && ((CellHyperlink) linkDescriptor).sheetID.equals(sheet.getSheetPart().getId())) {
                return linkDescriptor;
            }
        }

        // then any link range of this sheet that contains the cell
        for (final Iterator iterator = hyperlinks.iterator(); iterator.hasNext();) {
            linkDescriptor = (Hyperlink) iterator.next();

            WorkbookSheet sheetPart = null;

            if (sheet != null) {
                sheetPart = sheet.getSheetPart();
            }

            if (linkDescriptor != null && ((CellHyperlink) linkDescriptor).sheetID != null && sheetPart != null && ((CellHyperlink) linkDescriptor).sheetID.equals(sheetPart.getId())
                    && new CellRange(linkDescriptor.getStartRow(),
                    linkDescriptor.getStartColumn(), linkDescriptor.getAlignment(),
                    linkDescriptor.getFillPattern(), sheet.getDocument().indexOfSheet(sheet)).containsCell(rowIndex, columnIndex)) {
                return linkDescriptor;
            }
        }

        return null;
    }

    @Override
    public final SheetData getSheet() {
        return (Worksheet) row.getParent();
    }

    /**
     * Returns null when richTextIndex is -1 or when the string table lookup throws for any reason.
     * A cell fresh from a constructor has index 0, since only plain string storage in
     * setCellValueByType sets -1.
     */
    public final SharedString getRichTextString() {
        SharedString tmp = null;

        if (richTextIndex != -1) {
            try {
                tmp = (SharedString) m_document.getStringTable().get(Integer.valueOf(richTextIndex));
            } catch (java.lang.Exception exception) {
            }
        }

        return tmp;
    }

    /**
     * Passes i together with this cell's column to CellReferenceUtil.formatCellRef.
     */
    public final String formatValue(int i) {
        return CellReferenceUtil.formatCellRef(i, columnIndex);
    }

    /**
     * Each FormatUtils.wonCorrectSign in the context's output is replaced with
     * FormatUtils.wonIncorrectSign.
     */
    @Override
    public final String getFormattedValue(FormatContext formatContext) {
        String s = formatContext.format(this);
        return s.replace(FormatUtils.wonCorrectSign, FormatUtils.wonIncorrectSign);
    }

    /**
     * Blank cells give null. Other types go through getNumericValue, so string, boolean and error
     * cells throw IllegalStateException.
     */
    @Override
    public final Date getDateValue() {
        return (cellType == 3) ? null : CellUtils.toDate(getNumericValue(), false);
    }

    /**
     * Always 0, whatever styleIndex holds; getXfIndex returns the registry index.
     */
    @Override
    public final short getStyleIndex() {
        return 0;
    }

    /**
     * The text value becomes the error's name from ErrorCodes.lookupName, which getText then
     * returns.
     */
    @Override
    public final void setErrorValue(byte errorCode) {
        cellType = 5;
        this.errorValue = errorCode;
        this.value = ErrorCodes.lookupName(errorCode);
    }

    /**
     * The number is turned into text and retyped through setCellValueInternal with hyperlink
     * detection on. The stored type therefore follows the text and the style's number format
     * rather than being fixed at 0.
     */
    @Override
    public final void setNumericValue(double value) {
        setCellValueInternal(FormatUtils.toLocalDecimal(Double.toString(value)), true);
    }

    /**
     * Sets the index without registering anything. An index the registry does not know makes
     * getCellStyle return the default style.
     */
    @Override
    public final void setXfIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public final void setRow(XmlElement xmlElement) {
        row = (SheetRow) xmlElement;
    }

    /**
     * Copies only the hyperlink, not the value. Without a source link, this cell's link is removed
     * without restyling. With record false, a fresh link is built from the source's address and
     * type; with record true, the source's own link object is moved here. Either way the link is
     * re-anchored on this cell, gets a relationship id and sheet id when the row sits in a
     * Worksheet, and is added to the registry.
     */
    @Override
    public final void copyValueFrom(Cell sourceCell, boolean record) {
        if (sourceCell != null) {
            CellHyperlink linkDescriptor = (CellHyperlink) sourceCell.getHyperlink();
            if (linkDescriptor == null) {
                removeHyperlink(false);
            } else {
                CellHyperlink hyperlinkCopy = (!record) ? new CellHyperlink(linkDescriptor.getAddress(), linkDescriptor.linkType) : linkDescriptor;
                hyperlinkCopy.startRow = getCellType();
                hyperlinkCopy.endRow = getCellType();
                hyperlinkCopy.startCol = columnIndex;
                hyperlinkCopy.endCol = columnIndex;
                hyperlinkCopy.setLabel(linkDescriptor.getLabel());
                hyperlinkCopy.location = linkDescriptor.location;
                hyperlinkCopy.updateLink(linkDescriptor.getAddress());

                if (row != null && row.getParent() != null && row.getParent() instanceof Worksheet) {
                    WorkbookSheet sheetPart = ((Worksheet) row.getParent()).getSheetPart();

                    if (m_document != null && sheetPart != null) {
                        try {
                            hyperlinkCopy.id = m_document.getPackage().getPartRelations(sheetPart.getId()).getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", hyperlinkCopy.getAddress(), true).getId();
                            hyperlinkCopy.sheetID = sheetPart.getId();

                        } catch (IOException iOException) {
                            iOException.printStackTrace();
                        } catch (XmlPullParserException xmlPullParserException) {
                            xmlPullParserException.printStackTrace();
                        }
                    }
                }
                HyperlinkRegistry.getInstance().add(hyperlinkCopy);
            }
        }
    }

    /**
     * Takes the registry's map size before adding as this cell's index, while addCellStyle stamps
     * the style from the registry's own counter.
     */
    @Override
    public final void assignStyle(CellFormatStyle style) {
        styleIndex = CellStyleRegistry.getInstance().getCellStyleCount();
        CellStyleRegistry.getInstance().addCellStyle((XfCellStyle) style);
    }

    /**
     * The text is typed like any other input, so it may be stored as a number or a formula rather
     * than a string. A link is created when the text is an e-mail address or a URL.
     */
    @Override
    public final void setStringValue(String stringValue) {
        setCellValueInternal(stringValue, true);
    }

    /**
     * Only creates a hyperlink from address and names it after label. The cell's value and type
     * stay untouched, and nothing happens when address is neither an e-mail nor a URL.
     */
    @Override
    public final void setHyperlink(String label, String address) {
        CellHyperlink linkDescriptor = createHyperlink(address);
        if (linkDescriptor != null) {
            linkDescriptor.setLabel(label);
        }
    }

    /**
     * Formula detection uses the trimmed raw input, while number detection and the stored text use
     * the normalized input. A null input is logged and leaves the cell unchanged. This path yields
     * only types 0, 1, 2 and 5; blank and boolean types come only from the copy constructor.
     */
    public final void setCellValueInternal(String input, boolean createHyperlink) {

        if (input == null) {
            Log.error("HSSFCell.setCellValue: input argument equals null!");
            return;
        }

        String inputValue = CellModel.normalizeValue(input).trim();
        String valueParam = input.trim();

        if (this.value == null) {
            this.value = "";
        }

        int oldType = 1;
        String format = "General";
        // The style's getDataFormatString supplies the number format code; a null style leaves "General".
        CellFormatStyle style = (CellFormatStyle) CellStyleRegistry.getCellStyle(styleIndex);

        if (style != null) {
            format = style.getDataFormatString();
        }

        final int formatLengthLimit = 60;

        // When CellUtils.matchesFormat accepts the style's format, any non-empty input that
        // parseNumeric reads is stored as a number in text form. For example, a parse giving 12.0
        // stores "12.0" after decimal normalization. Any exception falls through to the checks
        // below.
        if (!"".equals(inputValue) && CellUtils.matchesFormat(formatLengthLimit, format)) {
            try {
                double value = FormatCodes.parseNumeric(inputValue, false);
                cellType = 0;
                setCellValueByType(String.valueOf(value), createHyperlink);
                return;
            } catch (Exception exception) {
            }
        }

        // A trailing "%" is divided out, so "50%" parses "50" with the default locale and becomes
        // the text of 50 / 100.0, "0.5". Exponent forms such as "1E2%" go through
        // Double.parseDouble instead. Text format "@" keeps the sign, and a ParseException is
        // printed with the input keeping its "%".
        if (inputValue.endsWith("%") && !format.equals("@")) {
            try {
                String numberString = inputValue.substring(0, inputValue.length() - 1);
                boolean hasExponent = (numberString.indexOf("E") != -1);
                double value = CellReferenceUtil.normalizeNumber(hasExponent ? Double.valueOf(Double.parseDouble(numberString)) : DecimalFormat.getNumberInstance(Locale.getDefault()).parse(numberString));
                inputValue = "" + value / 100.0;

            } catch (ParseException exception) {
                exception.printStackTrace();
            }
        }

        // text format ("@") keeps the input as a string unless it is a formula
        if (!format.equals("@") || valueParam.length() <= 0 || valueParam.startsWith("=")) {
            // A lone "=" is not a formula, and only the exact text "#ERROR" becomes an error cell.
            if (valueParam != null && valueParam.startsWith("=") && !inputValue.equals("=")) {
                oldType = 2;
            } else if (CellModel.isNumber(inputValue)) {
                oldType = 0;
            } else if (valueParam != null && valueParam.equals("#ERROR")) {
                oldType = 5;
            }
        }

        // cellType must be set first, because setCellValueByType stores the text according to it.
        cellType = oldType;
        setCellValueByType(inputValue, createHyperlink);
    }

    @Override
    public final byte getErrorValue() {
        return (byte) errorValue;
    }

    /**
     * Numeric cells with empty text give 0.0, and blank cells always give 0.0. A formula needs a
     * non-empty value. Text that parseNumber cannot read throws NumberFormatException, and string,
     * boolean and error cells throw IllegalStateException.
     */
    @Override
    public final double getNumericValue() {
        double returnValue = 0.0;

        switch (cellType) {
            case 0:
                returnValue = value == null || value.equals("") ? 0.0 : parseNumber(value);
                break;

            case 2:
                if (value == null || value.equals("")) {
                    throw new IllegalStateException("Cannot get a NumericCellValue");
                }

                returnValue = parseNumber(value);
                break;

            case 3:
                break;

            default:
                throw new IllegalStateException("Cannot get a NumericCellValue");
        }

        return returnValue;
    }

    /**
     * Treats rowIndex as one-based, so 5 gives 4, and 0 or a missing row gives 0.
     */
    @Override
    public final int getRowIndex() {
        int rowNumber = row != null ? row.rowIndex - 1 : 0;
        return rowNumber < 0 ? 0 : rowNumber;
    }

    /**
     * With a formula object, the text is rebuilt for this sheet's index, which needs the row set.
     * Only text that CellFormula.isArrayFormula accepts gets its external book references
     * resolved. Without a formula object, the raw value is returned.
     */
    @Override
    public final String getFormulaText() {
        String formulaValue = value;
        if (formula != null) {
            getCellType();
            formulaValue = formula.getFormula(getSheet().getDocument().indexOfSheet(getSheet()));
            if (CellFormula.isArrayFormula(formulaValue)) {
                formulaValue = resolveExternalReferences(formulaValue);
            }
        }

        return formulaValue;
    }

    @Override
    public final void setFormulaText(String s) {
        setCellValueInternal(s, false);
    }

    /**
     * Replaces each case-insensitive "matchString!" with "name!". from moves past the inserted
     * text, so a new name that contains the old one cannot match again. Renaming Data to MyData
     * turns "data!A1+Data!B2" into "MyData!A1+MyData!B2", with from going from 0 to 7 after the
     * first swap. The result is written back only when a formula object exists.
     */
    @Override
    public final void renameSheetInFormula(String matchString, String name) {
        String s = getFormulaText();
        if (s != null) {
            String sheetName = matchString.toLowerCase() + "!";
            int i;
            int from = 0;
            StringBuilder value = new StringBuilder(s);
            while ((i = value.toString().toLowerCase().indexOf(sheetName, from)) != -1) {
                value.replace(i, i + sheetName.length(), name + "!");
                from = i + name.length() + 1;
            }
            if (formula != null) {
                formula.setFormulaText(value.toString());
            }
        }
    }

    /**
     * When createHyperlink is true, link detection runs first on every value, numbers included.
     * Each branch then stores the text according to cellType.
     */
    public final void setCellValueByType(String cellValue, boolean createHyperlink) {
        if (createHyperlink) {
            createHyperlink(cellValue);
        }

        switch (cellType) {
            // A blank cell keeps the given text only when value was already non-null; otherwise
            // value becomes empty.
            case 3:
                if (this.value != null) {
                    this.value = cellValue;
                } else {
                    this.value = "";
                }
                break;

            case 0:
                this.value = FormatUtils.normalizeDecimal(cellValue);
                break;

            // With a rich text object, the text goes there and value is untouched. Otherwise value
            // takes the text, and the shared string link is dropped by setting -1.
            case 1:
                if (richText != null) {
                    richText.setText(cellValue);
                } else {
                    this.value = cellValue;
                    richTextIndex = -1;
                }
                break;

            case 2:
                // The formula object is created once and reused; the volatile-function check
                // runs for every formula text set on the cell.
                if (this.formula == null) {
                    formula = new CellFormula(m_document);
                }

                if (cellValue != null) {
                    String lowerValue = cellValue.toLowerCase();

                    // volatile functions force recalculation; a flag set for an earlier
                    // volatile formula is cleared
                    boolean volatileFormula = lowerValue.contains("now(") || lowerValue.contains("today(") || lowerValue.contains("rand(");
                    if (volatileFormula || this.formula.isCalculateCell()) {
                        this.formula.setCalculateCell(volatileFormula);
                    }
                }
                // value is left as it was, and the formula text lives in the formula object. The
                // formula is anchored at the row index from getCellType and this column.
                this.formula.setFormulaText(cellValue);
                this.formula.setRow(getCellType());
                this.formula.setColumn(columnIndex);
                break;

            // Only "1" or an exact "TRUE" gives "TRUE"; anything else, including "true", gives
            // "FALSE".
            case 4:
                if (cellValue != null) {
                    if (cellValue.equals("1") || cellValue.equals("TRUE")) {
                        this.value = "TRUE";
                    } else {
                        this.value = "FALSE";
                    }
                } else {
                    this.value = "";
                }
                break;

            case 5:
                if (cellValue != null) {
                    this.value = cellValue;
                } else {
                    this.value = "";
                }
                break;

            default:
                this.value = "";
                break;
        }
    }

    /**
     * Removes whatever matches this cell's current link, which may be null. With highlight, the
     * cell gets a new style copy whose font is built from font 0 of FontTable, not from the cell's
     * current font.
     */
    @Override
    public final void removeHyperlink(boolean highlight) {
        Hyperlink linkDescriptor = getHyperlink();
        HyperlinkRegistry.getInstance().removeMatching(linkDescriptor);

        if (highlight) {
            XfCellStyle extendedCellStyle = new XfCellStyle(CellStyleRegistry.getCellStyle(styleIndex));
            FontTable.getInstance();
            Font newFont = new Font(FontTable.get(0));
            newFont.setBorderColor(new SpreadsheetColor((short) 255, (short) 0, (short) 0, (short) 0));
            extendedCellStyle.setFont((FontInfo) newFont);
            assignStyle(extendedCellStyle);
        }
    }

    /**
     * Boolean cells accept "1" or TRUE in any case. Formula cells must hold 1, 0, TRUE or FALSE,
     * or the call throws. Blank cells give false, and other types throw IllegalStateException.
     */
    @Override
    public final boolean getBooleanValue() {
        boolean returnValue = false;

        switch (cellType) {
            case 3:
                returnValue = false;
                break;

            case 4:
                returnValue = (value != null && (value.equals("1") || value.equalsIgnoreCase("TRUE")));
                break;

            case 2:
                if (value != null && (value.equals("1") || value.equalsIgnoreCase("TRUE"))) {
                    returnValue = true;
                } else if (value != null && (value.equals("0") || value.equalsIgnoreCase("FALSE"))) {
                    returnValue = false;
                } else {
                    throw new IllegalStateException(
                            "Cannot get a BooleanCellValue");
                }
                break;

            default:
                throw new IllegalStateException("Cannot get a BooleanCellValue");
        }

        return returnValue;
    }

    @Override
    public final int getColumnNumber() {
        return columnIndex;
    }

    /**
     * String cells use the rich text object first, then the shared string, then value. Numeric
     * text is returned as stored, so it is null for a cell built from an XmlElement.
     */
    @Override
    public final String getText() {
        String returnValue = "";

        switch (cellType) {
            case 0:
                returnValue = value;
                break;

            case 1:
                if (richText != null) {
                    returnValue = richText.getPlainText();
                } else if (getRichTextString() != null) {
                    SharedString sharedString = getRichTextString();
                    if (sharedString != null) {
                        // the plain text is built from the runs once and cached
                        if (sharedString.text == null) {
                            StringBuilder builder = new StringBuilder();
                            for (SheetTextRun run : (ArrayList<SheetTextRun>) sharedString.richTextRuns) {
                                builder.append(run.toString());
                            }
                            sharedString.text = builder.toString();
                        }
                        returnValue = sharedString.text;
                    } else {
                        returnValue = "";
                    }
                } else {
                    returnValue = value;
                }
                break;

            // Formula cells show value after FormulaText.unescape, not the formula text.
            case 2:
                returnValue = (value != null) ? FormulaText.unescape(value) : "";
                break;

            case 3:
                returnValue = (value != null) ? value : "";
                break;

            case 4:
                if (value != null) {
                    if (value.equals("1") || value.equals("TRUE")) {
                        returnValue = "TRUE";
                    } else {
                        returnValue = "FALSE";
                    }
                } else {
                    returnValue = "";
                }
                break;

            case 5:
                returnValue = (value != null) ? value : "";
                break;

            default:
                returnValue = "";
                break;

        }

        return returnValue;
    }

    /**
     * Reuses the id of the first map entry with the same format string, or else the next free id,
     * and registers the format under that id. The cell then gets a new registered style copy with
     * that format index. Each call adds a style, even when the format is unchanged.
     */
    @Override
    public final void setNumberFormat(String format) {
        HashMap copyDocumentNumberFormats = NumberFormatRegistry.copyDocumentNumberFormats();
        int formatID = NumberFormatRegistry.nextFormatId();
        Set<Map.Entry<Integer, String>> set = copyDocumentNumberFormats.entrySet();

        // reuse the id of an existing identical format
        for (final Iterator<Map.Entry<Integer, String>> iterator = set.iterator(); iterator.hasNext();) {
            Map.Entry<Integer, String> entry = iterator.next();

            if (entry.getValue().equals(format)) {
                formatID = entry.getKey();
                break;
            }
        }

        XfCellStyle cellStyle = new XfCellStyle(CellStyleRegistry.getCellStyle(styleIndex));
        NumberFormatRegistry.putFormat(formatID, format);
        cellStyle.setNumberFormatIndex(formatID);
        assignStyle(cellStyle);
    }

    /**
     * Only a null value counts, so a type 3 cell from the row constructor holds "" and is not
     * blank here.
     */
    @Override
    public final boolean isBlank() {
        return (value == null);
    }

    /**
     * Returns one less than getColumnNumber with no clamping, unlike getRowIndex, so column 3
     * gives 2 and column 0 gives -1.
     */
    @Override
    public final int getColumnIndex() {
        return columnIndex - 1;
    }

    @Override
    public final int getValueType() {
        return cellType;
    }

    /**
     * Infers a type from the value text alone and ignores cellType. The checks run in order: null
     * gives 3, an English-locale number 0, a known error name 5, and TRUE or FALSE in any case 4.
     * Anything else gives 1.
     */
    @Override
    public final int getResultType() {
        int cellType = 1;

        if (value == null) {
            cellType = 3;
        } else if (CellModel.isNumberInLocale(value, Locale.ENGLISH)) {
            cellType = 0;
        } else if (ErrorCodes.lookup(value) != -1) {
            cellType = 5;
        } else if (value.equalsIgnoreCase("TRUE") || value.equalsIgnoreCase("FALSE")) {
            cellType = 4;
        }

        return cellType;
    }

    @Override
    public final int getXfIndex() {
        return styleIndex;
    }
}
