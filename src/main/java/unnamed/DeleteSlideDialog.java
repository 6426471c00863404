package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;

import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.hssf.usermodel.HSSFAnchor;
import org.apache.poi.hssf.usermodel.HSSFChildAnchor;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;

/**
 * Builds a generic 'Delete Slide' Dialog.
 */
public class DeleteSlideDialog {
    /**
     * This constructor leaves dialog null; only the three-argument constructor builds it.
     */
    public DeleteSlideDialog() {}

    /**
     * Reference to the Dialog object built.
     */
    public AlertDialog dialog;

    /**
     * Builds a generic 'Delete Slide' Dialog.
     * @param host the Context the Dialog is being created in.
     * @param positiveButtonListener the listener for the positive button.
     * @param slideNumber the number to print on the Dialog.
     */
    public DeleteSlideDialog(final Context host,
            DialogInterface.OnClickListener positiveButtonListener,
            int slideNumber) {
        // One listener serves both the negative button and a cancel, so both paths call
        // onDismissed before the Dialog closes.
        final DeleteSlideDialogListener cancelListener = new DeleteSlideDialogListener(this);
        // The message is a format string, and slideNumber fills its argument as given.
        dialog = new AlertDialog.Builder(host)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage(host.getString(ResourceHelper.getStringId("Do_you_want_to_delete_slide"), slideNumber))
                        /*
                         * the cancel listener handles both the negative
                         * button and a canceled Dialog (e.g. the Back key).
                         */
                        .setPositiveButton(android.R.string.ok,
                                positiveButtonListener)
                        .setNegativeButton(android.R.string.cancel,
                                cancelListener)
                        .setOnCancelListener(cancelListener)
                        .create();
    }

    /**
     * Convert a shape anchor to the matching Escher anchor record.
     * @param anchor the anchor (a client anchor or a child anchor)
     * @return The equivalent Escher anchor record.
     */
    public static EscherRecord toEscherRecord(HSSFAnchor anchor) {
        // Any anchor that is not a client anchor is cast to a child anchor, so any other
        // anchor type throws ClassCastException.
        EscherRecord retVal;

        if (anchor instanceof HSSFClientAnchor) {
            final HSSFClientAnchor i_anchor = (HSSFClientAnchor) anchor;
            // Columns, rows and offsets are limited to 16 bits; values outside the short range
            // wrap.
            final EscherClientAnchorRecord result = new EscherClientAnchorRecord();
            result.setRecordId((short) -4080);
            result.setOptions((short) 0);

            result.setFlag((short) 0);
            // limit ranges to 16 bit
            result.setCol1((short) Math.min(i_anchor.getCol1(), i_anchor.getCol2()));
            result.setDx1((short) anchor.getDx1());
            result.setRow1((short) Math.min(i_anchor.getRow1(), i_anchor.getRow2()));
            result.setDy1((short) anchor.getDy1());
            result.setCol2((short) Math.max(i_anchor.getCol1(), i_anchor.getCol2()));
            result.setDx2((short) i_anchor.getDx2());
            result.setRow2((short) Math.max(i_anchor.getRow1(), i_anchor.getRow2()));
            result.setDy2((short) i_anchor.getDy2());

            retVal = result;
        }
        else {
            // Min and max order the corners, so an anchor with x2 < x1 or y2 < y1 still yields
            // top-left and bottom-right. Each coordinate is cast to short, so values beyond 16
            // bits wrap.
            HSSFAnchor i_anchor = (HSSFChildAnchor) anchor;

            final EscherChildAnchorRecord result = new EscherChildAnchorRecord();
            result.setRecordId((short) -4081);
            result.setOptions((short) 0);

            result.setDx1((short) Math.min(i_anchor.getDx1(), i_anchor.getDx2()));
            result.setDy1((short) Math.min(i_anchor.getDy1(), i_anchor.getDy2()));
            result.setDx2((short) Math.max(i_anchor.getDx2(), i_anchor.getDx1()));
            result.setDy2((short) Math.max(i_anchor.getDy2(), i_anchor.getDy1()));

            retVal = result;
        }

        return retVal;
    }

    /**
     * DeleteSlideDialogListener calls this before dismissing the Dialog. It does nothing here.
     */
    public void onDismissed() {
    }
}
