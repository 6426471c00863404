package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class SheetRefresher implements Runnable {

    private Quicksheet sheet;

    /** Shows the graphics warning of the sheet. */
    public SheetRefresher(Quicksheet quicksheet) {
        this.sheet = quicksheet;
    }

    public final void run() {
        this.sheet.showGraphicsWarning();
    }
}
