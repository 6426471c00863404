/*
 * Resolves resource ids by name through reflection on the static fields of the generated R nested
 * classes, and remembers every lookup. Each public getter picks a nested class by resource type
 * and delegates to id or systemId, which share the synchronized lookup and turn anything that is
 * not an Integer into 0.
 */
package com.qo.android.base;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Looks resources up by name: the id of the field of that name in com.qo.android.R's (or android.R's)
 * nested class of the resource's type, or 0 when there is none.
 */
public final class ResourceHelper {

	/**
	 * Keyed by class name and field name; it also stores null for failed lookups, so a missing
	 * resource is looked up by reflection only once.
	 */
	private static final HashMap<String, Object> cache = new HashMap<String, Object>();

	private ResourceHelper() {
	}

	private static synchronized Object lookup(String className, String name) {
		String key = className + '/' + name;
		// Uses containsKey rather than a null result from get, because a stored null is a cached
		// failure.
		if (cache.containsKey(key)) {
			return cache.get(key);
		}
		Object value = null;
		// An unknown class, a missing public field or a non-static field all throw, which leaves
		// value null.
		try {
			Field field = Class.forName(className).getField(name);
			value = field.get(null);
		} catch (Exception e) {
			// an unknown type or name has no id
		}
		cache.put(key, value);
		return value;
	}

	private static int id(String type, String name) {
		Object value = lookup("com.qo.android.R$" + type, name);
		// A field that is not an int, such as a styleable array, also gives 0.
		return value instanceof Integer ? ((Integer) value).intValue() : 0;
	}

	private static int systemId(String type, String name) {
		Object value = lookup("android.R$" + type, name);
		return value instanceof Integer ? ((Integer) value).intValue() : 0;
	}

	public static int getStringId(String name) {
		return id("string", name);
	}

	/**
	 * Menu items and views both come from R$id, so this and getViewId return the same id for a
	 * given name.
	 */
	public static int getMenuItemId(String name) {
		return id("id", name);
	}

	public static int getViewId(String name) {
		return id("id", name);
	}

	public static int getDrawableId(String name) {
		return id("drawable", name);
	}

	public static int getLayoutId(String name) {
		return id("layout", name);
	}

	public static int getArrayId(String name) {
		return id("array", name);
	}

	public static int getColorId(String name) {
		return id("color", name);
	}

	public static int getRawId(String name) {
		return id("raw", name);
	}

	public static int getStyleId(String name) {
		return id("style", name);
	}

	public static int getIntegerId(String name) {
		return id("integer", name);
	}

	public static int getStyleableId(String name) {
		return id("styleable", name);
	}

	public static int getMenuId(String name) {
		return id("menu", name);
	}

	public static int[] getStyleableAttributes(String name) {
		Object value = lookup("com.qo.android.R$styleable", name);
		// Gives an empty array rather than null when the name is unknown or is not an int array.
		return value instanceof int[] ? (int[]) value : new int[0];
	}

	public static int getSystemStringId(String name) {
		return systemId("string", name);
	}

	public static int getSystemMenuItemId(String name) {
		return systemId("id", name);
	}
}
