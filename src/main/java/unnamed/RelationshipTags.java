/*
 * Holds the qualified SpreadsheetML names that the part groups register as container tags, and
 * reports whether a handler exists for them. Every has* method looks its name up in the inherited
 * handlersByName map and returns false while that map is null, rather than failing. Two methods
 * group names: hasPivotCaches accepts either pivot tag, and hasPageSetup accepts any of three page
 * layout tags.
 */
package unnamed;

public final class RelationshipTags extends HandlerRegistry
{
    /**
     * Every constant uses the spreadsheetml main namespace. The sheet's conditionalFormatting and
     * the styles part's dxfs get separate constants because SheetPartGroup and StylesPartGroup
     * register them in different parts.
     */
    public static final XmlFullName CONDITIONAL_FORMATTING_SHEET_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "conditionalFormatting");
    public static final XmlFullName CONDITIONAL_FORMATTING_STYLES_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "dxfs");
    /**
     * printOptions, pageMargins and pageSetup are all registered by SheetPartGroup and answered
     * together by hasPageSetup.
     */
    public static final XmlFullName PRINT_OPTIONS_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "printOptions");
    public static final XmlFullName PAGE_MARGINS_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "pageMargins");
    public static final XmlFullName PAGE_SETUP_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "pageSetup");
    public static final XmlFullName TABLE_PARTS_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "tableParts");
    public static final XmlFullName TABLE_PART_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "tablePart");
    /**
     * Both pivot names are registered by WorkbookPartGroup, and hasPivotCaches counts either one.
     */
    public static final XmlFullName PIVOT_CACHE_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "pivotCache");
    public static final XmlFullName PIVOT_CACHES_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "pivotCaches");
    public static final XmlFullName LEGACY_DRAWINGS_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "legacyDrawing");
    public static final XmlFullName OLE_OBJECTS_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "oleObjects");
    /**
     * The sheet variant goes to SheetPartGroup, the workbook variant to WorkbookPartGroup.
     */
    public static final XmlFullName CUSTOM_SHEET_VIEWS_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "customSheetViews");
    public static final XmlFullName CUSTOM_WORKBOOK_VIEWS_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "customWorkbookViews");
    public static final XmlFullName TABLE_STYLES_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "tableStyles");
    public static final XmlFullName HEADER_FOOTER_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "headerFooter");
    public static final XmlFullName ROW_BREAKS_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "rowBreaks");
    public static final XmlFullName DEFINED_NAMES_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "definedNames");
    /**
     * autoFilter, sortState, tableColumns and tableStyleInfo are the four container tags
     * TablePartGroup registers for a table part.
     */
    public static final XmlFullName AUTOFILTER_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "autoFilter");
    public static final XmlFullName SORTSTATE_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sortState");
    public static final XmlFullName TABLECOLUMNS_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "tableColumns");
    public static final XmlFullName TABLESTYLEINFO_XML_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "tableStyleInfo");
    
    /**
     * Checks only the sheet-level conditionalFormatting name; the styles-level dxfs name has its
     * own check in hasDxfs.
     */
    public final boolean hasConditionalFormatting()
    {
        return handlersByName == null ? false
                : handlersByName.containsKey(CONDITIONAL_FORMATTING_SHEET_XML_FULLNAME);
    }
    
    public final boolean hasDxfs()
    {
        return handlersByName == null ? false
                : handlersByName.containsKey(CONDITIONAL_FORMATTING_STYLES_XML_FULLNAME);
    }
    
    /**
     * The three lookups short-circuit left to right, so a part with only pageMargins registered
     * yields true on the second lookup without the third being made.
     */
    public final boolean hasPageSetup()
    {
        return handlersByName == null ? false
                : handlersByName.containsKey(PRINT_OPTIONS_XML_FULLNAME)
                        || handlersByName.containsKey(PAGE_MARGINS_XML_FULLNAME)
                        || handlersByName.containsKey(PAGE_SETUP_XML_FULLNAME);
    }
    
    /**
     * True if either the single pivotCache or the pivotCaches wrapper name has a handler.
     */
    public final boolean hasPivotCaches()
    {
        return handlersByName == null ? false
                : handlersByName.containsKey(PIVOT_CACHE_XML_FULLNAME) || handlersByName
                        .containsKey(PIVOT_CACHES_XML_FULLNAME);
    }
    
    public final boolean hasCustomWorkbookViews()
    {
        return handlersByName == null ? false
                : handlersByName.containsKey(CUSTOM_WORKBOOK_VIEWS_FULLNAME);
    }
    
    /**
     * definedNames is one of the four workbook-level container tags.
     */
    public final boolean hasDefinedNames()
    {
        return handlersByName == null ? false : handlersByName.containsKey(DEFINED_NAMES_FULLNAME);
    }
    
    public final boolean hasCustomSheetViews()
    {
        return handlersByName == null ? false
                : handlersByName.containsKey(CUSTOM_SHEET_VIEWS_FULLNAME);
    }
    
    /**
     * headerFooter and rowBreaks, checked by the next method, are both sheet-level tags from
     * SheetPartGroup.
     */
    public final boolean hasHeaderFooter()
    {
        return handlersByName == null ? false
                : handlersByName.containsKey(HEADER_FOOTER_FULLNAME);
    }
    
    public final boolean hasRowBreaks()
    {
        return handlersByName == null ? false
                : handlersByName.containsKey(ROW_BREAKS_FULLNAME);
    }
    
    public final boolean hasTableStyles()
    {
        return handlersByName == null ? false : handlersByName
                .containsKey(TABLE_STYLES_FULLNAME);
    }
    
    /**
     * legacyDrawing and oleObjects, the next check, are the last two sheet-level container tags.
     */
    public final boolean hasLegacyDrawing()
    {
        return handlersByName == null ? false
                : handlersByName.containsKey(LEGACY_DRAWINGS_XML_FULLNAME);
    }
    
    public final boolean hasOleObjects()
    {
        return handlersByName == null ? false
                : handlersByName.containsKey(OLE_OBJECTS_XML_FULLNAME);
    }
    
    /**
     * This check and the three that follow cover the table-part tags. SheetPartGroup also adds an
     * AutoFilterHandler of its own, but that is separate from this name lookup.
     */
    public final boolean hasAutoFilter()
    {
        return handlersByName == null ? false : handlersByName
                .containsKey(AUTOFILTER_XML_FULLNAME);
    }
    
    public final boolean hasSortState()
    {
        return handlersByName == null ? false : handlersByName
                .containsKey(SORTSTATE_XML_FULLNAME);
    }
    
    public final boolean hasTableColumns()
    {
        return handlersByName == null ? false : handlersByName
                .containsKey(TABLECOLUMNS_XML_FULLNAME);
    }
    
    public final boolean hasTableStyleInfo()
    {
        return handlersByName == null ? false : handlersByName
                .containsKey(TABLESTYLEINFO_XML_FULLNAME);
    }
}
