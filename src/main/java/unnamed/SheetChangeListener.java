/*
 * Callback for active tab changes and for font, format-code and conditional-format updates.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public interface SheetChangeListener {
    void onIndexChanged(int activeTab);
    void onDataChanged(FontInfo info, Set formatCodes, Map conditionalFormats);
}
