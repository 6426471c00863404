/*
 * Exposes a collection's size and untyped lists of its values and keys.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemCollection {
    int count();

    ArrayList getValues();

    ArrayList getKeys();
}
