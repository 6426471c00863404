/*
 * Writes one spreadsheet cell as an XML c element onto an output stream, tied to the row number
 * given at construction. writeCell opens the element and adds the r reference. It then picks a t
 * attribute from the cell's type code and adds an s style through writeStyleIndex, which falls
 * back to the row's style. Last it writes a body chosen by the same type code, and for types 2, 4
 * and 5 writeFormula puts an f element before the value. RowWriter creates one instance per row
 * and calls writeCell for each sorted cell, and marshall gives the generic Marshaller path the
 * same entry.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class CellWriter extends Marshaller {

    /**
     * Row number passed to formatValue to build each r reference; it is fixed at construction, so
     * an instance serves the cells of one row.
     */
    private int rowIndex;

    public CellWriter(int row) {
        rowIndex = row;
    }

    /**
     * Builds r with the same formatValue call that RowCellComparator parses, so the written
     * references and the written order agree. Like every write here, getBytes() with no charset
     * encodes with the platform default.
     */
    private void writeReference(SheetCell cell, OutputStream out) throws IOException {
        out.write((" r=\"" + cell.formatValue(rowIndex) + "\"").getBytes());
    }

    /**
     * Writes s only when a nonzero style is found: the cell's own styleIndex wins, and a zero
     * falls back to the row's styleIndex when the row is a SheetRow. Example: cell style 0 on a
     * row with style 5 gives s="5", cell style 2 on that row gives s="2", and both zero write
     * nothing.
     */
    private static void writeStyleIndex(SheetCell cell, OutputStream out) throws IOException {
        int styleIndex = cell.styleIndex;
        if (styleIndex == 0) {
            int rowStyleIndex = 0;
            if (cell.row != null && cell.row instanceof SheetRow) {
                rowStyleIndex = cell.row.styleIndex;
            }

            if (rowStyleIndex != 0) {
                styleIndex = rowStyleIndex;
            }
        }

        // The attribute ends with a space before the closing > or />, which XML allows.
        if (styleIndex != 0)
            out.write((" s=\"" + styleIndex + "\" ").getBytes());
    }

    /**
     * Writes the cell's formula as an f element: attributes first, then the formula text, then the
     * closing tag; nothing is written when the cell has no formula.
     */
    private static void writeFormula(SheetCell cell, OutputStream out) throws IOException {
        CellFormula forumla = cell.formula;
        if (forumla != null) {
            out.write("<f".getBytes());
            // Type, ref and si are left out when null, and each boolean attribute is guarded by
            // its matching ...Set check, so flags never set are omitted instead of written as
            // false.
            if (forumla.getType() != null)
                out.write((" t=\"" + forumla.getType() + "\"").getBytes());

            if (forumla.getRangeOfCells() != null)
                out.write((" ref=\"" + forumla.getRangeOfCells() + "\"").getBytes());

            if (forumla.getSharedIndex() != null)
                out.write((" si=\"" + forumla.getSharedIndex() + "\"").getBytes());

            if (forumla.isAlwaysCalculateArraySet())
                out.write((" aca=\"" + forumla.isAlwaysCalculateArray() + "\"").getBytes());

            if (forumla.isCalculateCellSet())
                out.write((" ca=\"" + forumla.isCalculateCell() + "\"").getBytes());

            if (forumla.isDataTableRowSet())
                out.write((" dtr=\"" + forumla.isDataTableRow() + "\"").getBytes());

            if (forumla.isDeleteFirstSet())
                out.write((" del1=\"" + forumla.isDeleteFirst() + "\"").getBytes());

            if (forumla.isDeleteSecondSet())
                out.write((" del2=\"" + forumla.isDeleteSecond() + "\"").getBytes());

            if (forumla.isDataTable2DSet())
                out.write((" dt2D=\"" + forumla.isDataTable2D() + "\"").getBytes());

            if (forumla.hasFirstRange())
                out.write((" r1=\"" + forumla.getFirstRange() + "\"").getBytes());

            if (forumla.hasSecondRange())
                out.write((" r2=\"" + forumla.getSecondRange() + "\"").getBytes());

            out.write(">".getBytes());

            // Shared formulas carry their text only on the cell that holds the range
            if (forumla.isShared() || (forumla.getType() != null && forumla.getType().equals("shared"))) {
                // Without a range the f element stays empty and carries only its attributes, such
                // as si.
                if (forumla.getRangeOfCells() == null)
                    ;
                else {
                    String text = null;
                    if (cell.formula != null) {
                        CellFormula current = cell.formula;
                        // prepareFormula runs before getFormula, which receives the formula the
                        // sheet's parser builds for the sheet; a null result is logged and
                        // replaced by the cell's stored value.
                        cell.prepareFormula();
                        text = current.getFormula(cell.getSheet().getFormulaParser().buildFormula(cell.getSheet()));
                        if (text == null) {
                            Log.i("XPOICell", "!.!.! stringFormula is null");
                            text = cell.value;
                        }
                    } else
                        text = cell.value;

                    // When FormulaRefUtil reports a separator other than '.', the text goes
                    // through toStandardDecimal and then toStandardListSeparator before it is
                    // escaped.
                    if (text != null && FormulaRefUtil.getDecimalSeparator2() != '.')
                        text = FormatUtils.toStandardListSeparator(FormatUtils.toStandardDecimal(text));
                    out.write(LineRun.escapeFormula(text).getBytes());
                }
            } else {
                // Non-shared formulas follow the same steps as the ranged shared case: build, fall
                // back to the stored value, normalize separators, escape.
                String text = null;
                if (cell.formula != null) {
                    CellFormula current = cell.formula;
                    cell.prepareFormula();
                    text = current.getFormula(cell.getSheet().getFormulaParser().buildFormula(cell.getSheet()));
                    if (text == null) {
                        Log.i("XPOICell", "!.!.! stringFormula is null");
                        text = cell.value;
                    }
                } else
                    text = cell.value;

                if (text != null && FormulaRefUtil.getDecimalSeparator2() != '.')
                    text = FormatUtils.toStandardListSeparator(FormatUtils.toStandardDecimal(text));
                out.write(LineRun.escapeFormula(text).getBytes());
            }

            out.write("</f>".getBytes());
        }
    }

    /**
     * Type 3 returns early with a self-closing element holding only r and s. Other types write r,
     * a t attribute from the first switch, s, then a body from the second switch. Types 0 and 1
     * never write an f element, even when the cell has a formula.
     */
    public final void writeCell(SheetCell cell, OutputStream outputstream) throws IOException {
        int cellType = cell.cellType;
        if (cellType == 3)
        {
            outputstream.write("<c".getBytes());
            writeReference(cell, outputstream);
            writeStyleIndex(cell, outputstream);
            outputstream.write("/>".getBytes());
            return;
        }

        outputstream.write("<c".getBytes());
        writeReference(cell, outputstream);
        // Read once and used by the type 2 branches of both switches.
        CellFormula formula = cell.formula;
        switch(cellType) {
            case 0:
                outputstream.write(" t=\"n\"".getBytes());
                break;

            case 1:
                outputstream.write(" t=\"inlineStr\"".getBytes());
                break;

            case 2:
                // Text that is a known error code or "#ERROR" gets t="e"; other text gets t="str"
                // only when a formula exists, and otherwise no t attribute is written.
                String errorType = cell.getText();
                if (ErrorCodes.getErrorValues().contains(errorType) || errorType.equals("#ERROR")) {
                    outputstream.write(" t=\"e\"".getBytes());
                } else if (formula != null) {
                    outputstream.write(" t=\"str\"".getBytes());
                }
                break;

            case 4:
                outputstream.write(" t=\"b\"".getBytes());
                break;

            case 5:
                outputstream.write(" t=\"e\"".getBytes());
                break;
        }
        writeStyleIndex(cell, outputstream);
        outputstream.write(">".getBytes());
        switch(cellType) {
            case 0:
                // The numeric value is written without escaping, unlike the text bodies of types
                // 2, 4 and 5.
                outputstream.write(("<v>" + cell.getNumericValue() + "</v>").getBytes());
                break;

            case 1:
                // Prefers the cell's richText field and falls back to getRichTextString; the is
                // element wraps whichever of the three forms below applies.
                RichTextString rich = null;
                outputstream.write("<is>".getBytes());
                if (cell.richText != null)
                    rich = cell.richText;
                else
                    rich = cell.getRichTextString();

                if (rich != null) {
                    // Each run becomes an r element. Without runs, the text from getName goes into
                    // a single t, and with no rich text at all, getText is used.
                    if (rich.getChildren3() != null && rich.getChildren3().size() > 0) {
                        List children = rich.getChildren3();
                        for (int i = 0; i < children.size(); i++) {
                            outputstream.write("<r>".getBytes());
                            SheetTextRun textrun = (SheetTextRun)children.get(i);
                            SheetRunProperties rProperties = textrun.runProperties;
                            String theText = textrun.text;
                            // A run without properties writes empty text as a single space. It
                            // adds xml:space="preserve" only when the escaped text has leading or
                            // trailing whitespace, found by comparing its length with its trimmed
                            // length: " a" gets preserve, "a" does not.
                            if (rProperties == null) {
                                if (theText.equals(""))
                                    theText = " ";
                                theText = LineRun.escapeText(theText);
                                if (theText.length() != theText.trim().length())
                                    outputstream.write("<t xml:space=\"preserve\">".getBytes());
                                else
                                    outputstream.write("<t>".getBytes());
                                outputstream.write(theText.getBytes());
                                outputstream.write("</t>".getBytes());
                                outputstream.write("</r>".getBytes());
                            } else {
                                // Properties go inside rPr in a fixed order: the flags b, u,
                                // condense, extend, i, outline, shadow and strike when set. Then
                                // sz, color, rFont, family and charset are always written,
                                // followed by scheme and vertAlign when present.
                                boolean bold = rProperties.bold;
                                boolean condence = rProperties.condense;
                                boolean extend = rProperties.extend;
                                boolean italic = rProperties.italic;
                                boolean outline = rProperties.outline;
                                boolean shadow = rProperties.shadow;
                                boolean strike = rProperties.strike;
                                String underline = rProperties.underline;
                                double size = rProperties.size;
                                SpreadsheetColor SpreadsheetColor = rProperties.getColor();
                                String rfont = rProperties.rFont ;
                                int family = rProperties.family;
                                int charset = rProperties.charset;
                                String scheme = rProperties.scheme;
                                SuperSubScript superscript = rProperties.vertAlign;

                                outputstream.write("<rPr>".getBytes());
                                if (bold) {
                                    outputstream.write("<b/>".getBytes());
                                }

                                // Any non-empty underline value writes a plain u element; the
                                // value itself is not written.
                                if (underline != null && !"".equals(underline)) {
                                    outputstream.write("<u/>".getBytes());
                                }

                                if (condence) {
                                    outputstream.write("<condense/>".getBytes());
                                }

                                if (extend) {
                                    outputstream.write("<extend/>".getBytes());
                                }

                                if (italic) {
                                    outputstream.write("<i/>".getBytes());
                                }

                                if (outline) {
                                    outputstream.write("<outline/>".getBytes());
                                }

                                if (shadow) {
                                    outputstream.write("<shadow/>".getBytes());
                                }

                                if (strike) {
                                    outputstream.write("<strike/>".getBytes());
                                }

                                // Whole sizes are written without a fraction, so 10 is written as "10" and 10.5 as "10.5".
                                outputstream.write(("<sz val=\"" + (size == (int)size ? String.valueOf((int)size) : String.valueOf(size)) + "\"/>").getBytes());
                                ColorXmlWriter.writeColor("color", SpreadsheetColor, outputstream);
                                outputstream.write(("<rFont val=\"" + rfont + "\"/>").getBytes());
                                outputstream.write(("<family val=\"" + family + "\"/>").getBytes());
                                outputstream.write(("<charset val=\"" + charset + "\"/>").getBytes());

                                if (scheme != null && !"".equals(scheme)) {
                                    outputstream.write(("<scheme val=\"" + scheme + "\"/>").getBytes());
                                }

                                // If both subscript and superscript are set, subscript wins; with
                                // neither set, no vertAlign is written.
                                if (superscript != null) {
                                    if (superscript.subscript) {
                                        outputstream.write("<vertAlign val=\"subscript\"/>".getBytes());
                                    } else if (superscript.superscript) {
                                        outputstream.write("<vertAlign val=\"superscript\"/>".getBytes());
                                    }
                                }
                                outputstream.write("</rPr>".getBytes());

                                // A run with properties always preserves whitespace, unlike a run
                                // without properties.
                                outputstream.write("<t xml:space=\"preserve\">".getBytes());
                                if (theText.equals(""))
                                    theText = " ";

                                outputstream.write(LineRun.escapeText(theText).getBytes());
                                outputstream.write("</t>".getBytes());
                                outputstream.write("</r>".getBytes());
                            }
                        }
                    } else {
                        // An empty name becomes a single space, and a null name leaves the t
                        // element empty.
                        outputstream.write("<t>".getBytes());
                        String name = rich.getName();
                        if ("".equals(name))
                            name = " ";
                        if (name != null)
                            outputstream.write(LineRun.escapeText(name).getBytes());
                        outputstream.write("</t>".getBytes());
                    }
                } else {
                    outputstream.write("<t>".getBytes());
                    // An empty text becomes a single space, so this t element is never empty.
                    String text = cell.getText();
                    if (text.equals(""))
                        text = " ";
                    outputstream.write(LineRun.escapeText(text).getBytes());
                    outputstream.write("</t>".getBytes());
                }
                outputstream.write("</is>".getBytes());
                break;

            case 4:
                // A formula, when present, comes before v; the value is the cell text lowercased,
                // so "TRUE" is written as "true".
                if (cell.formula != null)
                    writeFormula(cell, outputstream);
                outputstream.write(("<v>" + LineRun.escapeText(cell.getText().toLowerCase()) + "</v>").getBytes());
                break;

            case 5:
                if (cell.formula != null)
                    writeFormula(cell, outputstream);
                outputstream.write(("<v>" + LineRun.escapeText(cell.getText()) + "</v>").getBytes());
                break;

            case 2:
                if (formula != null)
                    writeFormula(cell, outputstream);
                // A cell whose text is "#ERROR" gets no v element and holds at most its formula.
                if (!cell.getText().equals("#ERROR"))
                    outputstream.write(("<v>" + LineRun.escapeText(cell.getText()) + "</v>").getBytes());
                break;
        }
        outputstream.write("</c>".getBytes());
    }

    @Override
    public final void marshall(Object obj, OutputStream outputstream) throws IOException {
        writeCell((SheetCell)obj, outputstream);
    }

}
