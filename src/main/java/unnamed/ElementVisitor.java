package unnamed;

/**
 * Only picture elements have a visit method; no other element type does.
 */
public interface ElementVisitor {

    public abstract void visit(RunPictureElement pictureElement);
}
