/*
 * Maps each border line style name to a numeric code from 0 ("none") to 13; XfCellStyle keeps one
 * instance and uses it to convert between border style names and codes.
 */
package unnamed;

import java.util.HashMap;

final class BorderStyleMap extends HashMap {
    BorderStyleMap() {
        this.put("none", 0);
        this.put("thin", 1);
        this.put("medium", 2);
        this.put("dashed", 3);
        this.put("dotted", 4);
        this.put("thick", 5);
        this.put("double", 6);
        this.put("hair", 7);
        this.put("mediumDashed", 8);
        this.put("dashDot", 9);
        this.put("mediumDashDot", 10);
        this.put("dashDotDot", 11);
        this.put("mediumDashDotDot", 12);
        this.put("slantDashDot", 13);
    }
}
