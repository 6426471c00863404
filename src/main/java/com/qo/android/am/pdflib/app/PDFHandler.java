/*
 * Moves renderer and loader events onto the main thread: pdfUpdate queues each event as a message
 * on the main looper, and handleMessage applies it to the shared RenderState and the RenderView.
 * Page events change the state only when their arg is rs.pageNum. When the document is ready, it
 * makes the RenderCanvas if there is none, marks the document loaded and goes to the kept page. A
 * password request opens a dialog that either loads the document again or ends the activity.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.qo.android.am.pdflib.pdf.CpdfRender;
import com.qo.android.base.ResourceHelper;

/**
 * Hears the renderer and the loading thread (pdfUpdate, from any thread) and acts on the UI
 * thread. what: 1 error (arg = string id), 2 loading started, 3 document ready, 4 password
 * needed, 5 page text ready, 6 page links ready, 7 page bitmap ready, 8 another page's bitmap
 * ready (arg = page), 18 link rects ready.
 */
public class PDFHandler extends Handler {
    private final RenderView rv;
    private final RenderState rs;
    /**
     * Once set, pdfUpdate drops new events and handleMessage ignores any that are still delivered.
     */
    private boolean closed;

    public PDFHandler(RenderView rv, RenderState rs) {
        // The main looper makes handleMessage run on the UI thread, whatever thread calls
        // pdfUpdate.
        super(Looper.getMainLooper());
        this.rv = rv;
        this.rs = rs;
    }

    public void pdfUpdate(int what, int arg) {
        if (!closed) {
            sendMessage(obtainMessage(what, arg, 0));
        }
    }

    public void close() {
        closed = true;
        // A null token clears every pending message and callback of this handler.
        removeCallbacksAndMessages(null);
    }

    public void handleMessage(Message msg) {
        if (closed) {
            return;
        }
        int arg = msg.arg1;
        switch (msg.what) {
            // arg is the alert's string id; the error flag is set before the alert shows.
            case 1:
                rs.docError = true;
                rv.updateProgress(-1);
                rv.postInvalidate();
                Utils.showAlertDlg(rv.ctx, arg, true);
                break;
            case 2:
                rv.updateProgress(0);
                break;
            case 3:
                docReady();
                break;
            case 4:
                askPassword();
                break;
            // Acts only for the current page. A pending Location is applied now that the page is
            // ready, and then updateScroll asks for the page after the visible ones.
            case CpdfRender.EVENT_PAGE_BLOCKED:
                if (arg == rs.pageNum) {
                    rs.pageBlocked = true;
                    if (rs.location.getType() != 0) {
                        rv.scrollToLocation();
                        rs.rc.updateScroll(rs.scroll);
                    }
                    rv.continueTTS();
                    rv.postInvalidate();
                }
                break;
            case CpdfRender.EVENT_PAGE_LINKIFIED:
                if (arg == rs.pageNum) {
                    rs.pageLinkified = true;
                    rv.calcLinks();
                }
                break;
            case CpdfRender.EVENT_PAGE_FINISHED:
                if (arg == rs.pageNum) {
                    rs.pageFinished = true;
                    rv.updateProgress(100);
                }
                // Repaints whichever page finished; progress reaches 100 only for the current
                // page.
                rv.postInvalidate();
                break;
            case CpdfRender.EVENT_PAGE_CACHED:
            case 18:
                rv.postInvalidate();
                break;
            default:
                break;
        }
    }

    private void docReady() {
        if (rs.pdfRender == null) {
            return;
        }
        if (rs.rc == null) {
            rs.rc = new RenderCanvas(rv, rs);
        }
        rs.docLoaded = true;
        rs.docPending = false;
        rs.docError = false;
        // The zoom starts at fit width, which is what calcDefaultZoomLevel returns.
        rs.zoomLevel = rs.rc.calcDefaultZoomLevel();
        // A kept page that is out of range falls back to page 1: page 7 of a 5-page document opens
        // at page 1.
        int page = rs.pageNum >= 1 && rs.pageNum <= rs.getNumPages() ? rs.pageNum : 1;
        // Zeroing pageNum first makes the target differ from the current page when gotoPage runs.
        rs.pageNum = 0;
        rv.gotoPage(page, null, true, false, true);
    }

    /**
     * Asks for the document's password and loads it again with it; cancel closes the screen.
     */
    private void askPassword() {
        rv.updateProgress(-1);
        // rv.ctx must be an Activity, because cancel finishes it.
        final Activity activity = (Activity) rv.ctx;
        View view = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId("cer_password"), null);
        final EditText edit = (EditText) view.findViewById(ResourceHelper.getViewId("cer_password_edit"));
        AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
        dlg.setTitle(ResourceHelper.getStringId("cer_app_name"));
        dlg.setView(view);
        // Not cancelable: the back key can't dismiss it, which leaves OK or cancel.
        dlg.setCancelable(false);
        dlg.setPositiveButton(ResourceHelper.getStringId("cer_misc_ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                rv.loadDoc(rs.pathName, edit.getText().toString());
            }
        });
        dlg.setNegativeButton(ResourceHelper.getStringId("cer_misc_cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dlg.show();
    }
}
