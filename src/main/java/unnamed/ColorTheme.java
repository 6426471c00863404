/*
 * Keeps the theme's scheme colours in static storage shared by the whole process, both by name and
 * in registration order, and turns a theme index into a SpreadsheetColor. Colours arrive through
 * registerSchemeColor; when the twelfth one is added, the first two pairs trade places in both the
 * list and the map, so index and name lookups both see the swapped order. clearSchemeColors
 * empties both stores before another theme is loaded, since repeated names are otherwise ignored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ColorTheme extends XmlElement {
    private static ColorTheme instance;
    private static HashMap schemeColors = new HashMap();
    private static ArrayList schemeColorsList = new ArrayList();
    private String colorSchemeName;
    private String themeName;

    private ColorTheme() {
    }

    /**
     * An index outside the list, such as -1 or 12 for a full theme, gives opaque black; after the
     * swap, index 0 returns the colour registered second.
     */
    public static SpreadsheetColor getSchemeColor(final int index) {
        SpreadsheetColor color;
        if (index < 0 || index >= ColorTheme.schemeColorsList.size()) {
            color = new SpreadsheetColor((short)255, (short)0, (short)0, (short)0);
        }
        else {
            color = ((ColorTransform)ColorTheme.schemeColorsList.get(index)).toColor();
        }
        return color;
    }

    public static synchronized ColorTheme getInstance() {
        return (ColorTheme.instance == null) ? (ColorTheme.instance = new ColorTheme()) : ColorTheme.instance;
    }

    public static ColorTransform getSchemeColorEntry(final String name) {
        return ColorTheme.schemeColors.containsKey(name) ? ((ColorTransform)ColorTheme.schemeColors.get(name)) : null;
    }

    public static void clearSchemeColors() {
        ColorTheme.schemeColors.clear();
        ColorTheme.schemeColorsList.clear();
    }

    /**
     * A name already present is ignored, so the list and the map keep the same entries; the swap
     * below runs only when the list size becomes exactly 12.
     */
    public static void registerSchemeColor(final String name, final ColorTransform color) {
        if (!ColorTheme.schemeColors.containsKey(name)) {
            ColorTheme.schemeColors.put(name, color);
            ColorTheme.schemeColorsList.add(color);
            // once all twelve scheme colours are registered, swap the dark/light pairs
            if (ColorTheme.schemeColorsList.size() == 12) {
                final ColorTransform third = (ColorTransform)ColorTheme.schemeColorsList.get(2);
                final ColorTransform fourth = (ColorTransform)ColorTheme.schemeColorsList.get(3);
                ColorTheme.schemeColorsList.set(2, fourth);
                ColorTheme.schemeColorsList.set(3, third);
                final ColorTransform first = (ColorTransform)ColorTheme.schemeColorsList.get(0);
                final ColorTransform second = (ColorTransform)ColorTheme.schemeColorsList.get(1);
                ColorTheme.schemeColorsList.set(0, second);
                ColorTheme.schemeColorsList.set(1, first);
                // If one of these four names was never registered, remove returns null and the
                // name it is swapped with ends up mapped to null.
                final ColorTransform dark1 = (ColorTransform)ColorTheme.schemeColors.remove("dk1");
                final ColorTransform light1 = (ColorTransform)ColorTheme.schemeColors.remove("lt1");
                final ColorTransform dark2 = (ColorTransform)ColorTheme.schemeColors.remove("dk2");
                final ColorTransform light2 = (ColorTransform)ColorTheme.schemeColors.remove("lt2");
                ColorTheme.schemeColors.put("dk1", light1);
                ColorTheme.schemeColors.put("lt1", dark1);
                ColorTheme.schemeColors.put("dk2", light2);
                ColorTheme.schemeColors.put("lt2", dark2);
            }
        }
    }

    public final void setColorSchemeName(final String colorSchemeName) {
        this.colorSchemeName = colorSchemeName;
    }

    public final void setThemeName(final String themeName) {
        this.themeName = themeName;
    }
}
