/*
 * Lets a toolbox receive a DropdownListener and be told of a new name list and its selected index.
 */
package unnamed;

import java.util.List;

public interface ToolboxCallback
{
    void setListener(DropdownListener listener);
    void onItemsChanged(List names, int selectedIndex);
}
