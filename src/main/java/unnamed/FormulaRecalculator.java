/*
 * Keeps a static, shared set of cells that must be recalculated when a workbook opens, and
 * recalculates them through an XlsWorkbookHelper. Callers register cells with addRecalcReference,
 * and containsVolatileFunction helps them decide which formula texts qualify. recalculateFormulas
 * first marks the undo manager dirty, then recalculates each registered formula cell and turns
 * failures into "#ERROR" values. Recalculation does not empty the set; clearRecalcReferences does.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.apache.poi.ss.formula.FormulaParseException;

public class FormulaRecalculator {

	private static FormulaRecalculator instance;
	protected static volatile boolean stopCalculationFlag;
	/**
	 * Group 3 captures the column letters and group 4 the row digits, with optional $ signs and an
	 * optional sheet prefix ending in '!'. For example, "Sheet1!$B$12" gives "B" and "12".
	 */
	public static final Pattern CELL_REF_PATTERN = Pattern.compile(
	"((\\'?[A-Za-z0-9 -!~!@#$%^&,]*\\'?\\!{1}){1})?\\$?([A-Za-z]+)\\$?([0-9]+)");
	
	protected static HashSet recalculateOnOpenFunctionReferences = new HashSet();
	private int maxIterations = 2500;
	private HashMap valueCache = new HashMap();
	private HashSet dirtyCells = new HashSet();

	/**
	 * Synchronized lazy creation, so concurrent first calls still share one instance.
	 */
	public static synchronized FormulaRecalculator getInstance() {
		if( FormulaRecalculator.instance == null ){
			FormulaRecalculator.instance = new FormulaRecalculator();
		}
		return FormulaRecalculator.instance;
	}

	public static void clearRecalcReferences() {
		FormulaRecalculator.recalculateOnOpenFunctionReferences.clear();
	}
	
	public static void addRecalcReference(Cell c) {
		FormulaRecalculator.recalculateOnOpenFunctionReferences.add(c);
	}
	
	public static boolean hasRecalcReferences() {
		return FormulaRecalculator.recalculateOnOpenFunctionReferences.size() != 0;
	}
	
	/**
	 * A plain case-sensitive substring test: "=NOW()+1" gives true, "=now()" gives false.
	 */
	public static boolean containsVolatileFunction(final String txt) {

		if (txt.contains("NOW()") //
				|| txt.contains("TODAY()")//
				|| txt.contains("RAND()")//
				|| txt.contains("DATE()")) {
			return true;
		} else {
			return false;
		}
	}
	
	protected static void recalcIfNeeded(){
		if( FormulaRecalculator.hasRecalcReferences() ){
			UndoManager manager = UndoManager.getInstance();
			manager.dirty = true;
		}
	}
	
	public void recalculateFormulas(WorkbookModel wi) {
		XlsWorkbook doc = (XlsWorkbook) wi;
		XlsWorkbookHelper docHelper = new XlsWorkbookHelper(doc);

		recalcIfNeeded();
		
		if (FormulaRecalculator.hasRecalcReferences()) {
			Iterator colIt = FormulaRecalculator.recalculateOnOpenFunctionReferences.iterator();
			while (colIt.hasNext()) {
				Cell c = (Cell) colIt.next();
				// Only cells whose value type is 2 are recalculated; null entries are skipped.
				if (c != null && c.getValueType() == 2) {
					try {
						// Both parse and runtime failures store "#ERROR" in the cell, so one bad
						// formula does not stop the remaining cells.
						docHelper.recalcCell((CellModel) c);
					} catch (FormulaParseException fpex) {
						((CellModel) c).setValue(new CellValue("#ERROR"));
					} catch (RuntimeException rex) {
						((CellModel) c).setValue(new CellValue("#ERROR"));
					}
				}
			}
		}

	}
}
