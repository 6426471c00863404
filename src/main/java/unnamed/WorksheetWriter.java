/*
 * Serializes a Worksheet as SpreadsheetML sheet XML on an output stream, then writes the sheet's
 * relationships to a separate stream. marshall only casts and forwards to writeWorksheet, which
 * writes elements in a fixed sequence: dimension, sheetViews, sheetFormatPr, cols, sheetData,
 * autoFilter, mergeCells, optional parts chosen by the workbook's relationship tags, hyperlinks,
 * drawing and tableParts. A worksheet flagged iterative is instead written as a minimal chartsheet
 * holding one sheet view and a drawing reference. The cols, mergeCells, drawing and hyperlinks
 * helpers write nothing when they have no data to write.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class WorksheetWriter extends BaseWriter {
    /**
     * Passes the workbook to BaseWriter; writeWorksheet later reads relationship tags and part
     * relationships through the inherited binarySheet.
     */
    public WorksheetWriter(XlsxWorkbook binarySheet) {
        super(binarySheet);
    }

    /**
     * Any object other than a Worksheet fails the cast with ClassCastException, while a null obj
     * passes the cast and makes writeWorksheet return without writing.
     */
    @Override
    public final void marshall(Object obj, OutputStream outputStream) {
        writeWorksheet((Worksheet) obj, outputStream);
    }

    /**
     * Writes the worksheet xml
     */
    public final void writeWorksheet(Worksheet worksheet, OutputStream outputStream) {
        // A null worksheet produces no output at all, neither the sheet XML nor its relationships
        // part.
        if (worksheet == null) return;
        // Iterative worksheets get a chartsheet root with a single default view using
        // workbookViewId 0 and the drawing reference; the early return also skips the
        // relationships step at the end of this method.
        if (worksheet.isIterative()) {
            try {
                outputStream.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
                outputStream.write("<chartsheet ".getBytes());
                outputStream.write("xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" ".getBytes());
                outputStream.write("xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" >".getBytes());
                outputStream.write("<sheetViews>".getBytes());
                outputStream.write("<sheetView workbookViewId=\"0\">".getBytes());
                outputStream.write("</sheetView>".getBytes());
                outputStream.write("</sheetViews>".getBytes());
                writeDrawing(worksheet, outputStream);
                outputStream.write("</chartsheet>".getBytes());
            } catch (IOException e) {
                // writeWorksheet declares no checked exceptions, so stream failures are wrapped in
                // RuntimeException and abort the write.
                throw new RuntimeException(e);
            }
            return;
        }
        try {
            outputStream.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
            outputStream.write("<worksheet ".getBytes());
            outputStream.write("xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" ".getBytes());
            outputStream.write("xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" >".getBytes());
            // The ref is the start cell alone when start and end match, such as A1, or start:end
            // otherwise, such as A1:C5.
            outputStream.write(("<dimension ref=\"" + worksheet.getDimension().getStartRef()).getBytes());
            if (!worksheet.getDimension().getStartRef().equals(worksheet.getDimension().getEndRef())) {
                outputStream.write((":" + worksheet.getDimension().getEndRef()).getBytes());
            }
            outputStream.write("\"/>".getBytes());
            // The sheetViews wrapper is always written, but it stays empty when the sheet view
            // list is null.
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("<").append("sheetViews").append(">");
            if (worksheet.getSheetViewList() != null) {
                // Only the first sheet view of the list is written; any further entries are
                // ignored.
                SheetView sheetview = (SheetView) worksheet.getSheetViewList().get(0);
                stringbuilder.append("<").append("sheetView");
                stringbuilder.append(" ");
                // Each attribute is written only when its field is non-null; Boolean flags become
                // 1 or 0 and other values use their string form. workbookViewId needs no leading
                // space because one was appended just above, while every later attribute adds its
                // own.
                if (sheetview.workbookViewId != null) {
                    stringbuilder.append("workbookViewId").append("=").append("\"").append(sheetview.workbookViewId).append("\"");
                }
                if (sheetview.colorId != null) {
                    stringbuilder.append(" ").append("colorId").append("=").append("\"").append(sheetview.colorId).append("\"");
                }
                if (sheetview.defaultGridColor != null) {
                    stringbuilder.append(" ").append("defaultGridColor").append("=").append("\"").append(sheetview.defaultGridColor.booleanValue() ? 1 : 0).append("\"");
                }
                if (sheetview.rightToLeft != null) {
                    stringbuilder.append(" ").append("rightToLeft").append("=").append("\"").append(sheetview.rightToLeft.booleanValue() ? 1 : 0).append("\"");
                }
                if (sheetview.showOutlineSymbols != null) {
                    stringbuilder.append(" ").append("showOutlineSymbols").append("=").append("\"").append(sheetview.showOutlineSymbols.booleanValue() ? 1 : 0).append("\"");
                }
                if (sheetview.showFormulas != null) {
                    stringbuilder.append(" ").append("showFormulas").append("=").append("\"").append(sheetview.showFormulas.booleanValue() ? 1 : 0).append("\"");
                }
                if (sheetview.showGridLines != null) {
                    stringbuilder.append(" ").append("showGridLines").append("=").append("\"").append(sheetview.showGridLines.booleanValue() ? 1 : 0).append("\"");
                }
                if (sheetview.showRowColHeaders != null) {
                    stringbuilder.append(" ").append("showRowColHeaders").append("=").append("\"").append(sheetview.showRowColHeaders.booleanValue() ? 1 : 0).append("\"");
                }
                if (sheetview.showRuler != null) {
                    stringbuilder.append(" ").append("showRuler").append("=").append("\"").append(sheetview.showRuler.booleanValue() ? 1 : 0).append("\"");
                }
                if (sheetview.showWhiteSpace != null) {
                    stringbuilder.append(" ").append("showWhiteSpace").append("=").append("\"").append(sheetview.showWhiteSpace.booleanValue() ? 1 : 0).append("\"");
                }
                if (sheetview.showZeros != null) {
                    stringbuilder.append(" ").append("showZeros").append("=").append("\"").append(sheetview.showZeros.booleanValue() ? 1 : 0).append("\"");
                }
                if (sheetview.tabSelected != null) {
                    stringbuilder.append(" ").append("tabSelected").append("=").append("\"").append(sheetview.tabSelected.booleanValue() ? 1 : 0).append("\"");
                }
                if (sheetview.topLeftCell != null) {
                    stringbuilder.append(" ").append("topLeftCell").append("=").append("\"").append(sheetview.topLeftCell).append("\"");
                }
                if (sheetview.view != null) {
                    stringbuilder.append(" ").append("view").append("=").append("\"").append(sheetview.view).append("\"");
                }
                if (sheetview.windowProtection != null) {
                    stringbuilder.append(" ").append("windowProtection").append("=").append("\"").append(sheetview.windowProtection.booleanValue() ? 1 : 0).append("\"");
                }
                if (sheetview.zoomScale != null) {
                    stringbuilder.append(" ").append("zoomScale").append("=").append("\"").append(sheetview.zoomScale).append("\"");
                }
                if (sheetview.zoomScaleNormal != null) {
                    stringbuilder.append(" ").append("zoomScaleNormal").append("=").append("\"").append(sheetview.zoomScaleNormal).append("\"");
                }
                if (sheetview.zoomScalePageLayoutView != null) {
                    stringbuilder.append(" ").append("zoomScalePageLayoutView").append("=").append("\"").append(sheetview.zoomScalePageLayoutView).append("\"");
                }
                if (sheetview.zoomScaleSheetLayoutView != null) {
                    stringbuilder.append(" ").append("zoomScaleSheetLayoutView").append("=").append("\"").append(sheetview.zoomScaleSheetLayoutView).append("\"");
                }
                stringbuilder.append(">");
                // The horizontal freeze is written as ySplit and the vertical freeze as xSplit, so
                // a vertical freeze of 2 and horizontal freeze of 1 give xSplit="2" ySplit="1".
                int i = worksheet.getHorizontalFreeze();
                int j = worksheet.getVerticalFreeze();
                String s = worksheet.getTopLeftCell();
                String s1 = worksheet.getActivePane();
                String s2 = worksheet.getState();
                // The pane element appears only when at least one split is non-zero or the active
                // pane, top-left cell or state string is set; zero splits and null strings are
                // left out individually.
                if (j != 0 || i != 0 || s1 != null || s != null || s2 != null) {
                    stringbuilder.append("<").append("pane");
                    if (j != 0) {
                        stringbuilder.append(" ").append("xSplit").append("=").append("\"").append(j).append("\"");
                    }
                    if (i != 0) {
                        stringbuilder.append(" ").append("ySplit").append("=").append("\"").append(i).append("\"");
                    }
                    if (s1 != null) {
                        stringbuilder.append(" ").append("activePane").append("=").append("\"").append(s1).append("\"");
                    }
                    if (s != null) {
                        stringbuilder.append(" ").append("topLeftCell").append("=").append("\"").append(s).append("\"");
                    }
                    if (s2 != null) {
                        stringbuilder.append(" ").append("state").append("=").append("\"").append(s2).append("\"");
                    }
                    stringbuilder.append(" /> ");
                }
                // The active cell is stored zero-based and formatted one-based, so row 0 and
                // column 0 are passed to formatCellRef as 1 and 1.
                String s3 = CellReferenceUtil.formatCellRef(worksheet.getActiveCellRow() + 1, worksheet.getActiveCellColumn() + 1);
                // The selection uses the active cell both as activeCell and as a one-cell sqref
                // range written as cell:cell.
                stringbuilder.append("<").append("selection").append(" ").append("activeCell").append("=").append("\"").append(s3).append("\"").append(" ").append("sqref").append("=").append("\"").append(s3).append(":").append(s3).append("\"").append(" />");
                stringbuilder.append("</").append("sheetView").append(">");
            }
            stringbuilder.append("</").append("sheetViews").append(">");
            // The whole sheetViews block is built in memory and written with a single write call.
            outputStream.write(stringbuilder.toString().getBytes());
            outputStream.write("<sheetFormatPr".getBytes());
            int k = worksheet.getDefaultColumnWidth();
            // A default column width of 8 is omitted from sheetFormatPr; any other value is
            // written as defaultColWidth.
            if (k != 8) {
                outputStream.write((" defaultColWidth=\"" + k + "\"").getBytes());
            }
            // The row height is passed through twipsToPoints before being written.
            outputStream.write((" defaultRowHeight=\"" + CellReferenceUtil.twipsToPoints(worksheet.getDefaultRowHeightTwips()) + "\"").getBytes());
            outputStream.write("/>".getBytes());
            // SpreadsheetML requires worksheet child elements in a fixed sequence, so the calls
            // from here to the closing tag must keep this order.
            writeCols(worksheet, outputStream);
            writeSheetData(worksheet, outputStream);
            AutoFilterRange cellrange = worksheet.getAutoFilter();
            if (cellrange != null) {
                // A write failure for the autoFilter element is caught and ignored and writing
                // continues, whereas an IOException elsewhere in this block aborts the sheet.
                try {
                    StringBuilder stringbuilder1 = new StringBuilder();
                    // The ref joins the range's leftTopValue and rightBottomValue with a colon
                    // exactly as stored, with no conversion.
                    stringbuilder1.append("<").append("autoFilter").append(" ").append("ref").append("=").append("\"").append(cellrange.leftTopValue).append(":").append(cellrange.rightBottomValue).append("\"").append("/>");
                    outputStream.write(stringbuilder1.toString().getBytes());
                } catch (IOException e) {
                }
            }
            writeMergeCells(worksheet, outputStream);
            // Optional sections are written through the inherited writePart only when the
            // workbook's relationship tags report them, each identified by its full part name.
            if (binarySheet.getRelationshipTags().hasConditionalFormatting()) {
                writePart(outputStream, RelationshipTags.CONDITIONAL_FORMATTING_SHEET_XML_FULLNAME, worksheet);
            }
            writeHyperlinks(worksheet, outputStream);
            if (binarySheet.getRelationshipTags().hasCustomSheetViews()) {
                writePart(outputStream, RelationshipTags.CUSTOM_SHEET_VIEWS_FULLNAME, worksheet);
            }
            // Page setup writes three parts in the order print options, page margins, page setup,
            // matching their schema sequence.
            if (binarySheet.getRelationshipTags().hasPageSetup()) {
                writePart(outputStream, RelationshipTags.PRINT_OPTIONS_XML_FULLNAME, worksheet);
                writePart(outputStream, RelationshipTags.PAGE_MARGINS_XML_FULLNAME, worksheet);
                writePart(outputStream, RelationshipTags.PAGE_SETUP_XML_FULLNAME, worksheet);
            }
            if (binarySheet.getRelationshipTags().hasHeaderFooter()) {
                writePart(outputStream, RelationshipTags.HEADER_FOOTER_FULLNAME, worksheet);
            }
            if (binarySheet.getRelationshipTags().hasRowBreaks()) {
                writePart(outputStream, RelationshipTags.ROW_BREAKS_FULLNAME, worksheet);
            }
            // The drawing reference comes after row breaks and before legacy drawing, OLE objects
            // and table parts.
            writeDrawing(worksheet, outputStream);
            if (binarySheet.getRelationshipTags().hasLegacyDrawing()) {
                writePart(outputStream, RelationshipTags.LEGACY_DRAWINGS_XML_FULLNAME, worksheet);
            }
            if (binarySheet.getRelationshipTags().hasOleObjects()) {
                writePart(outputStream, RelationshipTags.OLE_OBJECTS_XML_FULLNAME, worksheet);
            }
            writeTableParts(outputStream, worksheet);
            // The closing worksheet tag is written last, after the table parts.
            outputStream.write("</worksheet>".getBytes());
        } catch (IOException e1) {
            throw new RuntimeException(e1);
        }
        // Writes the relationships of this sheet's part
        OutputStream outputstream = null;
        // This block runs only when writing the sheet body succeeded, because the IOException
        // above is rethrown.
        try {
            // The relationship set is looked up by this sheet's id; if the set or its opened
            // stream is null, no relationships are written. Failures here are printed and do not
            // propagate to the caller.
            RelationshipSet relationshipset = binarySheet.getRelationships().getPartRelationships(worksheet.getSheetPart().getSheetId()).getRelationSet();
            new XmlUtil();
            if (relationshipset != null) {
                outputstream = relationshipset.openOutputStream();
            }
            if (outputstream != null)
                XmlUtil.writeRelationships(relationshipset, outputstream);
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (XmlPullParserException xmlpullparserexception) {
            xmlpullparserexception.printStackTrace();
        } finally {
            // The relationships stream is closed whether writing succeeded or failed, and errors
            // while closing are ignored.
            if (outputstream != null) {
                try {
                    outputstream.close();
                } catch (IOException ioexception2) {
                }
            }
        }
    }

    /**
     * Writes the column data
     */

    private static void writeCols(Worksheet worksheet, OutputStream outputStream) throws IOException {
        // Each ColumnRange becomes one col element whose one-based min and max come from its
        // zero-based start and end columns, with customWidth always 1. Width is colRangeWidth
        // divided by 256, so 2560 gives 10.0.
        StringBuilder stringbuilder = new StringBuilder();
        List list = worksheet.getColumnRanges();
        // A null or empty column list writes no cols element at all.
        if (list != null && list.size() != 0) {
            stringbuilder.append("<");
            stringbuilder.append("cols");
            stringbuilder.append(">");
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                ColumnRange columnrange = (ColumnRange) iterator.next();
                String s = "";
                // The style attribute is added only when hasStyleID2 reports true, and carries its
                // own surrounding spaces.
                if (columnrange.hasStyleID2()) s = " style=\"" + columnrange.getStyleID() + "\" ";
                stringbuilder.append("<");
                stringbuilder.append("col");
                stringbuilder.append(" ");
                stringbuilder.append("min").append("=").append("\"").append(columnrange.startCol + 1).append("\"");
                stringbuilder.append(" ");
                stringbuilder.append("max").append("=").append("\"").append(columnrange.endCol + 1).append("\"");
                stringbuilder.append(" ");
                stringbuilder.append("width").append("=").append("\"").append(columnrange.colRangeWidth / 256F).append("\"");
                stringbuilder.append(" ");
                stringbuilder.append("customWidth").append("=").append("\"").append(1).append("\"");
                stringbuilder.append(s);
                stringbuilder.append(" ");
                // hidden is written as 1 or 0 only when colHidden is set; a null leaves just the
                // spacing in the tag.
                if (columnrange.colHidden != null) {
                    stringbuilder.append("hidden").append("=").append("\"").append(columnrange.colHidden.booleanValue() ? 1 : 0).append("\"");
                }
                stringbuilder.append(" ");
                stringbuilder.append("/>");
            }
            stringbuilder.append("</").append("cols").append(">");
            outputStream.write(stringbuilder.toString().getBytes());
        }
    }

    /**
     * Writes the rows
     */

    private void writeSheetData(Worksheet worksheet, OutputStream outputStream) throws IOException {
        outputStream.write("<sheetData>".getBytes());
        // One RowWriter is shared by every row marshalled in this sheet.
        RowWriter rowwriter = new RowWriter();
        List list = worksheet.getRowList();
        // Sorting reorders the list returned by getRowList in place into ascending row number, so
        // rows reach sheetData in increasing order.
        Collections.sort(list, new RowComparator(this));
        Row row;
        // The loop's update clause marshals each row after the body has assigned it, so every
        // element of the row list must also be a SheetRow.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ((SheetRow) row).marshall(rowwriter, outputStream))
            row = (Row) iterator.next();
        outputStream.write("</sheetData>".getBytes());
    }

    /**
     * A null drawing relationship id means no drawing element is written.
     */
    private static void writeDrawing(Worksheet worksheet, OutputStream outputStream) throws IOException {
        String s = worksheet.getDrawingRelId();
        if (s != null) {
            outputStream.write(("<drawing r:id = \"" + s + "\"/>").getBytes());
        }
    }

    private static void writeMergeCells(Worksheet worksheet, OutputStream outputStream) throws IOException {
        List list = worksheet.getMergedRegions();
        //no mergecell
        if (list == null || list.size() == 0) return;
        // count is the number of merged-region strings, and each string is written unchanged as a
        // mergeCell ref.
        outputStream.write(("<mergeCells count=\"" + list.size() + "\">").getBytes());
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            String s = (String) iterator.next();
            outputStream.write(("    <mergeCell ref=\"" + s + "\"/>").getBytes());
        }
        outputStream.write("</mergeCells>".getBytes());
    }

    private static void writeHyperlinks(Worksheet worksheet, OutputStream outputStream) throws IOException {
        boolean flag = false;
        // Hyperlinks are read from the registry instance returned by getInstance, which is not
        // limited to this sheet, so each entry is kept only if its sheet id equals this sheet's
        // and its fill pattern, alignment, start column and start row are all positive.
        Iterator iterator = HyperlinkRegistry.getInstance().hyperlinks.iterator();
        while (iterator.hasNext()) {
            CellHyperlink cellhyperlink = (CellHyperlink) iterator.next();
            String s = cellhyperlink.sheetID;
            String s1 = worksheet.getSheetPart().getSheetId();
            if (s != null && s1 != null && s.equals(s1) && cellhyperlink.getFillPattern() > 0 && cellhyperlink.getAlignment() > 0 && cellhyperlink.getStartColumn() > 0 && cellhyperlink.getStartRow() > 0) {
                // The opening tag is written at the first matching link, so no hyperlinks element
                // appears when nothing matches.
                if (!flag) {
                    outputStream.write("<hyperlinks>".getBytes());
                    flag = true;
                }
                String s2 = cellhyperlink.id;
                // A matching link with a null id still opens the hyperlinks element but adds no
                // hyperlink element of its own.
                if (s2 != null) {
                    String s3;
                    // A single-cell link gets a plain ref; otherwise start and end references are
                    // joined with a colon. Row and column values go to formatCellRef as stored,
                    // without the +1 applied to the active cell.
                    if (cellhyperlink.startCol == cellhyperlink.endCol && cellhyperlink.startRow == cellhyperlink.endRow) {
                        s3 = CellReferenceUtil.formatCellRef(cellhyperlink.startRow, cellhyperlink.startCol);
                    } else {
                        s3 = CellReferenceUtil.formatCellRef(cellhyperlink.startRow, cellhyperlink.startCol) + ":" + CellReferenceUtil.formatCellRef(cellhyperlink.endRow, cellhyperlink.endCol);
                    }
                    outputStream.write(("<hyperlink ref=\"" + s3 + "\" ").getBytes());
                    outputStream.write(("r:id=\"" + s2 + "\"").getBytes());
                    String s4 = cellhyperlink.getLabel();
                    // Label and location pass through ParagraphContext.escape because they are
                    // placed inside quoted attribute values.
                    if (s4 != null) {
                        outputStream.write((" display=\"" + ParagraphContext.escape(s4) + "\"").getBytes());
                    }
                    String s5 = cellhyperlink.location;
                    if (s5 != null) {
                        outputStream.write((" location=\"" + ParagraphContext.escape(s5) + "\"").getBytes());
                    }
                    outputStream.write("/>".getBytes());
                }
            }

        }
        if (flag) {
            outputStream.write("</hyperlinks>".getBytes());
        }
    }

    private static void writeTableParts(OutputStream outputStream, Worksheet worksheet) {
        // A null table-id set writes nothing, but an empty set still writes tableParts with count
        // 0. Ids come from a HashSet, so their output order is not fixed.
        HashSet hashset = worksheet.getTableIds();
        //no tableparts
        if (hashset == null) {
            return;
        }
        try {
            outputStream.write("<".getBytes());
            outputStream.write("tableParts".getBytes());
            outputStream.write(" ".getBytes());
            outputStream.write("count".getBytes());
            outputStream.write("=".getBytes());
            outputStream.write("\"".getBytes());
            // The count attribute equals the number of distinct ids, each of which becomes one
            // tablePart element.
            int j = hashset.size();
            outputStream.write(("" + j).getBytes());
            outputStream.write("\"".getBytes());
            outputStream.write(">".getBytes());
            for (Iterator iterator = hashset.iterator(); iterator.hasNext(); ) {
                String s = (String) iterator.next();
                outputStream.write("<".getBytes());
                outputStream.write("tablePart".getBytes());
                outputStream.write(" ".getBytes());
                outputStream.write("r".getBytes());
                outputStream.write(":".getBytes());
                outputStream.write("id".getBytes());
                outputStream.write("=".getBytes());
                outputStream.write("\"".getBytes());
                outputStream.write(s.getBytes());
                outputStream.write("\"".getBytes());
                outputStream.write("/>".getBytes());
            }

            outputStream.write("</".getBytes());
            outputStream.write("tableParts".getBytes());
            outputStream.write(">".getBytes());
        } catch (IOException e) {
            // Write failures here are logged and not rethrown, so writeWorksheet continues to the
            // closing worksheet tag.
            Log.error(e);
        }
    }
}
