/*
 * Renders a sheet-qualified cell reference for a formula, with or without an external workbook
 * name.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

import org.apache.poi.ss.formula.SheetNameFormatter;
import org.apache.poi.ss.formula.EvaluationWorkbook.ExternalSheet;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;

public final class SheetRefFormatter {
    public Quickpoint app;

    private SheetRefFormatter() {
    }

    public SheetRefFormatter(Quickpoint app2) {
        this.app = app2;
    }

    public static String formatSheetRef(FormulaRenderingWorkbook formulaEvaluationWorkbook, int externSheetObject, String sheetRef) {
        ExternalSheet ns = formulaEvaluationWorkbook.getExternalSheet(externSheetObject);
        if (ns != null) {
            String wbName = ns.getWorkbookName();
            String sheetName = ns.getSheetName();
            // The capacity is only an estimate; the buffer grows if the formatter adds more
            // characters.
            StringBuffer sb = new StringBuffer(wbName.length() + sheetName.length() + sheetRef.length() + 4);
            // SheetNameFormatter adds quoting when a name needs it, before the "!" and the cell
            // reference.
            SheetNameFormatter.appendFormat(sb, wbName, sheetName);
            sb.append('!').append(sheetRef);
            return sb.toString();
        }
        String sheetName2 = formulaEvaluationWorkbook.getSheetNameByExternSheet(externSheetObject);
        StringBuffer sb2 = new StringBuffer(sheetName2.length() + sheetRef.length() + 4);
        // An empty sheet name yields "#REF", e.g. "#REF!A1"; a sheet named Data gives "Data!A1".
        if (sheetName2.length() <= 0) {
            sb2.append("#REF");
        } else {
            SheetNameFormatter.appendFormat(sb2, sheetName2);
        }
        sb2.append('!').append(sheetRef);
        return sb2.toString();
    }
}
