/*
 * Refreshes the format toolbox from the current selection and then always shows it. refreshView
 * registers this object as the toolbox's style listener, then runs three independent passes, each
 * guarded by a non-null sheet controller and selection. The font pass merges the font name and
 * getColorIndex() across the selected cells. The alignment pass turns the top-left cell's
 * horizontal and vertical alignment into a value from 1 to 9. The colour pass derives the top-left
 * cell's fill and font colours. createController and createFontPanel return null, so this
 * formatter builds no dialog of its own.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.qo.android.quicksheet.QSSheetGridControl;

import java.util.List;

import org.apache.poi.hssf.util.HSSFColor;

public final class FontDialogUpdater extends BaseFontFormatter {
    public FontDialogUpdater(Context context, WorksheetController sheetController, QSSheetGridControl qSSheetGridControl, QuickSheetActionBarController bottomBarController) {
        super(context, sheetController, qSSheetGridControl, bottomBarController);
    }

    @Override
    protected final FluentBuilder createController() {
        return null;
    }

    @Override
    protected final FontFormatState createFontPanel() {
        return null;
    }

    @Override
    public final void refreshView() {
        QuickSheetActionBarController quickSheetActionBarController = formatState;
        // The listener is registered before any check, so it is set even when the toolbox has no
        // controller or selection.
        quickSheetActionBarController.formatToolboxView.styleListener = this;
        StylesToolbox stylesToolbox = quickSheetActionBarController.formatToolboxView;
        if (stylesToolbox.sheetController != null && stylesToolbox.fontControl != null) {
            CellRange selection = stylesToolbox.sheetController.getSelection();
            if (selection != null) {
                CellCoordinate topLeftCoordinate = selection.normalize().getTopLeftCoordinate();
                // "" means no shared font name and -1 means no shared value. The top-left cell
                // overwrites both whenever it is reached.
                String str = "";
                short s = -1;
                // The enumeration is bounded by the last row and column indices, which are the
                // counts minus 1.
                for (CellCoordinate coordinate : (List<CellCoordinate>) selection.enumerateCells(stylesToolbox.sheetController.getRowCount() - 1, stylesToolbox.sheetController.getColumnCount() - 1)) {
                    int row = coordinate.row;
                    int column = coordinate.column;
                    CellRenderer cellViewAt = stylesToolbox.sheetController.getCellViewAt(row, column);
                    // A null renderer is skipped and leaves the merged values unchanged. A
                    // renderer without a style or resolvable font resets both values to their
                    // sentinels.
                    if (cellViewAt != null) {
                        if (cellViewAt.getCellStyle() != null && cellViewAt.getCellStyle().resolveFont(stylesToolbox.sheetController.getWorkbook()) != null) {
                            FontInfo resolveFont = cellViewAt.getCellStyle().resolveFont(stylesToolbox.sheetController.getWorkbook());
                            // The top-left cell of the selection supplies the reference values
                            if (row == topLeftCoordinate.row && column == topLeftCoordinate.column) {
                                str = resolveFont.getFontName();
                                s = resolveFont.getColorIndex();
                                continue;
                            }
                            // Only a non-empty name is compared, so once cleared it stays cleared.
                            // For example, Arial then Calibri gives "", and a later Arial leaves
                            // it "". The -1 check below behaves the same way.
                            if (!str.equals("") && !str.equals(resolveFont.getFontName())) {
                                str = "";
                            }
                            if (s != -1 && s != resolveFont.getColorIndex()) {
                                s = -1;
                            }
                            continue;
                        }
                        str = "";
                        s = -1;
                    }
                }
                // The merged name and value are written into the font control's own fontData
                // object, which is then handed back through setFontData.
                TextFormatState textStyle2 = stylesToolbox.fontControl.fontData;
                textStyle2.fontName = str;
                // The shared size (getColorIndex() is the size in points), or -1, is stored in
                // fontSize.
                textStyle2.fontSize = s;
                // The four flags below come from the top-left cell only; they are not merged
                // across the selection.
                CellFormatStyle cellStyle = stylesToolbox.sheetController.getCellViewForKey(topLeftCoordinate).getCellStyle();
                if (cellStyle != null) {
                    FontInfo resolveFont2 = cellStyle.resolveFont(stylesToolbox.sheetController.getWorkbook());
                    if (resolveFont2 != null) {
                        // Each flag is stored as 1 or 0. The tests match those of BoldFilter,
                        // ItalicFilter and StrikeFilter, but underline here requires getCharset()
                        // == 1, while UnderlineFilter accepts any non-zero charset.
                        textStyle2.bold = resolveFont2.getUnderline() == 700 ? 1 : 0;
                        textStyle2.backgroundColor = resolveFont2.isStrikeout() ? 1 : 0;
                        textStyle2.underline = resolveFont2.getCharset() == 1 ? 1 : 0;
                        textStyle2.foregroundColor = resolveFont2.isOutline() ? 1 : 0;
                    }
                }
                stylesToolbox.fontControl.setFontData(textStyle2);
            }
        }
        if (stylesToolbox.sheetController != null) {
            CellRange selection2 = stylesToolbox.sheetController.getSelection();
            if (selection2 != null) {
                CellCoordinate topLeftCoordinate2 = selection2.normalize().getTopLeftCoordinate();
                CellFormatStyle cellStyle2 = stylesToolbox.sheetController.getCellViewForKey(topLeftCoordinate2).getCellStyle();
                if (cellStyle2 != null) {
                    short s3 = cellStyle2.getAlignment();
                    short s4 = cellStyle2.getVerticalAlignment();
                    IntBox intBox = new IntBox();
                    // Horizontal values 0 and 1 share the first group. Vertical values 0, 1 and 2
                    // pick a position within each group, giving 1 to 9 group by group. For
                    // example, horizontal 2 with vertical 1 gives 5. Any other pair leaves the
                    // IntBox value untouched.
                    if (s3 == (short) 1 || s3 == (short) 0) {
                        if (s4 == (short) 0) {
                            intBox.value = 1;
                        } else if (s4 == (short) 1) {
                            intBox.value = 2;
                        } else if (s4 == (short) 2) {
                            intBox.value = 3;
                        }
                    } else if (s3 == (short) 2) {
                        if (s4 == (short) 0) {
                            intBox.value = 4;
                        } else if (s4 == (short) 1) {
                            intBox.value = 5;
                        } else if (s4 == (short) 2) {
                            intBox.value = 6;
                        }
                    } else if (s3 == (short) 3) {
                        if (s4 == (short) 0) {
                            intBox.value = 7;
                        } else if (s4 == (short) 1) {
                            intBox.value = 8;
                        } else if (s4 == (short) 2) {
                            intBox.value = 9;
                        }
                    }
                    if (stylesToolbox.alignControl != null) {
                        stylesToolbox.alignControl.setAlignData(intBox);
                    }
                }
            }
        }
        if (stylesToolbox.sheetController != null) {
            CellRange selection3 = stylesToolbox.sheetController.getSelection();
            if (selection3 != null) {
                CellCoordinate topLeftCoordinate3 = selection3.normalize().getTopLeftCoordinate();
                CellFormatStyle rowStyle = stylesToolbox.sheetController.getCellViewForKey(topLeftCoordinate3).getCellStyle();
                if (rowStyle != null) {
                    int i = 0;
                    // The fill colour i stays 0 in four cases: there is no pattern colour, it
                    // equals HSSFColor.AUTOMATIC, an XfCellStyle has fill index 0, or the indices
                    // are not exactly three entries. Otherwise the three entries are packed as
                    // opaque RGB, so {255, 0, 0} becomes 0xFFFF0000.
                    if (rowStyle.getPatternColor() != null && !rowStyle.getPatternColor().equals(HSSFColor.AUTOMATIC.getInstance())) {
                        if (rowStyle instanceof XfCellStyle && ((XfCellStyle) rowStyle).getFillIndex() == 0) {
                            i = 0;
                        } else {
                            short[] colorIndices = rowStyle.getPatternColor().getStyleIndices();
                            if (colorIndices != null && colorIndices.length == 3) {
                                i = Color.rgb((int) colorIndices[0], (int) colorIndices[1], (int) colorIndices[2]);
                            }
                        }
                    } else {
                        i = 0;
                    }
                    WorkbookModel workbook = stylesToolbox.sheetController.getWorkbook();
                    int rgb;
                    if (workbook != null) {
                        FontInfo resolveFont3 = rowStyle.resolveFont(workbook);
                        if (resolveFont3 != null) {
                            short[] sArr = {0, 0, 0};
                            // A FontRecordInfo colour is looked up in the workbook's palette by
                            // palette index. Other fonts carry raw values. Anything other than
                            // three entries falls back to black.
                            if (resolveFont3 instanceof FontRecordInfo) {
                                short paletteIndex = resolveFont3.getColor();
                                StyleSet styleSet = workbook.getNameTable().getStyleSetAt(paletteIndex);
                                if (styleSet != null) {
                                    sArr = styleSet.getStyleIndices();
                                }
                            } else {
                                sArr = resolveFont3.getRawStyles();
                            }
                            if (sArr != null && sArr.length == 3) {
                                rgb = Color.rgb((int) sArr[0], (int) sArr[1], (int) sArr[2]);
                            } else {
                                rgb = Color.BLACK;
                            }
                        } else {
                            rgb = Color.BLACK;
                        }
                    } else {
                        rgb = Color.BLACK;
                    }
                    // The font colour goes into top and the fill colour into bottom of the
                    // GridBounds object taken from colorControl, which is then passed back through
                    // setColorData.
                    GridBounds colorData = stylesToolbox.colorControl.getColorData();
                    colorData.top = rgb;
                    colorData.bottom = i;
                    stylesToolbox.colorControl.setColorData(colorData);
                }
            }
        }
        quickSheetActionBarController.formatToolbox.show();
    }
}
