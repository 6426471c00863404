/*
 * Formula text function that compares exactly two arguments as strings and returns a boolean.
 */
package unnamed;

import org.apache.poi.ss.formula.eval.BoolEval;
import org.apache.poi.ss.formula.eval.ErrorEval;
import org.apache.poi.ss.formula.eval.EvaluationException;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.TextFunction;

public final class ExactFunction extends TextFunction {

    public ExactFunction() {
    }

    protected final ValueEval evaluateFunc(ValueEval args[], int srcCellRow, int srcCellCol) throws EvaluationException {
        // Any argument count other than two returns the #VALUE! error instead of throwing.
        if(args.length != 2) {
            return ErrorEval.VALUE_INVALID;
        }
        String s0 = evaluateStringArg(args[0], srcCellRow, srcCellCol);
        String s1 = evaluateStringArg(args[1], srcCellRow, srcCellCol);
        // String.equals is case-sensitive, so "abc" and "ABC" give FALSE.
        return BoolEval.valueOf(s0.equals(s1));
    }
}
