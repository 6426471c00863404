package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;

import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherRecord;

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
     * @param anchor the anchor (a ClientShapeAnchor or ChildShapeAnchor)
     * @return The equivalent Escher anchor record.
     */
    public static EscherRecord toEscherRecord(ShapeAnchor anchor) {
        // Any anchor that is not a ClientShapeAnchor is cast to ChildShapeAnchor, so any other
        // ShapeAnchor type throws ClassCastException.
        EscherRecord retVal;

        if (anchor instanceof ClientShapeAnchor) {
            final ClientShapeAnchor i_anchor = (ClientShapeAnchor) anchor;
            // Each int field below packs two 16-bit halves: a value cast to short and shifted into
            // the high half, plus a low half. For example, 3 high and 5 low gives (3 << 16) + 5 =
            // 196613. Values outside the short range wrap.
            final EscherClientAnchorRecord result = new EscherClientAnchorRecord(18);
            result.c_2 = -4080;
            ((EscherRecord) result).b = 0;

            result.a_2 = 0;
            // limit ranges to 16 bit
            result.a = (int) (((long) result.f() << 16) +
                    (short) Math.min(i_anchor.column1, i_anchor.column2));
            result.a = (int) (((long) (short) anchor.x1 << 16) + result.b_2());
            result.b = (int) (((long) result.h() << 16) +
                    (short) Math.min(i_anchor.row1, i_anchor.row2));
            result.b = (int) (((long) (short) anchor.y1 << 16) + result.d());
            result.c = (int) (((long) result.g() << 16) +
                    (short) Math.max(i_anchor.column1, i_anchor.column2));
            result.c = (int) (((long) (short) i_anchor.x2 << 16) + result.c());
            result.d = (int) (((long) result.i() << 16) +
                    (short) Math.max(i_anchor.row1, i_anchor.row2));
            result.d = (int) (((long) (short) i_anchor.y2 << 16) + result.e());

            retVal = result;
        }
        else {
            // Min and max order the corners, so an anchor with x2 < x1 or y2 < y1 still yields
            // top-left and bottom-right. Each coordinate is cast to short, so values beyond 16
            // bits wrap.
            ShapeAnchor i_anchor = (ChildShapeAnchor) anchor;

            final EscherChildAnchorRecord result = new EscherChildAnchorRecord();
            result.c_2 = -4081;
            ((EscherRecord) result).b = 0;

            result.a = (short) Math.min(i_anchor.x1, i_anchor.x2);
            result.b = (short) Math.min(i_anchor.y1, i_anchor.y2);
            result.c = (short) Math.max(i_anchor.x2, i_anchor.x1);
            result.d = (short) Math.max(i_anchor.y2, i_anchor.y1);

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
