package unnamed;

/**
 * Keeps a fixed, non-reassignable reference to the borders dialog.
 */
public final class ModelHolder {
    public final BordersDialog model;

    public ModelHolder(final BordersDialog model) {
        super();
        this.model = model;
    }
}
