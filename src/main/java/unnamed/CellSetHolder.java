/*
 * Holds a raw Set of items through a setter and getter.
 */
package unnamed;

import java.util.Set;

public interface CellSetHolder {

    void setItems(Set items);

    Set getItems();

}
