/*
 * Links a workbook to a background worker chosen by its class, XlsxWorkbook or XlsWorkbook.
 * Setting the document starts that worker's processing and stores the returned set in
 * trackedObjects; release and isPending pass on to the same worker's static stop and pending
 * calls. Any other document class leaves trackedObjects unchanged.
 */
package unnamed;

import java.util.HashSet;

public final class ReferenceTracker
{
   /**
    * Replaced on every setDocument with a known workbook type; left as it was for any other
    * document.
    */
   public HashSet trackedObjects;

   private WorkbookModel document;

   public final void release()
   {
      // Only XlsxWorkbook and XlsWorkbook are handled, and any other document does nothing.
      if (document != null)
         if (document instanceof XlsxWorkbook)
            XlsxWorkbookRecalculator.requestStop();
         else if (document instanceof XlsWorkbook)
            XlsWorkbookHelper.release();
   }

   public final void setDocument(WorkbookModel document)
   {
      this.document  = document;

      if (document != null)
      {
         if (document instanceof XlsxWorkbook)
            trackedObjects = XlsxWorkbookRecalculator.recalculate((XlsxWorkbook) document, new XlsxWorkbookRecalculator((XlsxWorkbook) document));

         else if (document instanceof XlsWorkbook)
            trackedObjects = XlsWorkbookHelper.track((XlsWorkbook) document, new XlsWorkbookHelper((XlsWorkbook) document));
      }
      // Asks the JVM for a garbage collection after each document change, including a change to
      // null.
      System.gc();
   }

   /**
    * Synchronized, unlike setDocument and release, so a read here does not overlap another
    * synchronized call on the same tracker.
    */
   public final synchronized boolean isPending()
   {
      if (document != null)
         if (document instanceof XlsxWorkbook)
            return XlsxWorkbookRecalculator.isStopRequested();

         else if (document instanceof XlsWorkbook)
            return XlsWorkbookHelper.isPending();
      return false;
   }

   // Computes the document's formulas again.
   public final void refresh(WorkbookModel document)
   {
      // Goes through setDocument, so trackedObjects is rebuilt and a collection is requested as
      // well.
      setDocument(document);
   }
}
