/*
 * Decodes a packed list of sheet property records into a DocSectionProperties. Each record's
 * operation code selects one field, and its operand is narrowed to that field's type. An instance
 * also holds the sheet model and a single-thread executor; the refresh, recalc and flush tasks in
 * this package read the sheet from it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.poi.hwpf.sprm.SprmIterator;
import org.apache.poi.hwpf.sprm.SprmOperation;

/**
 * A record parser
 */
public final class RecordParser {
  WorksheetController sheet;
  /**
   * Single-thread executor.
   */
  ExecutorService     executor;

  public RecordParser() {

  }

  /**
   * Creates the executor here; the no-argument constructor leaves both the executor and the sheet
   * null.
   */
  public RecordParser(final WorksheetController sheetModel) {
    executor = Executors.newSingleThreadExecutor();
    this.sheet = null;
    this.sheet = sheetModel;
  }

  /**
   * Parses the sheet property records.
   * 
   * @param bytes
   *          the encoded records
   * @return the parsed {@link DocSectionProperties}
   */
  public static DocSectionProperties parseRecords(final byte[] bytes) {
    // Always returns a DocSectionProperties, even for empty input, with fields left at their defaults for
    // record types that never occur. When a type repeats, the later record overwrites the earlier
    // one.
    final DocSectionProperties sheetRecord = new DocSectionProperties();
    // Reads records from offset 0 to the end of the array.
    final SprmIterator recordReader = new SprmIterator(bytes, 0);

    SprmOperation record2;
    while (recordReader.hasNext()) {
      record2 = recordReader.next();
      switch (record2.getOperation()) {
      case 0:
        // The cast keeps the low 8 bits, so an operand of 0x1FF becomes -1; the short casts below
        // keep the low 16 bits.
        sheetRecord.sheetType = (byte) record2.getOperand();
        break;

      case 1:
        sheetRecord.viewMode = (byte) record2.getOperand();
        break;

      case 2: {
        final byte[] data = record2.getGrpprl();
        final int offset = record2.getGrpprlOffset();
        // Copies size() - 3 bytes starting at the grpprl offset, e.g. a size of 10 gives 7 bytes.
        // If any bound check fails, externSheetData keeps its previous value.
        final int xtiLength = record2.size() - 3;
        if (data != null && xtiLength >= 0 && offset >= 0 && offset <= data.length
            && xtiLength <= data.length - offset) {
          byte[] xti = new byte[xtiLength];
          System.arraycopy(data, offset, xti, 0, xti.length);

          sheetRecord.externSheetData = xti;
        }

        break;
      }

      case 5:
        // Any nonzero operand counts as true; the same holds for the other boolean fields.
        sheetRecord.isFile = (record2.getOperand() != 0);
        break;

      case 6:
        sheetRecord.hideColumnHeadings = (record2.getOperand() != 0);
        break;

      case 7:
        sheetRecord.splitPosition = (short) record2.getOperand();
        break;

      case 8:
        sheetRecord.splitMode = (short) record2.getOperand();
        break;

      case 9:
        sheetRecord.setNumberOfModifiedCells((byte) record2.getOperand());
        break;

      case 10:
        sheetRecord.showGridLines = (record2.getOperand() != 0);
        break;

      case 11:
        sheetRecord.zoom = (short) record2.getOperand();
        break;

      case 12:
        // The full int operand is kept, with no narrowing.
        sheetRecord.gridLineColor = record2.getOperand();
        break;

      case 13:
        sheetRecord.hideRowHeadings = (record2.getOperand() != 0);
        break;

      case 14:
        sheetRecord.sheetAlignment = (byte) record2.getOperand();
        break;

      case 15:
        sheetRecord.sheetNumber = (short) record2.getOperand();
        break;

      case 16:
        sheetRecord.chartNumber = (short) record2.getOperand();
        break;

      case 17:
        sheetRecord.hasParameters = (record2.getOperand() != 0);
        break;

      case 18:
        sheetRecord.rightToLeft = (record2.getOperand() != 0);
        break;

      case 19:
        sheetRecord.paneType = (byte) record2.getOperand();
        break;

      case 20:
        sheetRecord.activePane = (byte) record2.getOperand();
        break;

      case 21:
        sheetRecord.defaultCellWidth = (short) record2.getOperand();
        break;

      case 22:
        sheetRecord.sheetFont = record2.getOperand();
        break;

      case 23:
        sheetRecord.hiddenColumnAxis = record2.getOperand();
        break;

      case 24:
        sheetRecord.hiddenRowAxis = record2.getOperand();
        break;

      case 25:
        sheetRecord.unsynced = (record2.getOperand() != 0);
        break;

      case 26:
        sheetRecord.sheetState = (byte) record2.getOperand();
        break;

      case 27:
        sheetRecord.topRow = (short) record2.getOperand();
        break;

      case 28:
        sheetRecord.leftColumn = (short) record2.getOperand();
        break;

      case 29:
        sheetRecord.outlineLevel = (byte) record2.getOperand();
        break;

      case 31:
        sheetRecord.selectedRange = record2.getOperand();
        break;

      case 32:
        sheetRecord.printArea = record2.getOperand();
        break;

      case 33:
        sheetRecord.rowList = record2.getOperand();
        break;

      case 34:
        sheetRecord.columnList = record2.getOperand();
        break;

      case 35:
        sheetRecord.visibleHeadingRows = record2.getOperand();
        break;

      case 36:
        sheetRecord.visibleHeadingColumns = record2.getOperand();
        break;

      case 37:
        sheetRecord.pageBreak = record2.getOperand();
        break;

      case 38:
        sheetRecord.chartSheetFontSize = (short) record2.getOperand();
        break;

      case 39:
        sheetRecord.chartSheetBold = (record2.getOperand() != 0);
        break;

      case 43:
        // Each of the four borders is read from the record's grpprl bytes at its offset.
        sheetRecord.setLeftBorder(new BorderColorRef(record2.getGrpprl(), record2.getGrpprlOffset()));
        break;

      case 44:
        sheetRecord.setTopBorder(new BorderColorRef(record2.getGrpprl(), record2.getGrpprlOffset()));
        break;

      case 45:
        sheetRecord.setBottomBorder(new BorderColorRef(record2.getGrpprl(), record2.getGrpprlOffset()));
        break;

      case 46:
        sheetRecord.setRightBorder(new BorderColorRef(record2.getGrpprl(), record2.getGrpprlOffset()));
        break;

      case 47:
        sheetRecord.selection = record2.getOperand();
        break;

      case 48:
        sheetRecord.defaultFont = record2.getOperand();
        break;

      case 49:
        sheetRecord.fontSize = record2.getOperand();
        break;

      case 51:
        sheetRecord.tabPosition = (short) record2.getOperand();
        break;

      // Codes without a case, namely 3, 4, 30, 40 to 42, 50 and anything above 51, are skipped
      // without error.
      default:
        break;
      }
    }

    return sheetRecord;
  }

}
