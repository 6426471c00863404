/*
 * Receives numbered messages posted by the editor's tasks and reacts to them on the thread of the
 * looper this handler was created on. Each message is offered first to Quickword.handleMessage,
 * and the switch runs only when that returns false. The cases drive progress bars and dialogs,
 * zoom controls, the close and error paths, search and replace feedback, and the steps after a
 * save, where postSaveAction.colorIndex picks what follows. Codes not listed reach the empty
 * default.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.io.File;

public final class QuickwordMessageHandler extends Handler
{

    /**
     * Package-visible so FinishCallback can finish it; it is also the context for the save toast,
     * strings and dialogs below.
     */
    final OfficeActivity activity;
    private Quickword quickword;

    public QuickwordMessageHandler(Quickword app, OfficeActivity activity)
    {
        this.quickword = app;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // A true result means Quickword consumed the message, and none of the cases below run.
        if (!quickword.handleMessage(msg))
        {
            switch (msg.what)
            {
                // Case 2 only forwards progress; case 3 does the same and then enables the toolbox
                // items.
                case 2:
                {
                    quickword.handleProgressMessage(msg);
                    break;
                }

                case 3:
                {
                    quickword.handleProgressMessage(msg);
                    quickword.enableToolboxItems();
                    break;
                }

                case 4:
                {
                    if (FeatureFlags.hasHTCProgressBar && quickword.isLayoutPaused())
                    {
                        break; // shouldn't show loading progress
                    }
                    // arg1 above 100 switches to indeterminate progress; otherwise it is shown as
                    // a percentage with 100 as the top, so 150 gives the spinner and 40 gives 40.
                    if (msg.arg1 > 100)
                    {
                        quickword.setProgressBarIndeterminateVisibility(true);
                        quickword.showProgressBars();
                    }
                    else
                    {
                        quickword.setLoadingProgress(msg.arg1 < 100 ? msg.arg1 : 100);
                    }
                    break;
                }

                // With pinch zoom enabled nothing is zoomed here; in every case all progress is
                // hidden at the end.
                case 9:
                case 10:
                {
                    if (!quickword.isPinchZoomEnabled())
                    {
                        // In reflow (no page layout) the zoom controls take the message. Otherwise the active paged view handles it
                        // and its level is committed.
                        if (!quickword.getPageView().isPageLayoutActive())
                        {
                            quickword.getZoomControlHelper().handleMessage(msg);
                        }
                        else
                        {
                            ((PagedDocumentView) quickword.getPageView().getPageModel()).handleZoomMessage(msg);
                            // The controls show the index the paged view now holds and are set to
                            // hide later.
                            quickword.getZoomControlHelper().updateZoomControls(((PagedDocumentView) quickword.getPageView().getPageModel()).getZoomLevelIndex());
                            quickword.getZoomControlHelper().scheduleHide();
                            quickword.startProgress();
                        }
                    }
                    quickword.hideAllProgress();
                    break;
                }

                case 12:
                {
                    quickword.getZoomControlHelper().setVisible(false);
                    break;
                }

                case 14:
                {
                    // Resources are released and the document holder marked closed before
                    // finishing; finish is skipped when the activity is already finishing, so it
                    // is not finished twice.
                    quickword.releaseResources();
                    quickword.getDocumentHolder().closed = true;
                    if (!quickword.isFinishing())
                    {
                        quickword.finish();
                    }
                    break;
                }

                // Cases 15 and 98 run the same steps, and case 16 differs only in showing the
                // out-of-memory dialog instead of the error dialog.
                case 15:
                {
                    quickword.releaseResources();
                    quickword.getDocumentHolder().closed = true;
                    quickword.showErrorDialog();
                    break;
                }

                case 16:
                {
                    quickword.releaseResources();
                    quickword.getDocumentHolder().closed = true;
                    quickword.showOOMDialog();
                    break;
                }

                case 19:
                {
                    // Cancel is disabled before the dialog reference is cleared; with no dialog at
                    // all, the not-found notice is still shown.
                    if (Quickword.getProgressDialog(quickword) != null)
                    {
                        Quickword.getProgressDialog(quickword).disableCancel();
                        Quickword.clearProgressDialog(quickword);
                    }
                    // sent by SearchTask when the text occurs nowhere
                    Quickword.showTextNotFound(quickword);
                    break;
                }

                case 21:
                {
                    if (Quickword.getProgressDialog(quickword) != null)
                    {
                        Quickword.getProgressDialog(quickword).disableCancel();
                    }
                    break;
                }

                case 22:
                {
                    if (Quickword.getProgressDialog(quickword) != null)
                    {
                        Quickword.getProgressDialog(quickword).dismiss();
                    }
                    // sent by SearchTask when matches were found: the bar offers previous / next
                    if (quickword.getSearchDialog() != null)
                    {
                        quickword.getSearchDialog().hideButtons();
                    }
                    break;
                }

                // Save finished: msg.obj is the saved path as a String. Progress and whirligig are
                // hidden, the title updated and newDocument cleared before the follow-up runs.
                case 29:
                {
                    quickword.hideProgress();
                    quickword.updateTitle();
                    quickword.hideWhirligig();
                    ((OfficeActivity) quickword).newDocument = null;
                    // filePath keeps the external form for folder use; displayPath only loses one
                    // leading slash for the message, so /docs/a.docx is shown as docs/a.docx.
                    String filePath = FileStorageUtils.toExternalPath((String) msg.obj);
                    String displayPath = filePath;
                    if (displayPath.startsWith("/"))
                    {
                        displayPath = displayPath.substring(1);
                    }
                    final String format = activity.getString(ResourceHelper.getStringId("file_saved_to"), displayPath);
                    // The toast is built and stored on the editor every time, but only the
                    // branches that call show display it.
                    Quickword.setToastHelper(quickword, ToastHelper.showToast(activity, format, Toast.LENGTH_SHORT));
                    // colorIndex picks the follow-up: 0 shows the toast; 1 finishes with result
                    // code 2 and the message in the exitFeedback extra, without the toast; 2 adds
                    // the document info; 3 starts a new document in the saved file's folder; 4
                    // returns the holder's result; 5 finishes with the stored result; 6 shows only
                    // the circle progress; other values do nothing.
                    switch (quickword.postSaveAction.colorIndex)
                    {
                        case 0:
                        {
                            Quickword.getToastHelper(quickword).toast.show();
                            break;
                        }
                        case 1:
                        {
                            Intent data = new Intent();
                            data.putExtra("exitFeedback", format);
                            quickword.setResult(2, data);
                            quickword.finish();
                            break;
                        }
                        case 2:
                        {
                            Quickword.getToastHelper(quickword).toast.show();
                            DocumentActions.showDocumentInfo(activity);
                            break;
                        }
                        case 3:
                        {
                            Quickword.getToastHelper(quickword).toast.show();
                            // The folder is filePath up to its last separator, so /docs/a.docx
                            // gives /docs. The path must contain a separator, since lastIndexOf
                            // returns -1 otherwise and substring then throws.
                            DocumentActions.createNewDocument(((OfficeActivity) quickword).saveFolder, activity,
                                    filePath.substring(0, filePath.lastIndexOf(File.separator)));
                            break;
                        }
                        case 4:
                        {
                            Quickword.getToastHelper(quickword).toast.show();
                            quickword.getDocumentHolder().returnResult();
                            break;
                        }
                        case 5:
                        {
                            Quickword.getToastHelper(quickword).toast.show();
                            quickword.setResult(Quickword.getActivityResultCode(quickword), Quickword.getActivityResultData(quickword));
                            quickword.finish();
                            break;
                        }
                        case 6:
                        {
                            // Index 6 is set by ExitDialogClickListener; the toast is not shown in
                            // this branch.
                            quickword.showCircleProgress();
                            break;
                        }
                        default:
                        {
                            break;
                        }
                    }
                    break;
                }

                case 35:
                {
                    quickword.showErrorMessage(msg.arg1);
                    // After a save error the follow-up is reset to 0, so the next successful save
                    // only shows the toast.
                    quickword.postSaveAction.colorIndex = 0;
                    break;
                }

                case 37:
                {
                    // msg.obj is tested for WaitDialog first, then for any Dialog; any other
                    // object is ignored.
                    if (msg.obj instanceof WaitDialog)
                    {
                        WaitDialog dialog = (WaitDialog) msg.obj;
                        dialog.dismiss();
                    }
                    else if (msg.obj instanceof Dialog)
                    {
                        ((Dialog) msg.obj).dismiss();
                    }
                    break;
                }

                case 39:
                {
                    // Sent when a layout switch is done: the progress that message 42 showed ends.
                    quickword.startTextToSpeech();
                    quickword.hideProgress();
                    quickword.hideWhirligig();
                    break;
                }

                case 40:
                {
                    // In reflow the zoom controller's current index drives the controls; in page
                    // layout the paged view's index does, and hiding is scheduled.
                    if (!quickword.getPageView().isPageLayoutActive())
                    {
                        quickword.getZoomControlHelper().updateZoomControls(quickword.getZoomController().getCurrentIndex());
                    }
                    else
                    {
                        quickword.getZoomControlHelper().updateZoomControls(((PagedDocumentView) quickword.getPageView().getPageModel()).getZoomLevelIndex());
                        quickword.getZoomControlHelper().scheduleHide();
                    }
                    break;
                }

                case 41:
                {
                    // Always uses the zoom controller's index, whichever layout is active.
                    quickword.getZoomControlHelper().updateZoomControls(quickword.getZoomController().getCurrentIndex());
                    break;
                }

                case 42:
                {
                    // Progress shown here is hidden again by message 43 or by message 39.
                    quickword.showProgress();
                    break;
                }

                case 43:
                {
                    quickword.hideProgress();
                    break;
                }

                case 51:
                {
                    // arg1 carries the new page height.
                    int newPageHeight = msg.arg1;
                    quickword.setPageHeight(newPageHeight);
                    break;
                }

                case 53:
                {
                    // The dialog performs the callback to finish this handler's activity.
                    UpdateChecker.showNotSupportedDialog(activity, new FinishCallback(this));
                    break;
                }

                case 57:
                {
                    quickword.getPageView().refreshPageModel();
                    break;
                }

                case 78:
                {
                    // Unlike the other search cases there is no null check here, so a progress
                    // dialog must exist when message 78 arrives; arg1 fills the format argument of
                    // the replaced string, shown for Toast.LENGTH_LONG.
                    Quickword.getProgressDialog(quickword).disableCancel();
                    final String s = quickword.getString(ResourceHelper.getStringId("qw_toast_replaced"), msg.arg1);
                    Quickword.setToastHelper(quickword, ToastHelper.showToast(quickword, s, Toast.LENGTH_LONG));
                    Quickword.getToastHelper(quickword).toast.show();
                    Log.verbose("TESTPOINT: replace all complete");
                    break;
                }

                case 79:
                {
                    // The search or replace-all has finished its work: the wait can no longer be
                    // cancelled.
                    if (Quickword.getProgressDialog(quickword) != null)
                    {
                        Quickword.getProgressDialog(quickword).disableCancel();
                    }
                    break;
                }

                case 80:
                {
                    // Also needs a progress dialog to exist; arg1 is passed to its setTitle.
                    Quickword.getProgressDialog(quickword).setTitle(msg.arg1);
                    break;
                }

                case 81:
                {
                    // Message 81 shows the loading state and message 82 hides it.
                    quickword.getLoadingState().show();
                    break;
                }

                case 82:
                {
                    quickword.getLoadingState().hide();
                    break;
                }

                case 83:
                {
                    // Same type tests as message 37, but the dialog is shown instead of dismissed.
                    if (msg.obj instanceof WaitDialog)
                    {
                        ((WaitDialog) msg.obj).show();
                    }
                    else if (msg.obj instanceof Dialog)
                    {
                        ((Dialog) msg.obj).show();
                    }
                    break;
                }

                case 98:
                {
                    quickword.releaseResources();
                    quickword.getDocumentHolder().closed = true;
                    quickword.showErrorDialog();
                    break;
                }

                default:
                {
                    break;
                }
            }
        }
    }
}
