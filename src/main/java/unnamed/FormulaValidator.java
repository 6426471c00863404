/*
 * Checks a formula string and reports a parse failure through a returned SearchSettings, and
 * separately shows an uncancelable message for an invalid function name.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;

import org.apache.poi.ss.formula.FormulaParseException;

public final class FormulaValidator {
    public static InlineControlHolder callback;
    public Integer value;

    public static SearchSettings validate(String searchText, WorkbookModel model) {
        SearchSettings errorMessage = new SearchSettings();
        if (searchText == null || model == null) {
            return errorMessage;
        } else if ((searchText.length() <= 0 || searchText.startsWith("=")) && (searchText.length() != 1 || !searchText.equals("="))) {
            // The empty call "=sum()" is rejected by text alone, before any parsing.
            if (searchText.equalsIgnoreCase("=sum()")) {
                errorMessage.text = "Error in function";
                errorMessage.wrapAround = false;
                return errorMessage;
            } else {
                try {
                    if (searchText.length() > 0) {
                        // The leading "=" is stripped before parsing; empty text reaches here but
                        // skips the parse.
                        EditTextDialog.parseFormula(searchText.substring(1), model);
                    }
                } catch (Throwable e) {
                    // Only a FormulaParseException marks an error; any other Throwable is
                    // swallowed and the settings come back unchanged.
                    if (e instanceof FormulaParseException) {
                        errorMessage.text = "Error in function";
                        errorMessage.wrapAround = false;
                    }
                }
                return errorMessage;
            }
        } else {
            return errorMessage;
        }
    }

    public static void showInvalidNameDialog(OfficeActivity activity) {
        // The message comes from the "incorrect_fn_name" string resource, and the callback passed
        // in does nothing.
        EulaDialog dialog = EulaDialog.createEulaDialog(activity, activity.getString(ResourceHelper.getStringId("incorrect_fn_name")), new NoOpCallbackOne());
        dialog.makeUncancelable();
        dialog.show();
    }
}
