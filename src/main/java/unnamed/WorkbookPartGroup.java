/*
 * Parses the workbook part. The constructor resets the static external reference index, then adds
 * sheet and workbook view handlers bound to the workbook. The pivot cache, custom workbook view
 * and defined name tags become container tags.
 */
package unnamed;

public final class WorkbookPartGroup extends ConfiguredMemoryLimitedParser
{
    public WorkbookPartGroup(XlsxWorkbook binarySheet)
    {
        super(binarySheet.getParserConfig());
        ExternalReferenceHandler.resetReferenceIndex();
        addHandler(new SheetHandler(binarySheet));
        addHandler(new WorkbookViewHandler(binarySheet));
    }
    
    @Override
    protected final void registerContainerTags(ContainerHandler handler)
    {
        addContainerTag(RelationshipTags.PIVOT_CACHES_XML_FULLNAME, handler);
        addContainerTag(RelationshipTags.PIVOT_CACHE_XML_FULLNAME, handler);
        addContainerTag(RelationshipTags.CUSTOM_WORKBOOK_VIEWS_FULLNAME, handler);
        addContainerTag(RelationshipTags.DEFINED_NAMES_FULLNAME, handler);
    }
}
