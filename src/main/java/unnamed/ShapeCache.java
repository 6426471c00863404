/*
 * Creates an empty Hashtable in its constructor and keeps it in a private field.
 */
package unnamed;

import java.util.Hashtable;

public final class ShapeCache {
    private Hashtable shapeTable;

    public ShapeCache() {
        super();
        shapeTable = new Hashtable();
    }
}
