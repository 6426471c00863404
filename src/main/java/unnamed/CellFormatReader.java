/*
 * An Action that keeps a Quicksheet reference but whose perform does nothing; the no-argument
 * constructor leaves the sheet null.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class CellFormatReader implements Action {

    private Quicksheet sheet;

    public CellFormatReader() {
    }

    public CellFormatReader(Quicksheet quicksheet) {
        this.sheet = quicksheet;
    }

    @Override
    public final void perform() {
    }
}
