/*
 * Calls execute on every child in list order. It then passes CompositeExecuteCallback to runOnUi
 * so the grid follows the model's active cell.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

final class CompositeExecuteTask implements Runnable {
    final CompositeCommand owner;

    CompositeExecuteTask(CompositeCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Iterator<SheetCommand> commandIterator = ((ArrayList<SheetCommand>) this.owner.commands).iterator();
        while(commandIterator.hasNext()) {
            commandIterator.next().execute();
        }

        this.owner.sheet.getSheetGrid().runOnUi(new CompositeExecuteCallback(this));
    }
}
