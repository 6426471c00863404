/*
 * Dialog click handler that stores an empty recent-functions string and commits it, then rebuilds
 * the formula builder's recent list from that value and hides its clear button (GONE).
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class ClearRecentListener implements DialogInterface.OnClickListener {
    private FormulaBuilder formulaBuilder;

    public ClearRecentListener(FormulaBuilder formulaBuilder) {
        this.formulaBuilder = formulaBuilder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = this.formulaBuilder.recentStore.prefs.edit();
        editor.putString("Recent_functions", "");
        editor.commit();
        this.formulaBuilder.showRecent();
        this.formulaBuilder.clearButton.setVisibility(8);
    }
}
