package unnamed;

/**
 * Two commands kept in the undo history as one (SheetActionFactory.combine): the first is done
 * before the second and undone after it.
 */
public final class CombinedCommand implements SheetCommand {
    private final SheetCommand first;
    private final SheetCommand second;

    public CombinedCommand(SheetCommand first, SheetCommand second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void execute() {
        if (first != null) {
            first.execute();
        }
        if (second != null) {
            second.execute();
        }
    }

    @Override
    public final void undo() {
        if (second != null) {
            second.undo();
        }
        if (first != null) {
            first.undo();
        }
    }
}
