/*
 * Writes one row element: the row's attributes, then its cells in reference order, each serialized
 * by a CellWriter bound to the row's index.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RowWriter extends Marshaller {

    @Override
    public final void marshall(Object obj, OutputStream outputstream) throws IOException {
        SheetRow row = (SheetRow)obj;
        // spans always starts at 1 and ends at getLastCellNum; ht converts the stored twips height
        // to points through CellReferenceUtil.
        outputstream.write(("<row r=\"" + row.rowIndex + "\" spans=\"1:" +
                            row.getLastCellNum() + "\" ht=\"" +
                            CellReferenceUtil.twipsToPoints(row.getHeightTwips()) + "\"").getBytes());
        // Optional attributes are written only when set, each followed by a space before the
        // closing >.
        if (row.hidden) {
            outputstream.write(" hidden=\"1\" ".getBytes());
        }
        if (row.customHeight) {
            outputstream.write(" customHeight=\"1\" ".getBytes());
        }
        int styleIndex = row.styleIndex;
        if (styleIndex != 0) {
            outputstream.write((" s=\"" + styleIndex + "\" ").getBytes());
        }
        if (row.customFormat) {
            outputstream.write(" customFormat=\"1\" ".getBytes());
        }

        outputstream.write(">".getBytes());
        CellWriter cellWriter = new CellWriter(row.rowIndex);
        List cells = row.getCells();
        // The sort works in place on the list getCells returns and finishes before any cell is
        // written, so the output order follows the comparator, not insertion order.
        Collections.sort(cells, new RowCellComparator(this, row));
        for (Iterator cellItr = cells.iterator(); cellItr.hasNext();) {
            Cell cell = (Cell)cellItr.next();
            cellWriter.writeCell( ((SheetCell)cell), outputstream);
        }

        outputstream.write("</row>".getBytes());
    }

}
