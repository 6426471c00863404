/*
 * Opens the word-processor activity's dialogs and screens: the search bar, the new-document flow,
 * zoom and view menus, font formatting and the result of choosing a file. Several methods cast the
 * stored context to Quickword, so instances must be created with that activity. Feature flags
 * choose between device-specific dialogs, built by class name through reflection, and plain
 * fallbacks, and reflection failures are only logged. File choices end either in the document
 * holder's onResult with a final path or in a save-as dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.toolbox.QOToolbox;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.search.QWHTCSearchBar;
import com.qo.logger.Log;

import java.io.File;
import java.util.ArrayList;

public final class QuickwordDialogs extends DocumentActions {
    public QuickwordDialogs(Context context) {
        super(context);
    }

    /**
     * Does nothing while a selection is active. Always returns true.
     */
    public static boolean openSearch(PageControl pageControl, String query, Quickword activity) {
        Quickword.getInstance();
        if (!Quickword.getInstance().getPageView().getSelectedAreaManager().isSelectionActive()) {
            pageControl.getPasteToolbar().hide();
            SearchDialog searchBar = activity.getSearchDialog();
            // Toggles the bar: a new one is built and shown when none exists or the document is
            // not loading; an existing bar found while loading is dismissed and cleared instead.
            if (searchBar == null || (searchBar != null && !activity.isLoadingState())) {
                SearchDialog searchBar2;
                // Any open toolbox is dismissed before the new bar is created and shown.
                QOToolbox qToolbox = Quickword.getInstance().getPageView().getToolbox();
                if (qToolbox != null) {
                    qToolbox.dismiss();
                }
                if (FeatureFlags.usesHTCSearchBoxView) {
                    searchBar2 = new QWHTCSearchBar(activity, pageControl, query);
                } else {
                    searchBar2 = new SearchBar(activity);
                }
                activity.setSearchDialog(searchBar2);
                searchBar2.show();
            } else {
                searchBar.dismiss();
                activity.setSearchDialog(null);
            }
        }
        return true;
    }

    /**
     * Supplies the document holder as the callback that receives chosen paths; the context must be
     * a Quickword or the cast throws ClassCastException.
     */
    protected final StringCallback getOfficeActivityHost() {
        return ((Quickword) this.context).getDocumentHolder();
    }

    public final void showInfoDialog(Activity activity, String documentPath) {
        setWindowFlags();
        // A pending new-document name set on the activity takes precedence over the path passed
        // in.
        if (((OfficeActivity) ((Quickword) this.context)).newDocument != null) {
            documentPath = ((OfficeActivity) ((Quickword) this.context)).newDocument;
        }
        NewDocumentDialog newDocDialog = new NewDocumentFactory(activity, this, documentPath);
        // With this flag the dialog is never shown; the document is opened straight away with the
        // new_document_2003 resource string.
        if (FeatureFlags.hasHTCOnly1997NewFiles) {
            newDocDialog.openDocument(this.context.getString(ResourceHelper.getStringId("new_document_2003")));
        } else {
            newDocDialog.dialog.show();
        }
    }

    /**
     * Every launched intent carries searchEnabled=true and is started for a result with request
     * code 0, so its result returns to the activity's onActivityResult.
     */
    protected final void startIntent(Intent intent) {
        intent.putExtra("searchEnabled", true);
        ((Activity) this.context).startActivityForResult(intent, 0);
    }

    public final void showZoomDialog(PageControl pc) {
        // The device dialog class is loaded by name and built through its (Context, PageControl)
        // constructor; any failure, such as a missing class, is only logged and nothing is shown.
        if (FeatureFlags.hasHTCFitToWidth) {
            try {
                AlertDialogBuilder.createInstance(Class.forName("com.qo.android.dialogs.htc.ZoomDialog").getConstructor(new Class[]{Context.class, PageControl.class}), new Object[]{this.context, pc});
            } catch (Exception e) {
                Log.error(e);
            }
        } else {
            // Without the flag, the page render state is set to half the page count by integer
            // division, e.g. 7 pages give 3.
            pc.setPageRenderState(pc.getPageCount() / 2);
        }
    }

    public final void openFile(StorageFile storageFile, Uri uri, String originalFilename, String newName) {
        setWindowFlags();
        // Checked in this order: an explicit new name is used as a folder holding the original
        // file name, e.g. "docs" and "a.doc" give docs/a.doc passed through uniqueFileName. When
        // newName is null, uri.toString() is called next, so uri must not be null on the remaining
        // branches.
        if (newName != null) {
            String path = FileStorageUtils.uniqueFileName(newName + File.separator + originalFilename);
            ((Quickword) this.context).getDocumentHolder().onResult(this.context, path);
        } else if (FileStorageUtils.isContentUri(uri.toString())) {
            String path = FileStorageUtils.uniqueFileName(getAppFileUri(originalFilename).getPath());
            ((Quickword) this.context).getDocumentHolder().onResult(this.context, path);
        } else if (isReadOnly(storageFile)) {
            showSaveAsDialog(uri, originalFilename, newName);
        } else if (((OfficeActivity) ((Quickword) this.context)).newDocument != null) {
            showSaveAsDialog(uri, originalFilename, newName);
        } else {
            ((Quickword) this.context).getDocumentHolder().onResult(this.context, uri.getPath());
        }
    }

    public final void showViewMenu(PageControl pc) {
        // Same reflective pattern as the zoom dialog; the fallback just switches the page layout
        // mode.
        if (FeatureFlags.hasHTCViewMenu) {
            try {
                AlertDialogBuilder.createInstance(Class.forName("com.qo.android.dialogs.htc.ViewDialog").getConstructor(new Class[]{Context.class, PageControl.class}), new Object[]{this.context, pc});
            } catch (Exception e) {
                Log.error(e);
            }
        } else {
            Quickword.getInstance();
            pc.toggleLayoutMode();
        }
    }

    public final void showFontFormatDialog() {
        CharacterFormatDialog fontDialog;
        Quickword quickword = (Quickword) this.context;
        ((InputMethodManager) this.context.getSystemService("input_method")).hideSoftInputFromWindow(quickword.getPageView().getWindowToken(), 0);
        ArrayList fonts = Quickword.getAvailableFonts();
        // Formats the active editor: the selection through its range format, otherwise the text at
        // the cursor through its active style.
        if (quickword.getPageView().getSelectedAreaManager().isSelectionActive()) {
            fontDialog = new CharacterFormatDialog(quickword, quickword.getPageView().getSelectedAreaManager(), quickword.getPageView().getSelectedAreaManager().getSelectionRange(), fonts);
        } else {
            fontDialog = new CharacterFormatDialog(quickword, quickword.getPageView().getUndoManager(), quickword.getPageView().getUndoManager().getActiveStyle(), fonts);
        }
        // The dialog may be null after construction, so it is shown only when it exists.
        if (fontDialog.dialog != null) {
            fontDialog.dialog.show();
        }
        Log.verbose("TESTPOINT: FontFormat dialog is shown");
    }
}
