package unnamed;

/**
 * A Part is a class that can create the actual object for a package part.
 * The content of the part is loaded the first time the getContent()
 * method is called.
 */

public abstract class PackagePart extends LazyContent {

    /**
     * This is a reference to the actual package part that this part will
     * obtain its content from.
     */
    public final OpcPart packagePart;

    /**
     * The OpcPart is fixed at construction; subclasses read their content from it.
     */
    public PackagePart(OpcPart pp) {
        packagePart = pp;
    }
}
