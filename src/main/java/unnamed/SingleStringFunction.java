/*
 * Checks the argument count and converts the argument to a string for one-argument text functions,
 * then hands the string to the subclass's evaluateText.
 */
package unnamed;

import org.apache.poi.ss.formula.eval.ErrorEval;
import org.apache.poi.ss.formula.eval.EvaluationException;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.TextFunction;

/**
 * Base for text functions that take exactly one string argument.
 *
 */
public abstract class SingleStringFunction extends TextFunction {

	protected SingleStringFunction() {}

	protected abstract ValueEval evaluateText(String arg);

	/**
	 * Any count other than one returns #VALUE! before evaluateText runs; conversion failures
	 * propagate as EvaluationException.
	 */
	protected ValueEval evaluateFunc(ValueEval[] args, int srcCellRow, int srcCellCol)
					throws EvaluationException {

			if(args.length != 1) {
				return ErrorEval.VALUE_INVALID;
			}
			String arg = evaluateStringArg(args[0], srcCellRow, srcCellCol);
			return evaluateText(arg);
		}
}
