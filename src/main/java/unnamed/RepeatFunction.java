/*
 * Formula text function that repeats its first argument as many times as its second argument says.
 */
package unnamed;

import org.apache.poi.ss.formula.eval.ErrorEval;
import org.apache.poi.ss.formula.eval.EvaluationException;
import org.apache.poi.ss.formula.eval.RefEval;
import org.apache.poi.ss.formula.eval.StringEval;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.TextFunction;

public final class RepeatFunction extends TextFunction {

	protected final ValueEval evaluateFunc(ValueEval[] args, int srcCellRow, int srcCellCol)
			throws EvaluationException {

		if (args.length != 2) {
			return ErrorEval.VALUE_INVALID;
		}
		
		ValueEval textArg = args[0];
		if (textArg instanceof RefEval) {
			// dereference it
			textArg = ((RefEval) textArg).getInnerValueEval();
		}
		
		String text = evaluateStringArg(textArg, srcCellRow, srcCellCol);
		// A count argument that cannot be read as an integer throws EvaluationException.
		int repCount = evaluateIntArg(args[1], srcCellRow, srcCellCol);

		// A count of 0 gives an empty string and a negative count gives #VALUE!, so "ab" with 3
		// gives "ababab".
		if (repCount == 0) {
			return new StringEval("");
		} else if (repCount < 0) {
			return ErrorEval.VALUE_INVALID;
		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < repCount; ++i) {
				sb.append(text);
			}
			return new StringEval(sb.toString());
		}
	}
}
