/*
 * Named container that accepts text runs and exposes a child list.
 */
package unnamed;

import java.util.List;

public interface ItemHolder {
    String getName();

    void addItem(SheetTextRun textRun3);

    List getChildren3();
}
