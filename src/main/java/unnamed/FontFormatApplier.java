package unnamed;

/**
 * Takes the font dialog's changes on OK (FontOkListener): a Map from the changed control's key
 * to its new value.
 */
public interface FontFormatApplier
{
    void applyChanges(Object changes);
}
