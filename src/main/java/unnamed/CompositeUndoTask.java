package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

final class CompositeUndoTask implements Runnable {
    final CompositeCommand owner;

    CompositeUndoTask(CompositeCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Children are undone in list order, the same order that execute used.
        Iterator<SheetCommand> commandIterator = ((ArrayList<SheetCommand>) this.owner.commands).iterator();
        while(commandIterator.hasNext()) {
            commandIterator.next().undo();
        }

        this.owner.sheet.getSheetGrid().runOnUi(new CompositeUndoCallback(this));
    }
}
