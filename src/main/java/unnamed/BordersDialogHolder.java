/*
 * Wraps one BordersDialog in a public final field set at construction.
 */
package unnamed;

public final class BordersDialogHolder {
    public final BordersDialog model;

    public BordersDialogHolder(final BordersDialog model) {
        super();
        this.model = model;
    }
}
