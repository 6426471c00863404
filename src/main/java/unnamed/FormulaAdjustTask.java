/*
 * Rewrites formulas after cells have been pasted into a sheet. For each pasted position,
 * adjustFormulas pairs the source cell with the target cell at the same offset from startRow and
 * startColumn, creating any target rows that are missing. On a cut, it scans every sheet for
 * formula cells outside the cut range that point into it. It shifts their references by the
 * target-minus-source offset and writes them back as text, and this scan runs once for each pasted
 * cell with that cell's offsets. On a copy, it reparses the source formula, shifts it and stores
 * it in the target.
 */
package unnamed;

import java.util.List;

import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.FormulaParser;

/**
 * Background step of a paste that rewrites formulas for the pasted block and then starts
 * PasteRefreshTask.
 */
final class FormulaAdjustTask extends BackgroundTask
{
  private boolean cut;
  private List cells;
  private int sheetIndex;
  private WorksheetController controller;
  private PasteContext context;
  private int startRow;
  private int startColumn;
  private SheetData workbook;
  private CellRange range;

  FormulaAdjustTask(PasteContext pasteContext, int startRow, int startColumn, WorksheetController controller, SheetData workbook, CellRange range, boolean cut, List cells, int sheetIndex)
  {
    this(pasteContext, startRow, startColumn, controller, workbook, range, cut, cells, sheetIndex, (byte)0);
  }

  /**
   * The trailing byte argument is neither stored nor read.
   */
  private FormulaAdjustTask(PasteContext pasteContext, int startRow, int startColumn, WorksheetController controller, SheetData workbook, CellRange range, boolean cut, List cells, int sheetIndex, byte ignored)
  {
    this.context = pasteContext;
    this.workbook = workbook;
    this.range = range;
    this.cut = cut;
    this.cells = cells;
    this.sheetIndex = sheetIndex;
    this.controller = controller;
    this.startRow = startRow;
    this.startColumn = startColumn;
  }

  private Void adjustFormulas()
  {
    try
    {
      // cells is a list of rows, each a list of source cells. Entry (k, n) lands at startRow + k,
      // startColumn + n, so startRow 5 and k 2 target row 7.
      int rowCount = this.cells.size();
      for (int k = 0; k < rowCount; k++)
      {
        Row existingRow = this.workbook.getRow(this.startRow + k);
        // Missing rows are created so that findCell has a row to search.
        Row row = existingRow == null ? this.workbook.createRow(this.startRow + k) : existingRow;
        int columnCount = ((List)this.cells.get(k)).size();
        for (int n = 0; n < columnCount; n++)
        {
          Cell target = row.findCell(this.startColumn + n);
          Cell source = (Cell)((List)this.cells.get(k)).get(n);
          SheetData targetWorkbook = this.workbook;
          CellRange copiedRange = this.range;
          boolean isCut = this.cut;
          int currentSheetIndex = this.sheetIndex;
          if (isCut)
          {
            if (targetWorkbook != null)
            {
              // After a cut, formulas on every sheet that refer to the cut range are moved along
              int sheetNum = 0;
              while (sheetNum < targetWorkbook.getDocument().getSheetCount())
              {
                SheetData otherSheet = targetWorkbook.getDocument().getSheetAt(sheetNum);
                // sheetResult and cellIndex carry the sheet index handed to FormulaShifter from
                // cell to cell and from sheet to sheet. The index starts as the task's sheetIndex
                // and changes only when an adjusted formula yields a different targetSheet. That
                // final value also decides the extern-sheet check further down.
                int sheetResult = currentSheetIndex;
                for (int rowNum = 0; rowNum < otherSheet.getLastRowIndex(); rowNum++)
                {
                  Row otherRow = otherSheet.getRow(rowNum);
                  if (otherRow != null)
                  {
                    int cellNum = 0;
                    int cellIndex = sheetResult;
                    // SheetRow reports its cell count through getFirstCellNum, RowModel through
                    // getLastCellNum.
                    while (cellNum < Math.max(otherRow.getFirstCellNum(), otherRow.getLastCellNum()))
                    {
                      Cell otherCell = otherRow.findCell(cellNum);
                      int nextIndex;
                      adjust:
                      {
                        if ((otherCell != null) && (otherCell.getCellType() == 2) && (!copiedRange.contains(rowNum, cellNum)))
                        {
                          Ptg[] ptgs;
                          // CellModel cells supply stored tokens; other cells are parsed from
                          // their text with an XlsxWorkbook context. A parse failure leaves both
                          // the cell and the carried sheet index unchanged.
                          if ((otherCell instanceof CellModel))
                          {
                            ptgs = ((CellModel)otherCell).getFormulaPtgs();
                          }
                          else
                          {
                            try
                            {
                              ptgs = FormulaParser.parse(otherCell.getFormulaText(), FormulaContext.parsingWorkbook((XlsxWorkbook)targetWorkbook.getDocument()), 0, -1);
                            }
                            catch (Exception exception)
                            {
                              nextIndex = cellIndex;
                              break adjust;
                            }
                          }
                          // The shift is applied only when the check against the cut range bounds
                          // on sheet cellIndex passes; otherwise control falls through and keeps
                          // the index.
                          if (FormulaShifter.checkFormulaForCutPastModification(ptgs, cellIndex, copiedRange.firstRow, copiedRange.firstCol, copiedRange.lastRow, copiedRange.lastCol))
                          {
                            // Offsets come from the pasted cell pair being processed: a source at
                            // row 2, column 1 and a target at row 10, column 3 give 8 and 2.
                            int rowOffset = target.getRowIndex() - source.getRowIndex();
                            int columnOffset = target.getColumnNumber() - source.getColumnNumber();
                            int targetSheet;
                            int ownSheet;
                            // For a Worksheet, targetSheet is the carried index as it stands.
                            // Otherwise both the carried index and this sheet's own index are
                            // resolved through XlsWorkbookHelper.resolveSheetIndex on their sheet
                            // entries before being compared.
                            if ((targetWorkbook instanceof Worksheet))
                            {
                              int index = targetWorkbook.getDocument().getSheetIndex(targetWorkbook);
                              targetSheet = cellIndex;
                              ownSheet = index;
                            }
                            else
                            {
                              int index = targetWorkbook.getDocument().getSheetIndex(targetWorkbook);
                              int resolvedIndex = XlsWorkbookHelper.resolveSheetIndex(targetWorkbook.getDocument().getSheetEntry(index), (XlsWorkbook)targetWorkbook.getDocument());
                              targetSheet = XlsWorkbookHelper.resolveSheetIndex(targetWorkbook.getDocument().getSheetEntry(cellIndex), (XlsWorkbook)targetWorkbook.getDocument());
                              ownSheet = resolvedIndex;
                            }
                            // Pasted on another sheet, only the 3D references to the cut sheet move.
                            // Otherwise every reference into the cut range moves.
                            if (ownSheet != targetSheet)
                              FormulaShifter.adjustFormulaForCopyPaste2(ptgs, rowOffset, columnOffset, copiedRange, cellIndex);
                            else
                              FormulaShifter.adjustFormulaForCopyPaste(ptgs, rowOffset, columnOffset, copiedRange);
                            // The shifted tokens are turned back into text and stored with a
                            // leading "=", and the resolved targetSheet becomes the carried index.
                            otherCell.setStringValue("=" + EditTextDialog.formulaToString(targetWorkbook.getDocument(), ptgs));
                            nextIndex = targetSheet;
                            break adjust;
                          }
                        }
                        nextIndex = cellIndex;
                      }
                      cellNum++;
                      cellIndex = nextIndex;
                    }
                    sheetResult = cellIndex;
                  }
                }
                sheetNum++;
                currentSheetIndex = sheetResult;
              }
              // After the scan, a formula already in the target has its references to other sheets
              // adjusted when the document's current sheet differs from the final carried index. A
              // target whose formula cannot be parsed is left alone.
              if ((target != null) && (target.getCellType() == 2))
              {
                Ptg[] targetPtgs;
                if ((target instanceof CellModel))
                {
                  targetPtgs = ((CellModel)target).getFormulaPtgs();
                }
                else
                {
                  try
                  {
                    targetPtgs = FormulaParser.parse(target.getFormulaText(), FormulaContext.parsingWorkbook((XlsxWorkbook)targetWorkbook.getDocument()), 0, -1);
                  }
                  catch (Exception exception)
                  {
                    targetPtgs = null;
                  }
                }
                if ((targetPtgs != null) && (targetWorkbook != null) && (targetWorkbook.getDocument().getCurrentSheetIndex() != currentSheetIndex))
                {
                  FormulaShifter.adjustFormulaForCopyPasteExternSheets(targetPtgs, currentSheetIndex);
                  target.setStringValue("=" + EditTextDialog.formulaToString(targetWorkbook.getDocument(), targetPtgs));
                }
              }
            }
          }
          else if ((source != null) && (source.getCellType() == 2))
          {
            Ptg[] sourcePtgs = null;
            boolean parsed;
            // CellModel sources are parsed with a XlsWorkbook context, which may throw out of
            // the pass. Other sources use an XlsxWorkbook context, and their parse failures are
            // skipped.
            if ((source instanceof CellModel))
            {
              sourcePtgs = FormulaParser.parse(source.getFormulaText(), XlsWorkbookHelper.parsingWorkbook((XlsWorkbook)targetWorkbook.getDocument()), 0, -1);
              parsed = true;
            }
            else
            {
              try
              {
                sourcePtgs = FormulaParser.parse(source.getFormulaText(), FormulaContext.parsingWorkbook((XlsxWorkbook)targetWorkbook.getDocument()), 0, -1);
                parsed = true;
              }
              catch (Exception exception)
              {
                parsed = false;
              }
            }
            if (parsed)
            {
              // The source's tokens, shifted by the target-minus-source offset within copiedRange,
              // overwrite the target as formula text, so the source cell itself is not changed.
              FormulaShifter.adjustFormulaForCopyPasteNoCut(sourcePtgs, target.getRowIndex() - source.getRowIndex(), target.getColumnNumber() - source.getColumnNumber(), copiedRange);
              target.setStringValue("=" + EditTextDialog.formulaToString(targetWorkbook.getDocument(), sourcePtgs));
            }
          }
        }
      }
    }
    catch (Throwable throwable)
    {
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return adjustFormulas();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute((Void)result);
    // The refresh task starts only after adjustFormulas has returned, even if it failed, and
    // receives the same paste context and controller.
    new PasteRefreshTask(this.context, this.controller).execute(new Void[0]);
  }
}
