/*
 * Formula text function for LEFT or RIGHT, chosen by the constructor flag; it returns the first or
 * last n characters of the text.
 */
package unnamed;

import org.apache.poi.ss.formula.eval.ErrorEval;
import org.apache.poi.ss.formula.eval.EvaluationException;
import org.apache.poi.ss.formula.eval.StringEval;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.TextFunction;

public final class LeftRightFunction extends TextFunction {

	private final boolean isLeft;

	public LeftRightFunction(boolean isLeft) {
		this.isLeft = isLeft;
	}

	protected final ValueEval evaluateFunc(ValueEval[] args, int srcCellRow, int srcCellCol)
			throws EvaluationException {

		if (args.length != 2) {
			return ErrorEval.VALUE_INVALID;
		}
		String text = evaluateStringArg(args[0], srcCellRow, srcCellCol);
		int startIx = evaluateIntArg(args[1], srcCellRow, srcCellCol);
		// A negative count returns #VALUE!; zero gives an empty string.
		if (startIx < 0) {
			return ErrorEval.VALUE_INVALID;
		}
		
		// Both ends clamp to the text length. "Hello" with 3 gives "Hel" or "llo", and with 10
		// gives the whole string.
		String result = isLeft ? text.substring(0, Math.min(text.length(), startIx)) :
			text.substring( Math.max(0, text.length() - startIx) );

		return new StringEval(result);
	}
}
