/*
 * Writes a WordTable to the output stream as WordprocessingML table markup, built as byte-encoded
 * strings. marshall writes the table-properties block first, then the column grid, then each row
 * with its cells. The two static helpers build the cell-margin and grid sections. Border content
 * comes from the inherited writeBorders. Each cell's own markup is delegated to a CellMarshaller,
 * which is created on first use and then kept.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * <p>TableMarshaller class.</p>
 *
 */
public final class TableMarshaller extends BorderMarshaller {
	
	/**
	 * Created lazily on the first marshall call and reused for every cell of every table this
	 * instance writes, always built with the part passed to the constructor.
	 */
	private CellMarshaller cellWriter;
	
    /**
     * <p>Constructor for TableMarshaller.</p>
     *
     * @param part a {@link unnamed.PropertyBinding} object.
     */
    public TableMarshaller(PropertyBinding part) {
    	super(part);
	}
    
    /**
     * Emits a tblGrid only when at least one column width exists, one gridCol per Integer in list
     * order; widths [2000, 3000] give gridCol w:w="2000" then gridCol w:w="3000", and an empty
     * list writes no grid element at all.
     */
    private static void writeGridCols(WordTable table, OutputStream output) throws IOException {
    	if (table.gridColWidths.size() > 0) {
    		output.write("<w:tblGrid>".getBytes());
    		Iterator iterator = table.gridColWidths.iterator();
    		while (iterator.hasNext()) {
    			output.write(("<w:gridCol w:w=\"" + (Integer) iterator.next() + "\"/>").getBytes());
    		}
    		output.write("</w:tblGrid>".getBytes());
    	}
    }
    
    /**
     * Nothing is written when the properties or their margin array are null. The loop index picks
     * which slot and tag to emit, so any index above 3 leaves m null and adds nothing.
     */
    private static void writeCellMargins(TableProperties tableProperties, OutputStream output) throws IOException {
    	if (tableProperties != null && tableProperties.getCellMargins() != null) {
        	output.write("<w:tblCellMar>".getBytes());
        	TableWidth[] cellMargins = tableProperties.getCellMargins();
        	for (int i = 0; i < cellMargins.length; i++) {
        		TableWidth m = null;
        		String mTag = "";
        		// Array slots map as 0 top, 1 bottom, 2 left, 3 right. Elements are written
        		// top, left, bottom, right, in the order of this if-chain.
        		if (i == 0) {
        			m = cellMargins[0];
        			mTag = "top";
        		}
        		else if (i == 1) {
        			m = cellMargins[2];
        			mTag = "left";
        		}
        		else if (i == 2) {
        			m = cellMargins[1];
        			mTag = "bottom";
        		}
        		else if (i == 3) {
        			m = cellMargins[3];
        			mTag = "right";
        		}
        		// Null slots are skipped individually, so a missing left margin still yields top,
        		// bottom and right, while an array of only nulls produces an empty tblCellMar
        		// wrapper.
        		if (m != null) {
        			output.write(("<w:" + mTag).getBytes());
        			output.write((" w:w=\"" + m.width + "\"").getBytes());
        			output.write((" w:type=\"" + m.widthType + "\"").getBytes());
        			output.write("/>".getBytes());
        		}
        	}
        	output.write("</w:tblCellMar>".getBytes());
    	}
    }

	/** {@inheritDoc} */
	@Override
	public final void marshall(Object object, OutputStream output) throws IOException {
		// Throws ClassCastException for anything other than a WordTable.
		WordTable table = (WordTable) object;
		
		// create cell marshaller if null
		if (cellWriter == null) cellWriter = new CellMarshaller(part);
		
		// start table
		output.write("<w:tbl>".getBytes());
		
		// write table properties
		output.write("<w:tblPr>".getBytes());
		
		// write table style
		String tableStyle = table.tableProperties.getStyleId();
		// An empty style id is treated the same as a missing one, so no tblStyle element is
		// written.
		if (tableStyle != null && !tableStyle.equals(""))
			output.write(("<w:tblStyle w:val=\"" + tableStyle + "\"/>").getBytes());

		// write right-to-left bidiVisual
		if (!table.tableProperties.isLeftToRight()) {
			output.write("<w:bidiVisual/>".getBytes());
		}

		// write position
		TablePosition position = table.tableProperties.getTblpPr();
		// Each tblpPr attribute appears only when its field is non-null, so a position with just
		// tblpX set produces a tblpPr element carrying that single attribute.
		if (position != null) {
			output.write("<w:tblpPr".getBytes());
			output.write((position.leftFromText != null 
					? " w:leftFromText=\"" + position.leftFromText + "\"" : "").getBytes());
			output.write((position.rightFromText != null? 
					" w:rightFromText=\"" + position.rightFromText + "\"" : "").getBytes());
			output.write((position.vertAnchor != null? 
					" w:vertAnchor=\"" + position.vertAnchor + "\"" : "").getBytes());
			output.write((position.horzAnchor != null? 
					" w:horzAnchor=\"" + position.horzAnchor + "\"" : "").getBytes());
			output.write((position.tblpXSpec != null? 
					" w:tblpXSpec=\"" + position.tblpXSpec + "\"" : "").getBytes());
			output.write((position.tblpX != null? 
					" w:tblpX=\"" + position.tblpX + "\"" : "").getBytes());
			output.write((position.tblpY != null? 
					" w:tblpY=\"" + position.tblpY + "\"" : "").getBytes());
			output.write("/>".getBytes());
		}

		// write table width
		Integer width = table.tableProperties.getWidth();
		String widthType = table.tableProperties.getWidthType();
		// Both the width value and its type must be present; if either is null, the tblW element
		// is omitted entirely.
		if (width != null && widthType != null) {
			output.write(("<w:tblW w:w=\"" + width + "\" w:type=\"" + widthType + "\"/>").getBytes());
		}
		
		// write table indent
		Integer indent = table.tableProperties.getTableIndent();
		String indentType = table.tableProperties.getTableIndentType();
		// As with width, an indent without a type, or a type without an indent, writes no tblInd.
		if (indent != null && indentType != null) {
			output.write(("<w:tblInd w:w=\"" + indent + "\" w:type=\"" + indentType + "\"/>").getBytes());
		}
		
		// write table align
		String align = table.tableProperties.getTableAlignment();
		if (align != null && align.length() > 0) {
			output.write(("<w:jc w:val=\"" + align + "\"/>").getBytes());
		}
		
		// write table borders
		TableProperties tableProperties = table.tableProperties;
		// The tblBorders wrapper is written here, while the border elements inside it are produced
		// by the inherited writeBorders.
		if (tableProperties != null && tableProperties.getTblBorders() != null) {
			output.write("<w:tblBorders>".getBytes());
			writeBorders(output, tableProperties.getTblBorders());
			output.write("</w:tblBorders>".getBytes());
		}
		
		// write cell margins
		writeCellMargins(table.tableProperties, output);
		
		// end table properties
		output.write("</w:tblPr>".getBytes());
		
		// write grid cols
		writeGridCols(table, output);
		
		// write rows
		for (int i = 0; i < table.rows.size(); i++) {
			// write row
			output.write("<w:tr>".getBytes());
			WordTableRow row = (WordTableRow)table.rows.get(i);
			// A trPr block is written only for a positive height, so a row with height 0 or less
			// has no trPr and goes straight to its cells.
			if (row.getHeight() > 0) {
				output.write("<w:trPr>".getBytes());
				output.write(("<w:trHeight w:val=\"" + String.valueOf(row.getHeight()) + "\"/>").getBytes());
				output.write("</w:trPr>".getBytes());
			}
			// write cells in the row
			for (int j = 0; j < row.cells.size(); j++) {
				// Each cell (a WordTableCell) marshals itself through the shared cell writer.
				WordTableCell cell = (WordTableCell)row.cells.get(j);
				cell.marshall(cellWriter, output);
			}
			// end row
			output.write("</w:tr>".getBytes());
		}
		
		// end table
		output.write("</w:tbl>".getBytes());
	}
}
