/*
 * Formula text function that converts every argument with evaluateStringArg and joins the results
 * in argument order; no arguments give an empty string.
 */
package unnamed;

import org.apache.poi.ss.formula.eval.EvaluationException;
import org.apache.poi.ss.formula.eval.StringEval;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.TextFunction;

public final class ConcatFunction extends TextFunction {

	protected final ValueEval evaluateFunc(ValueEval[] args, int srcCellRow, int srcCellCol)
			throws EvaluationException {

		StringBuffer sb = new StringBuffer();
		for (int i=0; i < args.length; ++i) {
			ValueEval ve = args[i];
			// An argument that cannot be converted throws EvaluationException, and the whole call
			// fails.
			String s = evaluateStringArg(ve, srcCellRow, srcCellCol);
			sb.append(s);
		}
		return new StringEval(sb.toString());
	}
}
