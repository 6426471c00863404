/*
 * Formula text function that capitalises the first character of the text and each letter that
 * follows a non-letter, and lowercases everything else.
 */
package unnamed;

import org.apache.poi.ss.formula.eval.ErrorEval;
import org.apache.poi.ss.formula.eval.EvaluationException;
import org.apache.poi.ss.formula.eval.RefEval;
import org.apache.poi.ss.formula.eval.StringEval;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.TextFunction;

public final class ProperFunction extends TextFunction {

	protected final ValueEval evaluateFunc(ValueEval[] args, int srcCellRow, int srcCellCol)
			throws EvaluationException {

		if (args.length != 1) {
			return ErrorEval.VALUE_INVALID;
		}
		
		ValueEval arg0 = args[0];
		if (arg0 instanceof RefEval) {
			// dereference it
			arg0 = ((RefEval) arg0).getInnerValueEval();
		}
		
		String text = evaluateStringArg(arg0, srcCellRow, srcCellCol);
		StringBuilder result = new StringBuilder();
		
		char previous = '\0';
		
		for (int i = 0; i < text.length(); ++i) {
			char current = text.charAt(i);
			// The first character is uppercased whatever it is; for a non-letter this changes
			// nothing.
			if (i == 0) {
				result.append(Character.toUpperCase(current));
			}
			else if (Character.isLetter(current) && !Character.isLetter(previous)) {
				// first letter of a word
				result.append(Character.toUpperCase(current));
			} else {
				// For example, "hELLO wORLD-x" gives "Hello World-X", and "2nd" gives "2Nd"
				// because a digit counts as a non-letter.
				result.append(Character.toLowerCase(current));
			}
			previous = current;
		}
		return new StringEval(result.toString());
	}
}
