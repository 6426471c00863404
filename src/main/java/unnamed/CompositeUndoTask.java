package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

final class CompositeUndoTask implements Runnable {
    final CompositeCommand owner;

    CompositeUndoTask(CompositeCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Children are undone in reverse list order, the opposite of the order that execute used.
        ListIterator<SheetCommand> commandIterator = ((ArrayList<SheetCommand>) this.owner.commands).listIterator(((ArrayList<SheetCommand>) this.owner.commands).size());
        while(commandIterator.hasPrevious()) {
            commandIterator.previous().undo();
        }

        this.owner.sheet.getSheetGrid().runOnUi(new CompositeUndoCallback(this));
    }
}
