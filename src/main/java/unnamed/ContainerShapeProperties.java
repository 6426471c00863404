package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

public final class ContainerShapeProperties extends Shape2 {
    /**
     * Wraps a container record. The second Shape2 argument is always null here.
     */
    protected ContainerShapeProperties(EscherContainerRecord container)
    {
        super(container, null);
    }

}
