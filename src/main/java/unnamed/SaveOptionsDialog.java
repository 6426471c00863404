package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickpoint.Quickpoint;

import java.util.ArrayList;

import org.apache.poi.ss.formula.eval.AreaEval;
import org.apache.poi.hssf.record.formula.eval.Eval;
import org.apache.poi.ss.formula.eval.RefEval;
import org.apache.poi.ss.formula.functions.CountUtils.I_MatchPredicate;

public final class SaveOptionsDialog {
    public Dialog dialog;
    public ArrayList options;

    private SaveOptionsDialog() {
    }

    /**
     * The two fixed entries are matched by label in SaveOptionClickListener.
     */
    public SaveOptionsDialog(Quickpoint activity) {
        this.options = new ArrayList();
        this.options.add(activity.getString(ResourceHelper.getStringId("save")));
        this.options.add(activity.getString(ResourceHelper.getStringId("save_as")));
        String[] tmpArray = (String[]) this.options.toArray(new String[this.options.size()]);
        this.dialog = new AlertDialog.Builder(activity).setItems(tmpArray, new SaveOptionClickListener(this, tmpArray, activity)).create();
    }

    /**
     * Tests every cell of a height by width area, so a 2 x 3 area makes 6 predicate calls. An
     * empty area gives 0.
     */
    public static int countMatchingArea(AreaEval ae, CountUtils$I_MatchPredicate p) {
        int result = 0;
        int height = ae.getHeight();
        int width = ae.getWidth();
        int r = 0;
        while (r < height) {
            // A per-row running count is folded back into the result after each row.
            int result2 = result;
            for (int c = 0; c < width; c++) {
                if (p.matches(ae.getRelativeValue(r, c))) {
                    result2++;
                }
            }
            r++;
            result = result2;
        }
        return result;
    }

    /**
     * Null is rejected. Areas are counted cell by cell. References and single values count 0 or 1.
     */
    public static int countMatchingEval(Eval eval, CountUtils$I_MatchPredicate p) {
        int result;
        if (eval == null) {
            throw new IllegalArgumentException("eval must not be null");
        } else if (eval instanceof AreaEval) {
            return countMatchingArea((AreaEval) eval, p);
        } else {
            if (eval instanceof RefEval) {
                result = countMatchingRef((RefEval) eval, p);
            } else {
                result = p.matches(eval) ? 1 : 0;
            }
            return result;
        }
    }

    public static int countMatchingRef(RefEval eval, CountUtils$I_MatchPredicate p) {
        // Only the referenced cell's value is tested, never the reference itself.
        return p.matches(eval.getInnerValueEval()) ? 1 : 0;
    }
}
