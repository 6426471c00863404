/*
 * Reads the recently used function names from the app's default shared preferences, where they are
 * kept under one key that ClearRecentListener also empties.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class RecentFunctionsStore {
    private FormulaBuilder formulaBuilder;
    private Context context;
    public SharedPreferences prefs;

    public RecentFunctionsStore(FormulaBuilder formulaBuilder, Context context) {
        this.formulaBuilder = formulaBuilder;
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final String[] getRecentFunctions() {
        // Recent function names are stored as a single '|'-separated string
        String stored = this.prefs.getString("Recent_functions", "");
        // An empty or missing value splits to one empty string, while "A|B" splits to two names.
        return stored.split("\\|");
    }
}
