/*
 * Writes the rows of a WordTable as legacy table rows through a ParagraphWriter. For each row,
 * convertRows first walks the cells, writing their paragraphs and any nested tables by calling
 * itself, and collects per-cell widths, cell descriptors, border colours and shading. It then
 * builds a TableRowFormat, applying border widths and border codes from the table style before the
 * table's own properties, adds cell margins and width, and hands the format to paragraphWriter
 * together with a paragraph property set. document.getFlags() chooses between two ways of ending
 * cells and rows, and the document read-only flag stays on while rows are written.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.xwpf.model.Style;

public final class TableRowsWriter extends AbstractDrawingObject {
    /**
     * Shared with the caller; writes cell paragraphs and the row property records, and its writer
     * receives the per-cell flushes and the row ends.
     */
    private ParagraphWriter paragraphWriter;

    /**
     * The document field used below is inherited from the superclass.
     */
    public TableRowsWriter(WordDocumentModel context, ConverterContext shapeStyle, ParagraphWriter paragraphWriter) {
        super(context, shapeStyle);
        this.paragraphWriter = paragraphWriter;
    }

    /**
     * Nested tables found in a cell are written by a recursive call, so their rows come out before
     * the enclosing row's record. Rows are written in list order, and each row's property record
     * follows the contents of all its cells.
     */
    @SuppressWarnings("unchecked")
	private void convertRows(WordTable table) throws IOException {

        // The document counts one table level more while rows are written, and one less again
        // when this method ends, even after an exception.
        document.setReadOnly(true);
        try {
        // An empty row list writes nothing but still sets and clears the read-only flag.
        ArrayList<WordTableRow> rows = table.rows;
        for (int r = 0; r < rows.size(); r++) {

            WordTableRow row = (rows.get(r));
            ArrayList<WordTableCell> innerCells = row.cells;

            // These three arrays are indexed by cell position k; the four colour lists get exactly
            // one entry per cell in every branch, so their sizes match the cell count too.
            short[] widths = new short[innerCells.size()];
            CellDescriptor[] descriptors = new CellDescriptor[innerCells.size()];
            ShadingDescriptor[] shadingDescriptors = new ShadingDescriptor[innerCells.size()];

            ArrayList<ColorRef> topBorderColorsRef = new ArrayList<ColorRef>();
            ArrayList<ColorRef> leftBorderColorsRef = new ArrayList<ColorRef>();
            ArrayList<ColorRef> bottomBorderColorsRef = new ArrayList<ColorRef>();
            ArrayList<ColorRef> rightBorderColorsRef = new ArrayList<ColorRef>();

            for (int k = 0; k < innerCells.size(); k++) {
                WordTableCell cell = (innerCells.get(k));
                // The cast to short keeps only the low 16 bits, so widths above 32767 wrap.
                widths[k] = (short) cell.getWidth();
                // A zero width falls back to the grid column at the same index. Example: cell 2
                // with width 0 and gridColWidths 2000, 1500, 1800 gets 1800; with no grid entry at
                // that index it stays 0.
                if (widths[k] == 0 && table.gridColWidths != null && table.gridColWidths.size() > k)
                    widths[k] = ((Integer) table.gridColWidths.get(k)).shortValue();

                descriptors[k] = new CellDescriptor();
                // tblCellBorders is read as 2 left, 0 top, 3 right, 1 bottom. A missing border
                // leaves the descriptor width untouched but still records opaque black, keeping
                // each colour list aligned with the cell index.
                if (cell.props.tblCellBorders[2] != null) {
                    descriptors[k].setLeftBorder(cell.props.tblCellBorders[2].getLineWidth());
                    // White and black get fixed opaque values; any other colour is passed through
                    // setColor.
                    if (cell.props.tblCellBorders[2].isWhite()) {
                        ColorRef newColorRef = new ColorRef();
                        newColorRef._cvColor = 0xffffffff;
                        leftBorderColorsRef.add(newColorRef);
                    } else if (cell.props.tblCellBorders[2].isBlack()) {
                        ColorRef newColorRef = new ColorRef();
                        newColorRef._cvColor = 0xff000000;
                        leftBorderColorsRef.add(newColorRef);
                    } else {
                        ColorRef newColorRef = new ColorRef();
                        newColorRef.setColor(cell.props.tblCellBorders[2].color);
                        leftBorderColorsRef.add(newColorRef);
                    }
                } else {
                    ColorRef newColorRef = new ColorRef();
                    newColorRef._cvColor = 0xff000000;
                    leftBorderColorsRef.add(newColorRef);
                }

                if (cell.props.tblCellBorders[0] != null) {
                    descriptors[k].setTopBorder(cell.props.tblCellBorders[0].getLineWidth());
                    if (cell.props.tblCellBorders[0].isWhite()) {
                        ColorRef newColorRef = new ColorRef();
                        newColorRef._cvColor = 0xffffffff;
                        topBorderColorsRef.add(newColorRef);
                    } else if (cell.props.tblCellBorders[0].isBlack()) {
                        ColorRef newColorRef = new ColorRef();
                        newColorRef._cvColor = 0xff000000;
                        topBorderColorsRef.add(newColorRef);
                    } else {
                        ColorRef newColorRef = new ColorRef();
                        newColorRef.setColor(cell.props.tblCellBorders[0].color);
                        topBorderColorsRef.add(newColorRef);
                    }
                } else {
                    ColorRef newColorRef = new ColorRef();
                    newColorRef._cvColor = 0xff000000;
                    topBorderColorsRef.add(newColorRef);
                }

                if (cell.props.tblCellBorders[3] != null) {
                    descriptors[k].setRightBorder(cell.props.tblCellBorders[3].getLineWidth());
                    if (cell.props.tblCellBorders[3].isWhite()) {
                        ColorRef newColorRef = new ColorRef();
                        newColorRef._cvColor = 0xffffffff;
                        rightBorderColorsRef.add(newColorRef);
                    } else if (cell.props.tblCellBorders[3].isBlack()) {
                        ColorRef newColorRef = new ColorRef();
                        newColorRef._cvColor = 0xff000000;
                        rightBorderColorsRef.add(newColorRef);
                    } else {
                        ColorRef newColorRef = new ColorRef();
                        newColorRef.setColor(cell.props.tblCellBorders[3].color);
                        rightBorderColorsRef.add(newColorRef);
                    }
                } else {
                    ColorRef newColorRef = new ColorRef();
                    newColorRef._cvColor = 0xff000000;
                    rightBorderColorsRef.add(newColorRef);
                }

                if (cell.props.tblCellBorders[1] != null) {

                    descriptors[k].setBottomBorder(cell.props.tblCellBorders[1].getLineWidth());
                    if (cell.props.tblCellBorders[1].isWhite()) {
                        ColorRef newColorRef = new ColorRef();
                        newColorRef._cvColor = 0xffffffff;
                        bottomBorderColorsRef.add(newColorRef);
                    } else if (cell.props.tblCellBorders[1].isBlack()) {
                        ColorRef newColorRef = new ColorRef();
                        newColorRef._cvColor = 0xff000000;
                        bottomBorderColorsRef.add(newColorRef);
                    } else {
                        ColorRef newColorRef = new ColorRef();
                        newColorRef.setColor(cell.props.tblCellBorders[1].color);
                        bottomBorderColorsRef.add(newColorRef);
                    }
                } else {
                    ColorRef newColorRef = new ColorRef();
                    newColorRef._cvColor = 0xff000000;
                    bottomBorderColorsRef.add(newColorRef);
                }

                // Compared with equals, so a null or unknown value leaves the descriptor's
                // alignment at its default.
                if ("top".equals(cell.getVerticalAlign())) {
                    descriptors[k].setVerticalAlign((byte) 0x00);
                }
                if ("center".equals(cell.getVerticalAlign())) {
                    descriptors[k].setVerticalAlign((byte) 0x01);
                }
                if ("bottom".equals(cell.getVerticalAlign())) {
                    descriptors[k].setVerticalAlign((byte) 0x02);
                }

                // A restarting merge is marked both merged and first; a continuing one only
                // merged.
                if (cell.getVerticalMerge() == "restart") {
                    descriptors[k].setMerged();
                    descriptors[k].setFirstMerged();
                }
                if (cell.getVerticalMerge() == "continue") {
                    descriptors[k].setMerged();
                }

                
                // Example: 0x112233 becomes 0x332211 after the swap below; the default -1 becomes
                // 0xFFFFFF, since the masks drop the top byte.
                int colorBack = -1;
                if (cell.props != null) {
                	colorBack = cell.props.getShadingColor();
                }

                // swap red and blue bytes
                colorBack = ((colorBack & 0x0000FF) << 16) | ((colorBack & 0x00FF00) >> 8 << 8)
                        | ((colorBack & 0xFF0000) >> 16);

                // Every cell gets a shading entry marked as set, even with the default colour, so
                // no slot in the array is left null.
                ShadingDescriptor sh = new ShadingDescriptor();
                sh._cvBack = colorBack;
                sh.isSet = true;
                shadingDescriptors[k] = sh;

                // Shapes other than paragraphs and tables are skipped. The second argument is true
                // only for the cell's last shape, and only when flags equal 1.
                for (Iterator i = cell.iterator(); i.hasNext();) {
                    AbstractShape shape = (AbstractShape) i.next();
                    if (shape instanceof WordParagraph) {
                        paragraphWriter.convertParagraph((WordParagraph) shape, !i
                            .hasNext() && (document.getFlags() == 1));
                    } else if (shape instanceof WordTable) {
                        convertRows((WordTable) shape);
                    }
                }
                // After each cell, flags 1 flushes the writer's pending range; otherwise its
                // properties are reset so the next cell starts fresh. Both steps are skipped when
                // writer is null.
                if (document.getFlags() == 1) {
                    if (paragraphWriter.writer != null)
                        paragraphWriter.writer.flushRange();
                } else {
                    if (paragraphWriter.writer != null)
                        paragraphWriter.writer.resetProps();
                }
            }

            // Built only after every cell's content is written, so the row record follows its
            // cells.
            TableRowFormat rowFormat = new TableRowFormat(innerCells.size());
            // Row-level width before the first cell, narrowed to short.
            rowFormat.setWidthBefore((short)(row.props.widthBefore));
            rowFormat.setCellWidths(widths);
            rowFormat.setCellDescriptors(descriptors);
            rowFormat.setShadings(shadingDescriptors);
            // Inside vertical border values below use their own setter and leave the row
            // height as set here.
            rowFormat.setRowHeight(row.getHeight());

            // Border widths come first from the table style and then from the table's own
            // properties; the later call wins, so a direct left border of width 8 replaces a style
            // width of 4. A side set in neither keeps the format's default.
            StyleRegistry styleRegistry = document.getStyles();
            if (styleRegistry != null && table.tableProperties.getStyleId() != null) {
                Style style = styleRegistry.getStyle(table.tableProperties.getStyleId());
            
                if ((style != null) && (style.getTableProperties() != null)) {
                
                	TableProperties properties = style.getTableProperties();
                
                	if (properties.getLeftBorder() != null) {
                		rowFormat.setLeftBorder(properties.getLeftBorder().getLineWidth());
                	}
                	if (properties.getTopBorder() != null) {
                		rowFormat.setTopBorder(properties.getTopBorder().getLineWidth());
                	}
                	if (properties.getRightBorder() != null) {
                		rowFormat.setRightBorder(properties.getRightBorder().getLineWidth());
                	}
                	if (properties.getBottomBorder() != null) {
                		rowFormat.setBottomBorder(properties.getBottomBorder().getLineWidth());
                	}
                
                	// Inside horizontal and vertical borders follow the outer sides with the same
                	// null checks.
                	if (properties.getInsideHBorder() != null) {
                		rowFormat.setInsideHBorder(properties.getInsideHBorder().getLineWidth());
                	}
                	if (properties.getInsideVBorder() != null) {
                		rowFormat.setInsideVBorder(properties.getInsideVBorder().getLineWidth());
                	}
                }
            }
            if (table.tableProperties.getLeftBorder() != null) {
            	rowFormat.setLeftBorder(table.tableProperties.getLeftBorder().getLineWidth());
            }
            if (table.tableProperties.getTopBorder() != null) {
            	rowFormat.setTopBorder(table.tableProperties.getTopBorder().getLineWidth());
            }
            if (table.tableProperties.getRightBorder() != null) {
            	rowFormat.setRightBorder(table.tableProperties.getRightBorder().getLineWidth());
            }
            if (table.tableProperties.getBottomBorder() != null) {
            	rowFormat.setBottomBorder(table.tableProperties.getBottomBorder().getLineWidth());
            }
            
            if (table.tableProperties.getInsideHBorder() != null) {
            	rowFormat.setInsideHBorder(table.tableProperties.getInsideHBorder().getLineWidth());
            }
            if (table.tableProperties.getInsideVBorder() != null) {
            	rowFormat.setInsideVBorder(table.tableProperties.getInsideVBorder().getLineWidth());
            }
            // Border codes use the same style-then-direct order, so each side's code comes from
            // the same source as its width whenever that source defines the side.
            StyleRegistry styleRegistry2 = document.getStyles();
            if (styleRegistry2 != null && table.tableProperties.getStyleId() != null) {
                Style style = styleRegistry2.getStyle(table.tableProperties.getStyleId());
            
                if ((style != null) && (style.getTableProperties() != null)) {
                
                	TableProperties properties = style.getTableProperties();
                
                	if (properties.getLeftBorder() != null) {
                		rowFormat.setLeftBorder(properties.getLeftBorder().getBorderCode());
                	}
                	if (properties.getTopBorder() != null) {
                		rowFormat.setTopBorder(properties.getTopBorder().getBorderCode());
                	}
                	if (properties.getRightBorder() != null) {
                		rowFormat.setRightBorder(properties.getRightBorder().getBorderCode());
                	}
                	if (properties.getBottomBorder() != null) {
                		rowFormat.setBottomBorder(properties.getBottomBorder().getBorderCode());
                	}
                
                	if (properties.getInsideHBorder() != null) {
                		rowFormat.setInsideHBorder(properties.getInsideHBorder().getBorderCode());
                	}
                	if (properties.getInsideVBorder() != null) {
                		rowFormat.setInsideVBorder(properties.getInsideVBorder().getBorderCode());
                	}
                }
            }
            if (table.tableProperties.getLeftBorder() != null) {
            	rowFormat.setLeftBorder(table.tableProperties.getLeftBorder().getBorderCode());
            }
            if (table.tableProperties.getTopBorder() != null) {
            	rowFormat.setTopBorder(table.tableProperties.getTopBorder().getBorderCode());
            }
            if (table.tableProperties.getRightBorder() != null) {
            	rowFormat.setRightBorder(table.tableProperties.getRightBorder().getBorderCode());
            }
            if (table.tableProperties.getBottomBorder() != null) {
            	rowFormat.setBottomBorder(table.tableProperties.getBottomBorder().getBorderCode());
            }
            
            if (table.tableProperties.getInsideHBorder() != null) {
            	rowFormat.setInsideHBorder(table.tableProperties.getInsideHBorder().getBorderCode());
            }
            if (table.tableProperties.getInsideVBorder() != null) {
            	rowFormat.setInsideVBorder(table.tableProperties.getInsideVBorder().getBorderCode());
            }
            // These replace the empty default lists with one colour per cell for each side.
            rowFormat.topBorderColorRefs = topBorderColorsRef;
            rowFormat.leftBorderColorRefs = leftBorderColorsRef;
            rowFormat.bottomBorderColorRefs = bottomBorderColorsRef;
            rowFormat.rightBorderColorRefs = rightBorderColorsRef;

            // Left and top cell margins are appended as column descriptors, left first;
            // getColumnDescriptors must return a list at this point.
            if (table.tableProperties.getLeftCellMargin() != null) {
            	ColorSpec colorSpec = table.tableProperties.getLeftCellMargin().getColorSpec();

            	ColumnDescriptor descriptor = new ColumnDescriptor((byte)0x0A, colorSpec.width, colorSpec.color);

            	rowFormat.getColumnDescriptors().add(descriptor);
            }
            if (table.tableProperties.getTopCellMargin() != null) {
            	ColorSpec colorSpec = table.tableProperties.getTopCellMargin().getColorSpec();

            	ColumnDescriptor descriptor = new ColumnDescriptor((byte)0x05, colorSpec.width, colorSpec.color);

            	rowFormat.getColumnDescriptors().add(descriptor);
            }
            if (table.tableProperties.isAutoFit()) {
            	rowFormat.setWidth(1);
            }
            rowFormat.setWidth(table.tableProperties.getTypedWidth().getValue());
            // Both branches mark the paragraph as in a table and copy the context flags. Flags 1
            // sets a first-line indent value and ends the row with a row-end mark; otherwise the
            // table and inner-cell flags are set and the paragraph is closed. writer must be
            // non-null here.
            if (document.getFlags() == 1) {
                PapxProperties par = new PapxProperties();
                par.setInTable((byte) 1);
                par.setFlags(paragraphWriter.context.getFlags());
                par.setFirstLineIndent((byte) 1);
                paragraphWriter.appendGrpprl(rowFormat, par);
                paragraphWriter.writer.endRowMark();
            } else {
                PapxProperties par = new PapxProperties();
                par.setInTable((byte) 1);
                par.setFlags(paragraphWriter.context.getFlags());
                par.setTableFlag((byte) 1);
                par.setInnerTableCell((byte) 1);
                paragraphWriter.appendGrpprl(rowFormat, par);
                paragraphWriter.writer.closeParagraph();
            }

        }
        } finally {
            document.setReadOnly(false);
        }
    }

    /**
     * Entry point for one table object; anything that is not a WordTable fails with
     * ClassCastException.
     */
    @Override
	public final void convert(Object object) throws IOException {
        convertRows((WordTable) object);
    }
}
