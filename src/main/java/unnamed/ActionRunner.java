/*
 * Each run builds a fresh SaveMenuHandler from the stored sheet and format index and shows it; the
 * two fields are set only by the constructor.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Runs the save menu handler for the sheet.
 */
public final class ActionRunner implements Runnable {

    private Quicksheet sheet;

    private int saveFormat;

    public ActionRunner(Quicksheet quicksheet, int formatIndex) {
        this.sheet = quicksheet;
        this.saveFormat = formatIndex;
    }

    public final void run() {
        new SaveMenuHandler(this.sheet, this.saveFormat).show();
    }
}
