package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

public final class ContainerShapeProperties extends PptShape {
    /**
     * Wraps a container record. The second PptShape argument is always null here.
     */
    protected ContainerShapeProperties(EscherContainerRecord container)
    {
        super(container, null);
    }

}
