/*
 * Keeps Fill objects in one static list that all callers share, with lookup by equality and by
 * position; getInstance hands out a single object, but the state lives in the static list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FillTable {

    private static FillTable instance;
    private static ArrayList fills = new ArrayList();

    private FillTable() {
    }

    public static int size() {
        return fills.size();
    }

    public static int indexOf(Fill fill) {
        int index = -1;
        // Linear scan: the first equal fill wins and -1 means absent.
        for (int i = 0; i < fills.size(); i++) {
            if (((Fill) fills.get(i)).equals(fill)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Any out-of-range index, and any index on an empty table, yields a fresh default Fill that is
     * not added to the list.
     */
    public static Fill get(int index) {
        if (fills.size() == 0) {
            return new Fill();
        }
        if (index >= 0 && index < fills.size()) {
            return (Fill) fills.get(index);
        } else {
            return new Fill();
        }
    }

    public static FillTable getInstance() {
        if (instance == null) {
            instance = new FillTable();
        }
        return instance;
    }

    /**
     * Returns the live list, so changes made through it show in the table.
     */
    public static List getFills() {
        return fills;
    }

    public static void clear() {
        fills.clear();
    }

    public static void add(Fill fill) {
        fills.add(fill);
    }
}
