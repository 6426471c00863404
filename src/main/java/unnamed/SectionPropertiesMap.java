/*
 * Keeps two parallel lists, sorted int keys and SectionProperties values, so that a position maps
 * to the entry whose key range holds it. append must be called with increasing keys because
 * findIndex binary-searches the key list. removeFrom truncates both lists at the same index. clone
 * copies both lists but shares their elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class SectionPropertiesMap implements Cloneable {
    private ArrayList<Integer> keys = new ArrayList(1);
    private ArrayList<SectionProperties> tabStops = new ArrayList(1);
    public boolean dirty = false;

    /**
     * An exact match returns its own index; otherwise the insertion point is used, clamped to the
     * last entry. With keys [0, 10, 20], key 15 gives insertion point 2 and key 25 gives 3,
     * clamped to 2; on an empty map the result is -1.
     */
    public final int findIndex(final int key) {
        int index = Collections.binarySearch(this.keys, key);
        if (index < 0) {
            index = -index - 1;
            if (index == this.keys.size()) {
                index = this.keys.size() - 1;
            }
        }
        return index;
    }

    @Override
    public final SectionPropertiesMap clone() throws CloneNotSupportedException {
        final SectionPropertiesMap instance = (SectionPropertiesMap) super.clone();
        instance.keys = (ArrayList<Integer>) this.keys.clone();
        instance.tabStops = (ArrayList<SectionProperties>) this.tabStops.clone();
        return instance;
    }

    public final SectionProperties getTabStopAt(final int n) {
        return this.tabStops.get(this.findIndex(n));
    }

    /**
     * Drops every entry whose key is n or greater, on both lists at once; n of 0 clears everything
     * directly.
     */
    public final void removeFrom(final int n) {
        if (n == 0) {
            this.keys.clear();
            this.tabStops.clear();
            return;
        }
        final int found = Collections.binarySearch(this.keys, n);
        final int index = found < 0 ? -found - 1 : found;
        this.keys.subList(index, this.keys.size()).clear();
        this.tabStops.subList(index, this.tabStops.size()).clear();
    }

    public final void append(final int n, final SectionProperties sectionProperties) {
        this.keys.add(n);
        this.tabStops.add(sectionProperties);
    }

    public final SectionProperties getTabStopByIndex(final int n) {
        return this.tabStops.get(n);
    }
}
