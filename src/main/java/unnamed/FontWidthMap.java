/*
 * Maps five font family names to fixed float factors; get returns null for any name not listed.
 */
package unnamed;

import java.util.HashMap;

public final class FontWidthMap extends HashMap<String, Float> {
	public FontWidthMap() {
		put("Times New Roman", Float.valueOf(0.81f));
		put("Arial", Float.valueOf(0.94f));
		put("\uad74\ub9bc", Float.valueOf(0.8f));
		put("Calibri", Float.valueOf(0.88f));
		put("Tw Cen MT", Float.valueOf(0.87f));
	}
}
