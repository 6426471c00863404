/*
 * Parses one table part. Its only element handler is a TableElementFactory, which records the
 * table on the given Worksheet under tableId. autoFilter, sortState, tableColumns and
 * tableStyleInfo are registered as container tags.
 */
package unnamed;

public final class TablePartGroup extends ConfiguredMemoryLimitedParser
{
    /**
     * Package-visible so that TableElementFactory can return it from getFullName.
     */
    static final XmlFullName TABLE_TAG_FULLNAME = new XmlFullName("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
            "table");
    
    public TablePartGroup(XlsxWorkbook binarySheet, Worksheet worksheet, String tableId)
    {
        super(binarySheet.getParserConfig());
        addHandler(new TableElementFactory(this, worksheet, tableId));
    }
    
    @Override
    protected final void registerContainerTags(ContainerHandler handler)
    {
        addContainerTag(RelationshipTags.AUTOFILTER_XML_FULLNAME, handler);
        addContainerTag(RelationshipTags.SORTSTATE_XML_FULLNAME, handler);
        addContainerTag(RelationshipTags.TABLECOLUMNS_XML_FULLNAME, handler);
        addContainerTag(RelationshipTags.TABLESTYLEINFO_XML_FULLNAME, handler);
    }

    // Reads the table part into the root element.
    public final void process(java.io.InputStream in, XmlElement root)
    {
        parse(in, root);
    }
}
