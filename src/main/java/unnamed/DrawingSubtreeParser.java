/*
 * Parser built on the workbook's registry that registers only an external reference handler and
 * configures nothing more.
 */
package unnamed;

public final class DrawingSubtreeParser extends ConfiguredMemoryLimitedParser {

    public DrawingSubtreeParser(XlsxWorkbook wb) {
        super(wb.getRegistry());
        addHandler(new ExternalReferenceHandler(wb));
    }

    @Override
    protected final void configure(ContainerHandler config) {
    }
}
