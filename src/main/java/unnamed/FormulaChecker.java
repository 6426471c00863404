package unnamed;

import android.content.Context;

/**
 * Provides methods for finding 1) if the current string is a formula and 2)
 * what is the function name in this formula.
 */
public final class FormulaChecker
{
    private Context context;

    public FormulaChecker(Context context)
    {
        this.context = context;
    }

    /**
     * Extracts the function name from the string given as a parameter.
     * 
     * @param toCheck
     *            formula to extract function name
     * @return the text after a leading '=' up to the first '(' or ',', or the
     *         whole remaining text if neither occurs.
     */
    public static String extractFunctionName(String toCheck)
    {
        StringBuilder sb = new StringBuilder();
        // Only one leading '=' is removed, so "==SUM(A1)" yields "=SUM".
        if (toCheck.length() > 0 && toCheck.charAt(0) == '=')
        {
            toCheck = toCheck.substring(1);
        }
        char curChar;
        // For example, "=SUM(A1)" gives "SUM", "=PI" gives "PI" and "" gives "".
        for (int i = 0; i < toCheck.length() && (curChar = toCheck.charAt(i)) != '('
                && curChar != ','; i++)
        {
            sb.append(toCheck.charAt(i));
        }

        return sb.toString();
    }

    /**
     * Returns true if the string is a lone '=', or if it starts with '=' and
     * the text up to the first parenthesis or comma is a registered function.
     * Without a context every string starting with '=' is treated as a formula.
     * 
     * @param toCheck
     *            - string to check
     * @return True if the string is treated as a formula
     */
    public final boolean isFormula(String toCheck)
    {
        // A lone "=" counts as a formula, so input is accepted before any name is typed.
        if ((toCheck.length() == 1) && (toCheck.charAt(0) == '='))
        {
            return true;
        }
        // An empty string, or text not starting with '=', is never a formula.
        if ((toCheck.length() > 0) && (toCheck.charAt(0) == '='))
        {
            String maybeFunction = extractFunctionName(toCheck);

            // The name is upper-cased with the default locale, and the first call here builds the
            // registry.
            boolean hasWorkingFormulaStore = context == null ? true : (context != null && FunctionRegistry
                    .getInstance(context).findFunction(maybeFunction.toUpperCase()) != null);

            return hasWorkingFormulaStore;
        }

        return false;
    }
}
