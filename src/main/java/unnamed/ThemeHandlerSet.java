/*
 * Three constructors build three unrelated handler sets. The no-argument one resets the shared
 * color theme and lists, then registers theme and color handlers. The workbook and binding one
 * registers shared string and run formatting handlers. The third registers only an external book
 * handler. Only the no-argument constructor touches global state.
 */
package unnamed;

public final class ThemeHandlerSet extends MemoryLimitedParser {

    public ThemeHandlerSet() {

        // Cancel out left over data.
        ColorTheme.getInstance();
        // Clears the scheme colors and both SharedLists collections, so values left by an earlier
        // theme parse do not carry into this one. Building this set wipes that shared state for
        // every other user of it.
        ColorTheme.clearSchemeColors();
        SharedLists sharedLists = SharedLists.getInstance();
        sharedLists.keys.clear();
        sharedLists.items.clear();
        addHandler(new ColorSchemeHandler());
        addHandler(new SystemColorHandler());
        addHandler(new HslColorHandler());
        addHandler(new PresetColorHandler());
        addHandler(new SrgbColorHandler());
        addHandler(new ScrgbColorHandler());
        addHandler(new SchemeColorHandler());
        addHandler(new ThemeHandler());
        // The twelve theme color slots, dk1 through folHlink, are registered by name only with
        // generic NamedHandlers.
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "dk1")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "dk2")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "lt1")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "lt2")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "accent1")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "accent2")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "accent3")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "accent4")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "accent5")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "accent6")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "hlink")));
        addHandler(new NamedHandler(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "folHlink")));
    }

    /**
     * wb and owner go only to SharedStringHandler; the run formatting handlers take no arguments.
     */
    public ThemeHandlerSet(XlsxWorkbook wb, PropertyBinding owner) {
        addHandler(new SharedStringHandler(wb, owner));
        addHandler(new RunFontHandler());
        addHandler(new FontSchemeHandler());
        addHandler(new BoldHandler());
        addHandler(new CharsetHandler());
        addHandler(new FamilyHandler());
        addHandler(new ItalicHandler());
        addHandler(new StrikeHandler());
        addHandler(new FontSizeHandler());
        addHandler(new UnderlineHandler());
        addHandler(new ColorHandler());
        addHandler(new RunHandler());
        addHandler(new SheetRunPropertiesHandler());
        addHandler(new PhoneticRunHandler());
        addHandler(new VertAlignHandler());
    }

    /**
     * Passes the relation fragment and extIndex straight to the single external book handler.
     */
    public ThemeHandlerSet(XlsxWorkbook wb, String sheetRelationFragment, int extIndex) {
        addHandler(new ExternalBookHandler(wb, sheetRelationFragment, extIndex));
    }
}
