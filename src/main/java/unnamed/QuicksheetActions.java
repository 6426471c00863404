/*
 * Carries out spreadsheet menu actions for the host activity in context, which several methods
 * cast to OfficeActivity or Quicksheet. Edits on a selection are built as commands by
 * SheetActionFactory, pushed onto SheetUndoManager and then executed. Other methods build and show
 * the go-to, comment, number format, sheet, link and find dialogs and the search bar. Saving
 * writes the workbook to a temporary file, checks its size, renames it into place and reports the
 * outcome to the activity's handler as message 38 or 35.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.search.QSHTCSearchBar;
import com.qo.android.quicksheet.toolbox.QSGEDNumberFormatControl;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

/**
 * Quicksheet-specific implementation of {@code DocumentActions}.
 */
public final class QuicksheetActions extends DocumentActions {

    /**
     * State used to build the font format controls
     */
    public SheetContext actionBarState;
 
    /**
     * @param context The Calling Context
     */
    public QuicksheetActions(Context context) {
        super(context);
    }

    /**
     * Clears the cell cache of the grid, if there is one
     */
    public static void finishEditing(QSSheetGridControl gridControl) {
        // Nothing happens when the grid or its cell grid is missing.
        if (gridControl != null && gridControl.getCellGridControl() != null) {
            gridControl.getCellGridControl().clearCellCache();
        }
    }

    /**
     * Rebuilds the workbook caches and refreshes the grid
     */
    public static void clearSelectionAndRefresh(WorksheetController awb, QSSheetGridControl gridCntrl) {

            // Caches are cleared and the layout index is rebuilt before selection and layout are
            // reset, and the view is refreshed last, after all of that state; awb and gridCntrl
            // must be non-null.
            awb.clearCellCache();
            awb.rebuildLayoutIndex();
            gridCntrl.getCellGridControl().resetSelection();
            gridCntrl.getCellGridControl().resetLayout();
            gridCntrl.refreshView();
        }

    /**
     * Moves the focus to the cell editor and shows its cursor
     * @param grid
     */
    public static void focusCellEditor(final QSSheetGridControl grid) {
        // Focus state is refreshed before the editor asks for focus and shows its cursor.
        grid.refreshEditorFocus();
        grid.getInlineControl().editor.requestFocus();
        grid.getInlineControl().editor.setCursorVisible(true);
    }

    @Override
    public final void showInfoDialog(Activity host, String filePath) {

        NewSpreadsheetDialog dlg = new NewSpreadsheetDialog(host, this, filePath);

        // With this flag no choice is offered: the 2003 label string goes straight to
        // openDocument, which may still defer the open when undo history is unsaved.
        if (FeatureFlags.hasHTCOnly1997NewFiles) {
            dlg.openDocument(context.getString(ResourceHelper.getStringId("new_spreadsheet_2003")));
        }
        else {
            dlg.dialog.show();
        }
    }

    /**
     * Saves the spreadsheet
     * @param destinationFilePath The destination file uri
     * @param fileName The file name
     * @param model The workbook to write
     * @param saveFolder The folder to save to, or null
     */
    public final void saveSheet(Uri destinationFilePath, String fileName, WorkbookModel model,
        String saveFolder) {

        // The target is picked in order: a given saveFolder joined with fileName and passed
        // through uniqueFileName, then the app folder for content URIs, and otherwise
        // destinationFilePath itself.
        Uri saveFile = null;
        if (saveFolder != null) {
            String fullPath = saveFolder + File.separator + fileName;
            fullPath = FileStorageUtils.uniqueFileName(fullPath);
            saveFile = Uri.fromFile(new File(fullPath));
        }
        else if (FileStorageUtils.isContentUri(destinationFilePath.toString())) {
            // sheets from content uri are saved to the app folder
            saveFile = getAppFileUri(fileName);
        }
        else {
            saveFile = destinationFilePath;
        }

        // version is the temporary file; both catch blocks delete it once it has been created.
        File version = null;
        int messageId = 0;

        try {
            String filePath = new File(saveFile.getPath()).getParent();
            // write to a temporary file first and rename it afterwards
            String fName = saveFile.getLastPathSegment().replace(".xls", "~.xls");
            // replace turns Book.xls into Book~.xls and Book.xlsx into Book~.xlsx; a name without
            // .xls, such as data.csv, comes back unchanged and gets a tilde appended to give
            // data.csv~.
            if (fName.equals(saveFile.getLastPathSegment())) {
                fName = fName + "~";
            }
            version = new File(filePath, fName);

            // The stream is closed in finally so that a failed writeTo still releases the file
            // before the catch deletes it.
            OutputStream os = new FileOutputStream(version);
            try {
                model.writeTo(os);
            } finally {
                os.close();
            }

            // check that the temporary file was written
            FileInputStream fis = new FileInputStream(version);
            boolean fine;
            try {
                // The temporary file counts as written only when available reports more than 5000
                // bytes; a smaller result is treated as a failed save.
                fine = fis.available() > 5000;
            } finally {
                fis.close();
            }

            if (fine) {
                // The temporary file is renamed to the target's last path segment in the same
                // folder, and only this branch resets the undo history.
                File goodFile = new File(filePath, saveFile.getLastPathSegment());
                version.renameTo(goodFile);
                //Reset undo manager state after save as operation.
                SheetUndoManager.getInstance().reset();
                
                String filePath2 = saveFile.getPath();
                StorageFile savedFile = new StorageFile(filePath2);
                String tittle = savedFile.getPath();

                // Success is posted as message 38 carrying the saved path as obj, and nothing is
                // posted when the activity has no handler.
                Handler uiHandler = ((OfficeActivity)context).getHandler();
                if (uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 38;
                    msg.obj = tittle;
                    uiHandler.sendMessage(msg);
                }

            } else {
                // Throwing here routes a too-small file through the IOException branch below.
                throw new IOException("Temp file is empty.");
            }
        }
        catch (Exception exception) {

            Log.error(exception);
            if (version != null) {
                version.delete();
            }

            Message msg = new Message();

            msg.what = 35;

            // IO failures, whether plain or wrapped, map to save_not_enough_memory and any other
            // Exception maps to file_wasnt_saved; the string id travels in arg1 of message 35.
            if ((exception instanceof IoWrappedException) || (exception instanceof IOException)) {

                messageId = ResourceHelper.getStringId("save_not_enough_memory");
            }
            else {

                messageId = ResourceHelper.getStringId("file_wasnt_saved");
            }
            msg.arg1 = messageId;
            ((Quicksheet)context).getHandler().sendMessage(msg);
        }
        catch (Throwable t) {

            // do not keep the temporary file
            if (version != null) {
                version.delete();
            }
            // Throwables that are not Exceptions land here and always report file_wasnt_saved,
            // after checking that a handler exists.
            Message msg = new Message();

            msg.what = 35;
            msg.arg1 = ResourceHelper.getStringId("file_wasnt_saved");
            Handler uiHandler = ((OfficeActivity)context).getHandler();
            if (uiHandler != null) {
                uiHandler.sendMessage(msg);
            }

            Log.error(t);
        }
    }

    public final void runCommand(CellRange selection) {
        // The factory builds a context command for the selection, which is pushed onto the undo
        // manager before it executes, the same sequence the applyCell methods use.
        SheetCommand copy = SheetActionFactory.getInstance().createContextAction( context,
                selection);
        SheetUndoManager.getInstance().pushState(copy);
        copy.execute();
    }

    public final void openGoToDialog(QSSheetGridControl gridControl) {
        if (FeatureFlags.hasHTCGoToDialog) {
            try {
                // With the flag set, the dialog class is loaded by name and built through its
                // (Activity, NameSelectionListener) constructor, with the grid filling the
                // listener slot; any reflection failure is only logged and no dialog appears.
                Class<?> dialog = Class.forName("com.qo.android.dialogs.htc.HTCQSGoToCellDialog"); //$NON-NLS-1$
                Class<?>[] constructorParam = {Activity.class, NameSelectionListener.class};
                Object[] instanceParam = {(OfficeActivity)context, gridControl};

                Constructor<?> constructor = dialog.getConstructor(constructorParam);
                AlertDialogBuilder.createDialog(constructor, instanceParam);
            }
            catch (Exception e) {
                Log.error(e);
            }
        }
        else {
            new GotoCellDialog((OfficeActivity)context, gridControl).show();
        }
    }

    public final void showCommentDialog(QSSheetGridControl gridControl,
            CellRenderer cellRenderer, QuickSheetActionBarController actionBarController) {
        // The dialog is built over the cell from getOrCreateCell and is shown only if its
        // underlying dialog was created.
        EditLinkDialog dialog = new EditLinkDialog((OfficeActivity)context,
                gridControl, cellRenderer.getOrCreateCell());
        dialog.listener = actionBarController;
        if (dialog.dialog != null) {
            dialog.dialog.show();
        }
    }

    public final void showNumberFormatMenu(QSSheetGridControl gridControl,
            QuickSheetActionBarController actionBarController) {

        // The renderer is looked up at the current row and column on the active sheet.
        CellRenderer cellRenderer = gridControl.getSheetModel().getCellViewForKey(
                new CellCoordinate(gridControl.getSheetModel().getCurrentRow(),
                        gridControl.getSheetModel().getCurrentColumn(),
                        gridControl.getSheetModel().getActiveSheetIndex()));
        // The source of the format code depends on selection mode: 0 or 2 use the current cell's
        // style, 4 the current column's format and 3 the style of the row from createRow; any
        // other mode, a missing style or an empty cell format string leaves General.
        String cellFormatCode = "General";
        if (gridControl.getSheetModel().getSelectionMode() == 2
                || gridControl.getSheetModel().getSelectionMode() == 0) {
            if (cellRenderer.getCellStyle() != null
                    && !"".equals(cellRenderer.getCellStyle().getDataFormatString())) { //$NON-NLS-1$
                cellFormatCode = cellRenderer.getCellStyle().getDataFormatString();
            }
        }
        else if (gridControl.getSheetModel().getSelectionMode() == 4) {
            CellFormatStyle foundStyle = gridControl.getSheetModel().getSheet()
                    .getColumnFormat(gridControl.getSheetModel().getCurrentColumn());
            cellFormatCode = foundStyle != null? foundStyle.getDataFormatString() : "General";
        }
        else if (gridControl.getSheetModel().getSelectionMode() == 3) {
            Row foundRow = gridControl.getSheetModel().getSheet()
                    .createRow(gridControl.getSheetModel().getCurrentRow());
            CellFormatStyle foundStyle = foundRow != null? foundRow.getStyle() : null;
            cellFormatCode = foundStyle != null? foundStyle.getDataFormatString() : "General";
        }

        // The parsed format goes to a toolbox control anchored on the format menu item when the
        // action bar is static, and to a standalone dialog otherwise.
        CellFormat cellFormat = CellFormat.parse(cellFormatCode, context);
        if (FeatureFlags.hasStaticActionBar) {
            actionBarController.numberFormatControl = new QSGEDNumberFormatControl(
                    actionBarController.actionBar.getItemViewById(
                            ResourceHelper.getMenuItemId("menu_quicksheet_menu_format")),
                    gridControl, cellFormat);
            actionBarController.numberFormatControl.show();
        }
        else {
            new NumberFormatDialog(context, gridControl, cellFormat).show();
        }
    }

    public final void showSheetPicker(SheetRange[] sheets, int activeSheet) {
        try {
            // The localized default sheet name is fetched on the first call and cached; any
            // failure while building or showing the picker is logged.
            if (defaultSheetName == null) {
                defaultSheetName = context.getString(ResourceHelper.getStringId("Worksheet"));
            }
            new SingleChoiceDialog(sheets, activeSheet, defaultSheetName, context).dialog.show();
        }
        catch (Exception e) {
            Log.error(e);
        }
    }

    public final void showCellHyperlinkDialog(QSSheetGridControl gridControl) {
        WorksheetController awb = gridControl.getSheetModel();
        int currColumnIdx = awb.getCurrentColumn();
        int currRowIdx = awb.getCurrentRow();
        // findCellRenderer may return null. With no renderer or no cell, openLink receives a null
        // hyperlink.
        CellRenderer cellRenderer = awb.getCellViewAt(currRowIdx, currColumnIdx);
        
        // hyperlink stays null unless both a renderer and its cell exist.
        Hyperlink hyperlink = null;
        Cell cell;
        if (cellRenderer != null && (cell = cellRenderer.getCell()) != null) {
            hyperlink = cell.getHyperlink();
        }
        LinkHelper.getInstance().openLink(context, hyperlink);
    }

    /**
     * Filled by showSheetPicker on its first call and null until then.
     */
    private String defaultSheetName;

    public final void showFindDialog(QSSheetGridControl gridControl) {
        AlignDialog dlg = new AlignDialog(context, gridControl);
        // The dialog may be null, and then nothing is shown.
        if (dlg.dialog != null) {
            dlg.dialog.show();
        }
    }

    public final void showToolbar() {
        // actionBarState must be set before this call, since all four of its fields are read; the
        // static action bar path uses FontDialogUpdater and the other path uses
        // FontFormatController, each refreshed at once.
        if (FeatureFlags.hasStaticActionBar) {
            new FontDialogUpdater(this.actionBarState.context,
                this.actionBarState.workbook, this.actionBarState.gridControl,
                this.actionBarState.formatState).refreshView();
        }
        else {
            FontFormatController fontFormat = new FontFormatController(
                    this.actionBarState.context, this.actionBarState.workbook,
                    this.actionBarState.gridControl, this.actionBarState.formatState);
            fontFormat.refreshView();
        }
    }

    public final void runCellCommand(WorksheetController awb, CellRange selection) {
        try {
            // The selection on the active sheet is cut through CopyPasteManager; a
            // LocalizedException carries a string id that is shown as a long toast.
            CopyPasteManager.getInstance().cut(awb, selection, awb.getActiveSheetIndex());
        }
        catch (LocalizedException e) {
            String message = context.getString(e.messageID);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the search bar, or dismisses it if it is showing.
     * @param workbook
     * @param actionName
     * @param sheet
     * 
     * @return success
     */
    public static boolean showSearchBar(WorksheetController workbook, String actionName,
            Quicksheet sheet) {
        // An open panel is closed first and counts as handled; every path returns true.
        if (Quicksheet.dismissPanelIfShown()) {
            return true;
        }
        SearchDialog barView = sheet.getGridControl().barViewHandler;
        // Nothing changes unless isSheetChangePending is true; in that case a bar whose popup is
        // showing is dismissed and cleared, and otherwise a new bar is built and shown.
        if (sheet.isSheetChangePending()) {
            if (barView != null && (barView == null || barView.isPopupShowing())) {
                barView.dismiss();
                barView = null;
            }
            else {
                SearchDialog searchBar = null;
                // The HTC flag picks QSHTCSearchBar; otherwise a SearchReplaceBar is built, and
                // only that bar is wired to the search and replace engines below.
                if (FeatureFlags.usesHTCSearchBoxView) {
                    searchBar = new QSHTCSearchBar(sheet, actionName);
                }
                else {
                    searchBar = new SearchReplaceBar(sheet);
                }
                if (searchBar instanceof SearchReplaceBar) {
                    // replace dialog
                    QSSheetGridControl gridControl = sheet.getGridControl();
                    // Both engines report to the grid control, the replace engine batches through
                    // the toolbox controller when the action bar is static, and the bar is
                    // registered in SearchBarRegistry.
                    SearchEngine engine = new SearchEngine(workbook);
                    SearchContext searchContext = new SearchContext(gridControl.getCellGridControl());
                    ReplaceEngine findInvoker = new ReplaceEngine(workbook, searchContext);
                    if (FeatureFlags.hasStaticActionBar) {
                        findInvoker.batch = sheet.getToolboxController();
                    }
                    engine.addListener(gridControl);
                    findInvoker.addListener(gridControl);
                    ((SearchReplaceBar)searchBar).searchEngine = engine;
                    ((SearchReplaceBar)searchBar).searchController = findInvoker;
                    SearchBarRegistry.setSearchBar(searchBar);
                }
                barView = searchBar;
                barView.show();
            }
            // The grid keeps the resulting bar, or null after a dismissal, so the next call sees
            // the current state.
            sheet.getGridControl().barViewHandler = barView;
        }
        return true;
    }

    public static void applyCellProtection(WorksheetController workbook, CellRange selection) {
        int sheetIndex = workbook.getActiveSheetIndex();
        // The range on the active sheet is selected through CopyPasteManager, and unlike the
        // methods below nothing is pushed to the undo manager.
        CopyPasteManager.getInstance().select(workbook, selection, sheetIndex);
    }
    
    public static void applyCellFont(WorksheetController workbook, CellRange selection) {
        int sheetIndex = workbook.getActiveSheetIndex();
        // The command comes from createFillAction; each of these four methods calls a different
        // factory method and then pushes and executes the command in the same way.
        SheetCommand copy = SheetActionFactory.getInstance().createFillAction(selection, sheetIndex);
        SheetUndoManager.getInstance().pushState(copy);
        copy.execute();
    }
    
    public static void applyCellFill(WorksheetController workbook, CellRange selection) {
        int sheetIndex = workbook.getActiveSheetIndex();
        // The command comes from createClearAction.
        SheetCommand copy = SheetActionFactory.getInstance().createClearAction(selection, sheetIndex);
        SheetUndoManager.getInstance().pushState(copy);
        copy.execute();
    }
    
    public static void applyCellFormat(WorksheetController workbook, CellRange selection) {
        int sheetIndex = workbook.getActiveSheetIndex();
        // The command comes from createBorderAction.
        SheetCommand copy = SheetActionFactory.getInstance().createBorderAction(selection, sheetIndex);
        SheetUndoManager.getInstance().pushState(copy);
        copy.execute();
    }
    
    public static void applyCellBorder(WorksheetController workbook, CellRange selection) {
        int sheetIndex = workbook.getActiveSheetIndex();
        // The command comes from createFormatAction.
        SheetCommand copy = SheetActionFactory.getInstance().createFormatAction(selection, sheetIndex);
        SheetUndoManager.getInstance().pushState(copy);
        copy.execute();
    }
    
}
