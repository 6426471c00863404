/*
 * Runs the spreadsheet viewer and editor screen. The work is spread over controllers that
 * initFromBundle creates and wires together: the WorksheetController holds the workbook and
 * selection, QSSheetGridControl draws the grid, QSBarControl and FormulaBuilder handle formula
 * input, and zoom, the sheet tabs and the action bar sit around them. A document arrives through
 * loadStream, which hands parsing to the controller and finishes in onLoadCompleted. Adding,
 * deleting, renaming and switching sheets all rebuild the sheetItems array from the workbook so
 * the tabs stay in step, and a sheet switch is finished by a delayed handler message. Menu and
 * toolbox commands meet in handleExtendedOptionsItemSelected, and static accessors expose private
 * fields to the package's helper tasks and listeners, which share the SheetUndoManager and
 * FlagStateHolder singletons.
 */
package com.qo.android.quicksheet;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.actionbar.QOActionBarHelper;
import com.qo.android.quickcommon.actionbar.QOProgressBarHolder;
import com.qo.android.quickcommon.actionbar.QOScrollPopupActionBar;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.qo.android.quickcommon.actionbar.QOVerticalToolbox;
import com.qo.android.quickcommon.actionbar.QSScrollPopupActionBar;
import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickcommon.ui.QOCenterFilledButtonView;
import com.qo.android.quickcommon.zoom.OneFingerZoomControl;
import com.qo.android.quicksheet.dialogs.border.BorderControl;
import com.qo.android.quicksheet.sheetsbar.SheetsBarControl;
import com.qo.android.quicksheet.sheetsbar.TabsGroup;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;


import unnamed.ActionRunner;
import unnamed.XlsxWorkbook;
import unnamed.BordersDialog;
import unnamed.ButtonStateUpdater;
import unnamed.CellCoordinate;
import unnamed.CellFormatReader;
import unnamed.CellFormatWriter;
import unnamed.CellRange;
import unnamed.CellReferenceUtil;
import unnamed.ConfirmActionListener;
import unnamed.ContentStreamRegistry;
import unnamed.AlertDialogBuilder;
import unnamed.DismissDialogListener;
import unnamed.DocumentActions;
import unnamed.DocumentInfo;
import unnamed.DoneActionListener;
import unnamed.DropdownManager;
import unnamed.EulaDialog;
import unnamed.EventDispatcherHolder;
import unnamed.FeatureFlags;
import unnamed.FillCellsTask;
import unnamed.FlagStateHolder;
import unnamed.FormulaBuilder;
import unnamed.FormulaInputHandler;
import unnamed.FormulaValidator;
import unnamed.FunctionHintPopup;
import unnamed.FxOperationsBar;
import unnamed.GridState;
import unnamed.MimeTypes;
import unnamed.PanelListener;
import unnamed.XlsWorkbook;
import unnamed.ProgressCounter;
import unnamed.ReferenceTracker;
import unnamed.ModalProgressDialog;
import unnamed.QuickSheetActionBarController;
import unnamed.QuickpointToolboxPanel;
import unnamed.QuicksheetActions;
import unnamed.SaveMenuAction;
import unnamed.GridRefreshListener;
import unnamed.GridScrollListener;
import unnamed.SearchDialog;
import unnamed.SearchBarRegistry;
import unnamed.SelectionChangeListener;
import unnamed.CellFormatStyle;
import unnamed.SheetActionHandler;
import unnamed.SheetChangeTask;
import unnamed.SheetCleanupTask;
import unnamed.SheetContext;
import unnamed.SheetLoadTask;
import unnamed.SheetMessageHandler;
import unnamed.SheetRange;
import unnamed.SheetRedrawTask;
import unnamed.SheetRefreshTask;
import unnamed.SheetRefresher;
import unnamed.SheetReloadTask;
import unnamed.SoftKeyboardUtil;
import unnamed.SpreadsheetSaveTask;
import unnamed.StreamLoader;
import unnamed.StringCallback;
import unnamed.TableInfo;
import unnamed.TempStorageLoader;
import unnamed.TextInputCallback;
import unnamed.ToolbarStateListener;
import unnamed.ToolboxClickListener;
import unnamed.ToolboxPopupClickListener;
import unnamed.SheetUndoManager;
import unnamed.SheetUndoManager;
import unnamed.ViewLifecycle;
import unnamed.VisibilityListener;
import unnamed.UnboundedLayoutSizer;
import unnamed.WorkbookLoader;
import unnamed.SheetData;
import unnamed.WorkbookModel;
import unnamed.Worksheet;
import unnamed.WorksheetController;
import unnamed.ZoomControlHelper;
import unnamed.ZoomController;
import unnamed.ZoomModel;

/**
 * Activity after Quicksheet is loaded.
 */
public class Quicksheet
    extends OfficeActivity
    implements TextInputCallback, SelectionChangeListener,
        ToolbarStateListener, VisibilityListener, ViewLifecycle, QOToolboxClickListener, StringCallback,
        PanelListener
{
    /**
     * Set in onStart2 to the wall-clock time and to the heap in use (totalMemory minus freeMemory)
     * when the activity starts; both are static, so they are shared by every instance in the
     * process.
     */
    private static long startRenderTime;
    private static long startUsedMemorySize;
    /**
     * Application context stored by initFromBundle and handed out by getAppContext; it stays null
     * until the first initFromBundle call, and the send-by-email failure toast is built with it.
     */
    private static Context sAppContext = null;

    /**
     * Progress callbacks for the parser; a new counter is created for each loadStream call and
     * passed to loadWorkbook.
     */
    private ProgressCounter parserCallbacks;
    /**
     * Holds the SheetUndoManager singleton, captured in onCreate after setupActivity.
     */
    private SheetUndoManager sheetHelper;
    /**
     * Created at the end of initFromBundle and also installed as actionBarState on the
     * QuicksheetActions menu object, so both see the same grid, controller and toolbox controller.
     */
    private SheetContext menuHelper;
    private Button fxLabelButton;
    private FunctionHintPopup progressController;
    /**
     * Package-visible so package helpers can reach it; hideFormulaBarControls and
     * showFormulaBarControls dereference it directly, while deleteSheet, addSheet and switchSheet
     * check it for null first.
     */
    FxOperationsBar formulaBar;
    /**
     * Formula editor; whether its window is showing decides what the fx button, configureMenu and
     * closeEditingIfActive do. initEditController replaces it with a fresh instance.
     */
    FormulaBuilder editController;
    private SheetsBarControl sheetsBarControl;
    private OneFingerZoomControl oneFingerZoom;
    private QSBarControl barControl;
    private QSSheetGridControl gridControl;
    /**
     * Package-visible because OnZoomInClickListener and OnZoomOutClickListener read it directly to
     * send zoom messages and show the control.
     */
    ZoomControlHelper zoomControl;

    /**
     * Metadata for sheets tab
     */
    private SheetRange[] sheetItems;
    private ModalProgressDialog progressDialog;
    private Button applyButton;
    private Button discardButton;
    /**
     * Raised by markSheetChangePending and lowered at the start of switchSheetAsync; callers read
     * it through isSheetChangePending.
     */
    private boolean sheetChangePending;
    private volatile boolean busy = false;
    /**
     * Null until initFromBundle runs; getActiveSheetIndex and isMenuCanBeShown test for that so
     * they can be called early.
     */
    private WorksheetController workbookController = null;

    /**
     * ==== Action Bar ====
     */
    private QSScrollPopupActionBar popupActionBar = null;
    /**
     * Only created when a static_action_bar view exists and FeatureFlags.hasStaticActionBar is on;
     * otherwise it stays null and is passed on as null to SheetContext and the number-format and
     * comment dialogs.
     */
    private QuickSheetActionBarController toolboxController = null;
    private QOVerticalToolbox verticalToolbox = null;
    /**
     * Must exist before initEditController runs, because that method adds it to the editor's items
     * list.
     */
    private FormulaInputHandler inputHandler = null;

    /**
     * The handler is made in the constructor so it already exists when onCreate passes it to
     * setupActivity and when later code posts to it.
     */
    public Quicksheet() {
        super();
        this.handler = new SheetMessageHandler(this);
    }

    /**
     * Pushes the text of the cell editor into the text synchronizer while the inline editor is shown.
     */
    private void refreshSelectionText() {
        // Only acts while the inline cell editor is on screen: its text is copied into the bar's
        // text state so both editors agree, and then the inline state is reset.
        if (gridControl.getInlineControl().editor.isShown()) {
            gridControl.cellGridControl.barControl.textState
                .setText(gridControl.cellGridControl.barControl.inputView.getText().toString());
            gridControl.resetInlineState();
        }
    }

    /**
     * Initialize the editor used for formula input
     */
    final void initEditController() {
        // Needs fxLabelButton and inputHandler to be set already; after clearing, items holds
        // exactly the input handler, the grid is registered to be refreshed and this activity is
        // added to the editor's history list.
        this.editController = new FormulaBuilder(this, fxLabelButton);
        this.editController.items.clear();
        this.editController.items.add(this.inputHandler);
        this.editController.refreshables.add(this.gridControl);
        this.editController.history.add(this);
    }

    /**
     * Show a warning that a row or column can't be inserted or deleted
     */
    private void showCannotInsertDeleteColumn() {
        // Shared refusal message for the table checks on insert column, delete row and delete
        // column.
        int resStringId = ResourceHelper.getStringId("qs_cannot_insert_delete_column");
        Toast.makeText(getApplicationContext(), resStringId, Toast.LENGTH_LONG).show();
    }

    /**
     * These static getters let helper classes that receive the activity, such as the tasks and
     * listeners built with this, read fields that are private here.
     */
    public static WorksheetController getWorkbookController(Quicksheet quicksheet) {
        return quicksheet.workbookController;
    }

    public static QuickSheetActionBarController getToolboxController(Quicksheet quicksheet) {
        return quicksheet.toolboxController;
    }

    public static ModalProgressDialog getProgressDialog(Quicksheet quicksheet) {
        return quicksheet.progressDialog;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static Handler getSheetHandler(Quicksheet quicksheet) {
        return quicksheet.handler;
    }

    public static Button getFxLabelButton(Quicksheet quicksheet) {
        return quicksheet.fxLabelButton;
    }

    public static FunctionHintPopup getProgressController(Quicksheet quicksheet) {
        return quicksheet.progressController;
    }

    public static DocumentActions getMenuItemAction(Quicksheet quicksheet) {
        return quicksheet.menuItemAction;
    }

    /**
     * Normally returns the controller's selection as it is. When its top-left cell is laid out on
     * the active sheet and the current selection mode differs from the one passed in, the range is
     * replaced by one built from the four layout bounds at that cell, keeping the active sheet
     * index. Every caller in this class passes the controller's own current mode.
     */
    public static CellRange getSelectionForSheet(WorksheetController worksheet, int selectionMode) {
        CellRange selection = worksheet.getSelection().getRange();
        if (worksheet.isCellLaidOut(new CellCoordinate(selection.firstRow, selection.firstCol,
                worksheet.getActiveSheetIndex())) && worksheet.getSelectionMode() != selectionMode) {
            int minRow = worksheet.getLayoutIndexOffset(selection.firstRow, selection.firstCol);
            int maxRow = worksheet.getLayoutEndRow(selection.firstRow, selection.firstCol);
            int minCol = worksheet.getLayoutSpan(selection.firstRow, selection.firstCol);
            int maxCol = worksheet.getLayoutStartRow(selection.firstRow, selection.firstCol);
            selection = new CellRange(minRow, minCol, maxRow, maxCol, worksheet.getActiveSheetIndex());
        }
        return selection;
    }

    public static QSBarControl getBarControl(Quicksheet quicksheet) {
        return quicksheet.barControl;
    }

    public static QSSheetGridControl getGridControl(Quicksheet quicksheet) {
        return quicksheet.gridControl;
    }

    public static String getParentFolder(Quicksheet quicksheet) {
        return quicksheet.parentFolder;
    }

    public static void refreshSelection(Quicksheet quicksheet) {
        quicksheet.refreshSelectionText();
    }

    public static void selectSheetAt(Quicksheet quicksheet, int index) {
        quicksheet.switchSheet(index);
    }

    /**
     * The workbook title always becomes the localized tab_sheet_name string. Renaming only happens
     * for new documents whose default locale is not the Locale.ENGLISH object: if the title is T,
     * sheets are renamed T1, T2 and so on in index order. A default of en_US is a different Locale
     * from Locale.ENGLISH, so it also takes the renaming branch.
     */
    public static void localizeSheetNames(Quicksheet quicksheet, WorkbookModel workbook) {
        workbook.setTitle(quicksheet.getString(ResourceHelper.getStringId("tab_sheet_name")));
        if (quicksheet.isNewDocument() && Locale.getDefault() != Locale.ENGLISH) {
            for (int i = 0; i < workbook.getNumSheets(); i++) {
                workbook.setSheetName(i, workbook.getTitle() + (i + 1));
            }
        }
    }

    /**
     * Returns false when the selection overlaps the columns of a table on the sheet.
     */
    private static boolean canInsertRow(SheetData worksheet, CellRange selection) {
        // Used for the delete-column command. Any sheet that is not a Worksheet, or that has no
        // table ids, is always allowed; tables with no entry or no reference are skipped.
        if (worksheet instanceof Worksheet) {
            Worksheet ws = (Worksheet) worksheet;
            HashSet<String> tableIds = ws.getTableIds();
            if (tableIds != null) {
                for (String tableId : tableIds) {
                    TableInfo table = ws.getTableRef(tableId);
                    if (table != null) {
                        String ref = table.reference;
                        if (ref != null) {
                            String endRef = CellReferenceUtil.stripRangeEnd(ref);
                            String startRef = CellReferenceUtil.stripRangeStart(ref);
                            // Both ends of the table reference are turned into indices with
                            // columnLetterToIndex; the end part supplies the range's first column
                            // and the start part its last, each reduced by one.
                            int tableRow1 = CellReferenceUtil.columnLetterToIndex(endRef);
                            int tableRow0 = CellReferenceUtil.columnLetterToIndex(startRef);
                            // The tested range spans rows 0 to 65535 on this sheet, so any
                            // selection touching those columns in any row refuses the command at
                            // the first matching table.
                            CellRange dimsRange = new CellRange(0, tableRow1 - 1, 65535, tableRow0 - 1, worksheet
                                .getDocument().indexOfSheet(worksheet));
                            if (dimsRange.overlapsSafely(selection)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * The assignment's value is returned, so the result is always true.
     */
    public static boolean markSheetChangePending(Quicksheet quicksheet) {
        return quicksheet.sheetChangePending = true;
    }

    /**
     * Builds one SheetRange per sheet, labelled with the sheet name; both branches of the
     * editability check build the same label.
     */
    private SheetRange[] buildSheetItems(WorkbookModel workbook) {
        int nSheets = workbook.getNumSheets();
        SheetRange[] sheetItems = new SheetRange[nSheets];
        for (int i = 0; i < nSheets; i++) {
            if (FlagStateHolder.INSTANCE.isEditable()) {
                sheetItems[i] = new SheetRange(workbook.getSheetName(i));
            } else {
                sheetItems[i] = new SheetRange(workbook.getSheetName(i));
            }
            // Only the entry for the active sheet gets a stored position, read from that sheet's
            // active cell. For three sheets with sheet 1 active, entries 0 and 2 keep -1 in both
            // fields.
            if (i == workbookController.getActiveSheetIndex()) {
                SheetData currentSheet = workbookController.getSheet();
                short activeColumn = currentSheet.getActiveCellColumn();
                int activeRow = currentSheet.getActiveCellRow();

                sheetItems[i].row = activeColumn;
                sheetItems[i].column = activeRow;

                // Side effect: every rebuild selects the active sheet's stored active cell on the
                // controller, so add, delete and rename all move the selection there.
                workbookController.selectCell(activeRow, activeColumn);
            } else {
                // to flag accessing to non-active sheets
                sheetItems[i].row = -1;
                sheetItems[i].column = -1;
            }
        }
        return sheetItems;
    }

    public static SheetRange[] getSheetItems(Quicksheet quicksheet) {
        return quicksheet.sheetItems;
    }

    public static SheetRange[] buildSheetItems(Quicksheet quicksheet, WorkbookModel workbook) {
        return quicksheet.buildSheetItems(workbook);
    }

    /**
     * Returns the array just stored, so callers can chain the assignment.
     */
    public static SheetRange[] setSheetItems(Quicksheet quicksheet, SheetRange[] sheetItems) {
        return quicksheet.sheetItems = sheetItems;
    }

    public static Handler getMessageHandler(Quicksheet quicksheet) {
        return quicksheet.handler;
    }

    /**
     * Yes hands the position to ConfirmActionListener and no goes to DismissDialogListener;
     * nothing is removed until the confirm listener acts.
     */
    public static void showDeleteSheetConfirm(Quicksheet quicksheet, int position) {
        AlertDialogBuilder.create(quicksheet).setMessage(quicksheet.getResources().getString(ResourceHelper.getStringId(
                "delete_sheet_confirm")))
            .setPositiveButton(android.R.string.yes, new ConfirmActionListener(quicksheet, position))
            .setNegativeButton(android.R.string.no, new DismissDialogListener(quicksheet)).build().show();
    }

    /**
     * Returns whether a column may be inserted at the selection with regard to the tables on the sheet.
     */
    private static boolean canInsertColumn(SheetData worksheet, CellRange selection) {
        // Used for the insert-column command. Unlike canInsertRow, the result on overlap depends
        // on where the selection starts, and only the first overlapping table is consulted.
        if (worksheet instanceof Worksheet) {
            Worksheet ws = (Worksheet) worksheet;
            HashSet<String> tableIds = ws.getTableIds();
            if (tableIds != null) {
                for (String tableId : tableIds) {
                    TableInfo table = ws.getTableRef(tableId);
                    if (table != null) {
                        String ref = table.reference;
                        if (ref != null) {
                            String endRef = CellReferenceUtil.stripRangeEnd(ref);
                            String startRef = CellReferenceUtil.stripRangeStart(ref);
                            int tableCol1 = CellReferenceUtil.columnLetterToIndex(endRef);
                            int tableCol0 = CellReferenceUtil.columnLetterToIndex(startRef);
                            // The range's first column is the end index without the minus one, and
                            // its last column is the start index minus one, across rows 0 to
                            // 65535.
                            CellRange dimsRange = new CellRange(0, tableCol1, 65535, tableCol0 - 1, worksheet
                                .getDocument().indexOfSheet(worksheet));
                            if (dimsRange.overlapsSafely(selection)) {
                                // Allowed only when the selection starts left of the end-derived
                                // index: with tableCol1 = 3, a selection starting at column 2
                                // passes and one starting at column 3 is refused.
                                return (tableCol1 > selection.firstCol);
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * sheetItems must already be built, because updateSheetsBar walks it; after that the tab bar
     * gets its action handler and the shared undo manager.
     */
    public static void initSheetsBar(Quicksheet quicksheet) {
        quicksheet.updateSheetsBar(quicksheet.getActiveSheetIndex());
        quicksheet.sheetsBarControl.setActionHandler(new SheetActionHandler(quicksheet));
        quicksheet.sheetsBarControl.setUndoManager(SheetUndoManager.getInstance());
    }

    /**
     * Removes the sheet at the given index and shows its neighbour.
     */
    public static void deleteSheet(Quicksheet quicksheet, int index) {
        boolean okToDelete;
        // Pending formula input is checked first; invalid input shows a dialog and cancels the
        // whole delete, leaving the editor open. When no editor exists there is nothing to check.
        if (quicksheet.editController != null) {
            okToDelete = quicksheet.validateFormulaInput();
            if (okToDelete) {
                quicksheet.editController.dismiss();
                quicksheet.gridControl.setEditingMode(false);
                if (quicksheet.formulaBar != null) {
                    quicksheet.hideFormulaBarControls();
                }
            }
        } else {
            okToDelete = true;
        }
        // The last remaining sheet is never removed. Undo history is cleared before the removal,
        // and an out-of-range index does nothing beyond that clearing.
        if (okToDelete && quicksheet.workbookController.getWorkbook().getNumSheets() > 1) {
            SheetUndoManager.getInstance().clear(false);
            if (index >= 0 && index < quicksheet.workbookController.getWorkbook().getNumSheets()) {
                quicksheet.workbookController.getWorkbook().getSheetName(index);
                quicksheet.workbookController.getWorkbook().removeSheet(Integer.valueOf(index));
                quicksheet.sheetItems = quicksheet.buildSheetItems(quicksheet.workbookController.getWorkbook());
                List<CharSequence> sheetNames = new LinkedList<CharSequence>();
                for (SheetRange sheetItem : quicksheet.sheetItems) {
                    sheetNames.add(sheetItem.label);
                }
                try {
                    int activeSheet = quicksheet.workbookController.getActiveSheetIndex();
                    // Chooses the neighbour to show after removal. With four sheets, deleting
                    // index 2 leaves three, and 2 <= 3 gives sheet 1; deleting index 3 gives sheet
                    // 2; deleting index 0 stays on the controller's current active index.
                    int nextSheet = index > 0 && index <= quicksheet.workbookController.getWorkbook().getNumSheets()
                        ? index - 1 : activeSheet;
                    quicksheet.workbookController.switchSheet(nextSheet);
                    // A sheet not yet loaded is handed to showSheetDrawn, which shows progress and
                    // posts the delayed draw message.
                    if (!quicksheet.workbookController.getSheet().isLoaded()) {
                        quicksheet.showSheetDrawn(quicksheet.workbookController.getActiveSheetIndex());
                    }
                    quicksheet.workbookController.restoreSheetPosition(quicksheet.workbookController.getSheet());
                } catch (IOException e) {
                    // A failed switch is only printed; the tab bar and selection below are still
                    // updated from whatever sheet is active.
                    e.printStackTrace();
                }
                quicksheet.sheetsBarControl.onItemsChanged(sheetNames,
                    quicksheet.workbookController.getActiveSheetIndex());
                CellRange selection = quicksheet.workbookController.getSelection();
                if (selection != null) {
                    quicksheet.gridControl.selectCell(selection.firstRow, selection.firstCol);
                }
            }
        }
        // Runs whether or not a sheet was removed, so any open dropdown is closed and the grid
        // forgets it.
        if (DropdownManager.getInstance().isShowing()) {
            DropdownManager.getInstance().dismiss();
            if (quicksheet.gridControl != null) {
                quicksheet.gridControl.resetDropdown();
            }
        }
    }

    /**
     * Returns false when the selection overlaps the header row of a table on the sheet.
     */
    private static boolean canDeleteRow(SheetData worksheet, CellRange selection) {
        // Used for the delete-row command; non-Worksheet sheets and tables without a reference are
        // always allowed.
        if (worksheet instanceof Worksheet) {
            Worksheet ws = (Worksheet) worksheet;
            HashSet<String> tableIds = ws.getTableIds();
            if (tableIds != null) {
                for (String tableId : tableIds) {
                    TableInfo table = ws.getTableRef(tableId);
                    if (table != null) {
                        String ref = table.reference;
                        if (ref != null) {
                            // The header row is read from the end-stripped part of the reference
                            // and reduced by one; a one-row range covering columns 0 to 16384 at
                            // that row is tested, so a selection touching the header row in any
                            // column refuses the delete.
                            int headerRow = CellReferenceUtil.rowFromReference(CellReferenceUtil.stripRangeEnd(ref));
                            CellRange headerRange = new CellRange(headerRow - 1, 0, headerRow - 1, 16384, worksheet
                                .getDocument().indexOfSheet(worksheet));
                            if (headerRange.overlapsSafely(selection)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Called once a sheet is shown: all progress indicators are hidden and the sheet_layout view
     * gets a white background.
     */
    public static void finishSheetDisplay(Quicksheet quicksheet) {
        quicksheet.hideAllProgress();
        quicksheet.findViewById(ResourceHelper.getViewId("sheet_layout")).setBackgroundColor(Color.WHITE);
    }

    public static void refreshSheetsBar(Quicksheet quicksheet, int activeSheet) {
        quicksheet.updateSheetsBar(activeSheet);
    }

    /**
     * The hint popup is shown before validation even if the add is later cancelled by invalid
     * formula input.
     */
    public static void addSheet(Quicksheet quicksheet) {
        if (quicksheet.progressController != null) {
            quicksheet.progressController.show();
        }
        boolean okToSwitch;
        if (quicksheet.editController != null) {
            okToSwitch = quicksheet.validateFormulaInput();
            if (okToSwitch) {
                quicksheet.editController.dismiss();
                quicksheet.gridControl.finishEditing();
                if (quicksheet.formulaBar != null) {
                    quicksheet.hideFormulaBarControls();
                }
            }
        } else {
            okToSwitch = true;
        }
        if (okToSwitch) {
            // The switch target is numSheets - 1, which relies on the workbook appending the new
            // sheet at the end; sheetItems is rebuilt first so the tab labels include it.
            quicksheet.workbookController.getWorkbook().addSheet();
            quicksheet.sheetItems = quicksheet.buildSheetItems(quicksheet.workbookController.getWorkbook());
            List<CharSequence> sheetNames = new LinkedList<CharSequence>();
            for (SheetRange sheetItem : quicksheet.sheetItems) {
                sheetNames.add(sheetItem.label);
            }

            try {
                quicksheet.workbookController
                    .switchSheet(quicksheet.workbookController.getWorkbook().getNumSheets() - 1);
                quicksheet.workbookController.restoreSheetPosition(quicksheet.workbookController.getSheet());
            } catch (IOException e) {
                e.printStackTrace();
            }

            quicksheet.sheetsBarControl.onItemsChanged(sheetNames, quicksheet.workbookController.getActiveSheetIndex());
            // The new sheet is always passed to showSheetDrawn, so progress shows and the delayed
            // draw message follows.
            quicksheet.showSheetDrawn(quicksheet.workbookController.getWorkbook().getNumSheets() - 1);
        }
    }

    /**
     * Starts a sheet change on a background thread. The ready flag is lowered, the workbook's
     * style table is released, the pending flag is cleared and the renderer's caches are emptied
     * before the thread starts.
     */
    public static void switchSheetAsync(Quicksheet quicksheet, int operation) {
        Message message = new Message();
        message.what = -1;

        try {
            // Clearing the ready flag makes isMenuCanBeShown return false. It also makes
            // switchSheet ignore requests until the flag is set again.
            quicksheet.workbookController.setReady(false);

            ReferenceTracker styleTable = quicksheet.gridControl.getSheetModel().getWorkbook().getStyleTable();
            if (styleTable != null) {
                styleTable.release();
            }

            quicksheet.sheetChangePending = false;
            if (quicksheet.gridControl != null) {
                QSSheetGridView view = quicksheet.gridControl.sheetGridView;
                if (view != null) {
                    GridState renderer = view.getCellRenderer();
                    if (renderer != null) {
                        renderer.clearCaches();
                    }
                }
            }

            StringBuffer offendingText = new StringBuffer("");
            Message completedMsg = new Message();
            completedMsg.what = -1;
            // SheetChangeTask gets its own completion message; errors thrown inside the thread are
            // not caught by this try block, because start returns at once.
            SheetChangeTask q = new SheetChangeTask(quicksheet, operation, completedMsg);
            Thread sheetChangeThread = new Thread(q);
            sheetChangeThread.start();

            if (offendingText.length() > 0) {
                throw new IOException(offendingText.toString());
            }
        } catch (Throwable e) {
            // Only failures during preparation or thread start reach here: undo history is reset
            // and the handler gets what 16 for OutOfMemoryError or 15 for anything else.
            SheetUndoManager.getInstance().reset();
            Log.error("Can't change sheet: ", e);
            if (e instanceof OutOfMemoryError) {
                message.what = 16;
            } else {
                message.what = 15;
            }
        } finally {
            // On success message.what stays -1, so nothing is sent from here.
            if (quicksheet.handler != null && message.what != -1) {
                quicksheet.handler.sendMessage(message);
            }
        }

    }

    /**
     * Sends a delayed message to indicate that the sheet has been drawn.
     */
    private void showSheetDrawn(int selectSheet) {
        // Progress is shown first; the handler receives what 18 with the sheet index in arg1 after
        // 200 ms.
        showProgress();
        // Delay showing sheet till the updates from
        // changeSheet() have completed.
        Message msg = new Message();
        msg.arg1 = selectSheet;
        msg.what = 18;
        handler.sendMessageDelayed(msg, 200L);
        Log.verbose("TESTPOINT: SHEET_IS_DROWN [sheet_name:"
            + workbookController.getWorkbook().getSheetName(selectSheet)
            + "]");
    }

    /**
     * Dimensions are reset and the selection cleared before SheetReloadTask runs on the UI thread.
     */
    public static void reloadSheetState(Quicksheet quicksheet) {
        quicksheet.workbookController.resetDimensions();
        quicksheet.gridControl.clearSelection();
        quicksheet.gridControl.runOnUi(new SheetReloadTask(quicksheet));
    }

    /**
     * Labels are sent in sheet index order; sheetItems must be non-null.
     */
    private void updateSheetsBar(int activeSheet) {
        List<CharSequence> names = new LinkedList<CharSequence>();
        for (SheetRange sheetItem : sheetItems) {
            names.add(sheetItem.label);
        }
        sheetsBarControl.onItemsChanged(names, activeSheet);
    }

    /**
     * Create a toast warning that search occurrence was not found
     */
    public static void showNoOccurrenceFound(Quicksheet quicksheet) {
        Toast.makeText(quicksheet, ResourceHelper.getStringId("dlg_no_occurrence_found"), Toast.LENGTH_LONG).show();
    }

    /**
     * Low memory means heap total plus bytes reported by UnboundedLayoutSizer exceeds 70% of the
     * maximum heap. With a 64 MB maximum the limit is 44.8 MB, so 40 MB of heap plus 6 MB external
     * gives 46 MB and returns true.
     */
    public static boolean isLowMemory() {
        return ((Runtime.getRuntime().totalMemory() + UnboundedLayoutSizer.getExternalAllocatedBytes()) > (Runtime
            .getRuntime().maxMemory() * 0.7));
    }

    public static boolean hasUnsavedUndo() {
        return SheetUndoManager.getInstance().hasHistory();
    }

    /**
     * Returns true only when a registered search bar was dismissed and removed from the registry;
     * onBackPressed uses that to consume the key.
     */
    public static boolean dismissPanelIfShown() {
        boolean wasShown;
        if (SearchBarRegistry.hasSearchBar()) {
            SearchBarRegistry.getSearchBar().dismiss();
            SearchBarRegistry.setSearchBar((SearchDialog) null);
            wasShown = true;
        } else {
            wasShown = false;
        }
        return wasShown;
    }

    /**
     * Only shows the FunctionHintPopup when it exists.
     */
    public final void hideFormulaBar() {
        if (progressController != null) {
            progressController.show();
        }
    }

    /**
     * Current active sheet now (as changed by touching sheet tabs)
     */
    public final int getActiveSheetIndex() {
        // Returns -1 until initFromBundle has created the controller.
        return (workbookController == null) ? -1 : workbookController.getActiveSheetIndex();
    }

    /**
     * The ActionBar menu controller
     */
    public final QuickSheetActionBarController getToolboxController() {
        return this.toolboxController;
    }

    public final Button getFxLabel() {
        return fxLabelButton;
    }

    /**
     * Returns the FunctionHintPopup field, not the FormulaBuilder kept in editController.
     */
    public final FunctionHintPopup getEditController() {
        return this.progressController;
    }

    public final FxOperationsBar getFormulaBar() {
        return formulaBar;
    }

    public final QOScrollPopupActionBar getPopupActionBar() {
        return popupActionBar;
    }

    public final QSBarControl getBarControl() {
        return barControl;
    }

    public final QSSheetGridControl getGridControl() {
        return gridControl;
    }

    @Override
    public final File toLocalFile(final File oldFileObject) throws IOException {
        FileOutputStream fos = new FileOutputStream(oldFileObject);
        try {
            workbookController.getWorkbook().writeTo(fos);
            fos.flush();
        } finally {
            fos.close();
        }
        return oldFileObject;
    }

    @Override
    public final String getDocumentTitle() {
        // Appends the active tab's label when it is a valid index, e.g. "report.xls : Totals";
        // before sheetItems is built or while the index is -1, only the document name is returned.
        String fullTitle = documentName;

        if (sheetItems != null) {
            final int tab = getActiveSheetIndex();
            if ((tab >= 0) && (tab < sheetItems.length)) {
                String tabTitle = sheetItems[tab].label;
                fullTitle = fullTitle + " : " + tabTitle;
            }
        }

        return fullTitle;
    }

    @Override
    public final ArrayList getSaveLocations() {
        // Save targets come from the Excel extension list regardless of the open file's type.
        return MimeTypes.getExcelExtensions();
    }

    public final ZoomControlHelper getZoomControl() {
        return zoomControl;
    }

    @Override
    public final void initContent() {
        // The floating popup action bar is only used when there is no static action bar;
        // configureMenu and enableToolboxItems check it for null.
        FrameLayout container = (FrameLayout) findViewById(ResourceHelper.getViewId("qsRootFrame"));
        if (!FeatureFlags.hasStaticActionBar) {
            popupActionBar = new QSScrollPopupActionBar(container, this);
            int resColor = ResourceHelper.getColorId("QS_toolbox_background");
            popupActionBar.setBackgroundColorRes(resColor);
        }

    }

    /**
     * Nothing happens if the controller or workbook is missing. The old name is read before
     * renaming so FillCellsTask can update formulas that reference it.
     */
    public final void renameSheet(int sheetIndex, String name) {
        if (workbookController != null) {
            WorkbookModel workbook = workbookController.getWorkbook();
            if (workbook != null) {
                String oldName = workbook.getSheetName(sheetIndex);
                workbook.setSheetName(sheetIndex, name);
                sheetItems = buildSheetItems(workbookController.getWorkbook());
                List<CharSequence> names = new LinkedList<CharSequence>();
                for (SheetRange sheetItem : sheetItems) {
                    names.add(sheetItem.label);
                }
                sheetsBarControl.onItemsChanged(names, workbookController.getActiveSheetIndex());
                updateTitle();

                // formulas that refer to the old sheet name must be updated
                new FillCellsTask(this, workbook.getSheet(sheetIndex), oldName).execute(new Void[0]);
            }
        }
    }

    /**
     * the callback of file picker
     */
    @Override
    public final void onResult(final Context context, final String result) {
        // The picked path becomes the document Uri and its last segment the name; the save is then
        // run as if the save menu item had been chosen, and the title is refreshed afterwards.
        Uri newFile = Uri.fromFile(new File(result));
        this.documentUri = newFile;
        this.documentName = newFile.getLastPathSegment();
        this.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quicksheet_save"));
        updateTitle();
    }

    @Override
    public final void initFromBundle(Bundle bundle) {
        // Setup order matters below: one ZoomController is shared by the workbook controller, the
        // grid view and the zoom widget helper, and FlagStateHolder is registered on the event
        // dispatcher before the controller is built.
        sAppContext = getApplicationContext();
        StorageHelper.init(this, "qs", false);
        StorageHelper.storePid();
        ZoomController zoomController = new ZoomController(this);

        EventDispatcherHolder.INSTANCE.register(FlagStateHolder.INSTANCE);
        workbookController = new WorksheetController(zoomController);
        // The grid control needs the workbook controller, and the bar control below needs both.
        gridControl = new QSSheetGridControl(this, workbookController);

        if (FeatureFlags.hasHTCProgressBar) {
            HTChorizontalProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("progress_bar_qs"));
            HTCcircleProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("circle_progress_bar_qs"));
        }

        gridControl.sheetGridView.setZoomController(zoomController);

        // The bar control and the cell grid control are linked in both directions, and the bar
        // also listens to grid scrolling.
        barControl = new QSBarControl(this, gridControl.getCellGridControl(), workbookController);
        barControl.setUndoManager(SheetUndoManager.getInstance());
        barControl.setCellGridControl(gridControl.getCellGridControl());
        gridControl.getCellGridControl().setBarControl(barControl);
        gridControl.getCellGridControl().addScrollListener((GridScrollListener) barControl);

        // The three formula buttons start invisible or gone and unfocusable, enabled only when the
        // document is editable; onLoadCompleted applies the editable state again.
        fxLabelButton = (Button) findViewById(ResourceHelper.getViewId("sheet_fx_label"));
        fxLabelButton.setVisibility(View.INVISIBLE);
        fxLabelButton.setFocusable(false);
        fxLabelButton.setEnabled(FlagStateHolder.INSTANCE.isEditable());

        applyButton = (Button) findViewById(ResourceHelper.getViewId("sheet_fx_apply"));
        applyButton.setVisibility(View.GONE);
        applyButton.setFocusable(false);
        applyButton.setEnabled(FlagStateHolder.INSTANCE.isEditable());

        discardButton = (Button) findViewById(ResourceHelper.getViewId("sheet_fx_discard"));
        discardButton.setVisibility(View.GONE);
        discardButton.setFocusable(false);
        discardButton.setEnabled(FlagStateHolder.INSTANCE.isEditable());

        // Acts as a toggle: after dismissing any search bar and syncing inline text, a showing
        // editor is closed; otherwise the hint popup is shown and the editor reset, creating it
        // first if it does not exist.
        fxLabelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismissPanelIfShown();
                refreshSelectionText();
                if (editController != null && editController.window.isShowing()) {
                    editController.dismiss();
                } else {
                    if (progressController != null) {
                        progressController.show();
                    }
                    if (editController != null) {
                        editController.reset();
                    } else {
                        initEditController();
                        editController.reset();
                    }
                }
            }
        });

        // Invalid input leaves everything open after the dialog; valid input closes the bar, hides
        // the formula controls, dismisses the editor and returns focus to the grid.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (progressController != null) {
                    progressController.show();
                }

                boolean valid = validateFormulaInput();
                if (valid) {
                    getBarControl().close();
                    if (formulaBar != null) {
                        hideFormulaBarControls();
                    }
                    editController.dismiss();
                    getGridControl().getInlineControl().resetEditor();
                    getGridControl().requestSheetFocusFromTouch();
                }

                // Set on both paths so the inline editor next takes the cell's original text.
                getGridControl().getInlineControl().needsOriginalText = true;

            }
        });

        // closeEditing runs first, then the inline editor is reset and the bar is moved back to
        // the current selection.
        discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                closeEditing();

                getGridControl().getInlineControl().resetEditor();
                getGridControl().getCellGridControl().barControl.updatePosition(getWorkbookController(Quicksheet.this)
                    .getSelectionRow(), getWorkbookController(Quicksheet.this).getSelectionCol());

                getGridControl().getInlineControl().needsOriginalText = true;
            }
        });

        // The zoom helper posts through this activity's handler. Zoom in starts enabled below the
        // maximum zoom and zoom out above the first entry of the zoom values.
        ZoomControls zoomWidgetSheet = (ZoomControls) findViewById(ResourceHelper.getViewId("qs_zoom_controls"));
        zoomControl = new ZoomControlHelper(zoomController, this.handler, zoomWidgetSheet);
        collapseStaticActionBar();
        zoomWidgetSheet.setOnZoomInClickListener(new OnZoomInClickListener(this));
        zoomWidgetSheet.setOnZoomOutClickListener(new OnZoomOutClickListener(this));

        zoomWidgetSheet.setIsZoomInEnabled(zoomControl.zoomModel.getCurrentZoom() < zoomControl.zoomModel.getMaxZoom());
        zoomWidgetSheet.setIsZoomOutEnabled(
            zoomControl.zoomModel.getCurrentZoom() > zoomControl.zoomModel.values[0]);

        // The zoom helper also serves as the grid's pan and zoom detector.
        gridControl.panZoomDetector = zoomControl;
        // The activity receives load completion, selection changes and paint callbacks; onRelease
        // removes the paint listener again.
        workbookController.setLoadListener(this);
        workbookController.addSelectionListener(this);
        gridControl.sheetGridView.addPaintListener(this);
        gridControl.sheetGridView.setOnLongClickListener(gridControl);
        zoomController.setView(gridControl.sheetGridView);

        // The one-finger zoom view is only looked up under its feature flag and drives the grid
        // view.
        if (FeatureFlags.hasOneFingerZoom) {
            oneFingerZoom = (OneFingerZoomControl) findViewById(ResourceHelper.getViewId("onefingerzoomview"));
            oneFingerZoom.zoomable = gridControl.sheetGridView;
            oneFingerZoom.targetView = gridControl.sheetGridView;
        }

        // The tab bar is created here, but its action handler and undo manager are attached later
        // in initSheetsBar.
        sheetsBarControl = new SheetsBarControl((TabsGroup) this.findViewById(ResourceHelper.getViewId("sheets_bar")),
            this);
        formulaBar = new FxOperationsBar(this, barControl);

        // inputHandler is created before initEditController because that method adds it to the
        // editor, and the hint popup comes after.
        inputHandler = new FormulaInputHandler(this);
        initEditController();

        progressController = new FunctionHintPopup(this);

        gridControl.initInlineTextSyncher();
        gridControl.activeHandler = inputHandler;

        // Marks the content stream registry active; onDestroy clears the flag and onLoadCompleted
        // empties its streams.
        ContentStreamRegistry.INSTANCE.active = true;

        mStaticActionBar = (QOStaticActionBar) findViewById(ResourceHelper.getViewId("static_action_bar"));

        // When the static action bar view exists but the feature is off it is hidden, and
        // toolboxController stays null.
        if (mStaticActionBar != null) {
            if (FeatureFlags.hasStaticActionBar) {
                final FrameLayout container = (FrameLayout) findViewById(ResourceHelper.getViewId("qsRootFrame"));
                mStaticActionBar.setParentView(container);
                QOActionBarHelper.fillFromMenuResource(this, this.mStaticActionBar,
                                                       ResourceHelper.getLayoutId("quicksheet_static_actionbar"));

                mStaticActionBar.setQOToolboxClickListener(new ToolboxClickListener(this));
                mStaticActionBar.setQOToolboxPopupClickListener(new ToolboxPopupClickListener(this));
                mStaticActionBar.setLeftIcon(ResourceHelper.getDrawableId("ged_actionbar_products_icon"));
                mStaticActionBar.setBackgroundGradient(ResourceHelper.getDrawableId("ged_actionbar_products_background"));

                mStaticActionBar.setDropDownMenuBackground(ResourceHelper.getDrawableId("ged_actionbar_dd_quicksheet_background"));
                mStaticActionBar.setDropDownMenuBackgroundColor(ResourceHelper.getColorId("QS_static_actionbar_dd_triangle"));

                mStaticActionBar.setDropDownLayoutInfo(new QOVerticalToolbox.LayoutInfo(ResourceHelper
                    .getLayoutId("ged_actionbar_dd_layout"), ResourceHelper
                    .getLayoutId("ged_actionbar_dd_item_layout"), ResourceHelper
                    .getDrawableId("ged_actionbar_devider"), ResourceHelper
                    .getLayoutId("sm_toolbar_custom_view")));
                mStaticActionBar.setHasSeparators(false);
                this.mStaticActionBar.createGetView();

                // The controller refreshes for the current mode, receives undo changes and
                // selection changes, and is told when the inline editor's visibility changes.
                toolboxController = new QuickSheetActionBarController(this);
                toolboxController.refreshForMode();

                SheetUndoManager.getInstance().register(toolboxController);

                workbookController.addSelectionListener(toolboxController);

                mStaticActionBar.setOnDoneListener(new DoneActionListener(this));
                mStaticActionBar.subscribeOnTextViewSelection(gridControl.getInlineControl().editor);
                mStaticActionBar.subscribeOnTextViewSelection(barControl.textView);

                gridControl.getInlineControl().editorVisibilityListener = toolboxController;
            } else {
                mStaticActionBar.setVisibility(View.GONE);
            }
        }

        // Registered after all controllers exist; onDestroy unregisters it from the process-wide
        // dispatcher.
        EventDispatcherHolder.INSTANCE.register(this);
        // toolboxController may be null here when the static action bar is not in use.
        menuHelper = new SheetContext(this, gridControl, workbookController, toolboxController);
        ((QuicksheetActions) menuItemAction).actionBarState = menuHelper;

    }

    @Override
    public final void onPanelOpened(final ReplacePanel panel) {
        // Opening the replace panel removes the top padding that onPanelClosed may have added to
        // the grid layout.
        View slowpokeLayout = findViewById(ResourceHelper.getViewId("sheetGridLayout"));
        slowpokeLayout.setPadding(0, 0, 0, 0);
    }

    @Override
    public final void loadFile(File file) throws IOException {
        // The stream is handed to loadStream and not closed in this method.
        FileInputStream fis = new FileInputStream(file);
        loadStream(fis);
    }

    @Override
    public final void loadStream(InputStream stream) throws IOException {

        // POI 3.10 reads its function metadata from its own jar when the parser first needs it.

        parserCallbacks = new ProgressCounter(this);
        // The loader is chosen by the intent's MIME type: "application/vnd.ms-excel" selects
        // WorkbookLoader and any other type TempStorageLoader; a null type throws
        // NullPointerException.
        StreamLoader loader = getIntent().getType().equals("application/vnd.ms-excel")
            ? new WorkbookLoader() : new TempStorageLoader();
        // documentUri must be set; its path also decides the new-document flag passed in.
        workbookController.loadWorkbook(stream, parserCallbacks, loader, documentUri.getPath(), isNewDocument());
        workbookController.updateDimensions();
        gridControl.clearSelection();
        // The selection is cleared before SheetLoadTask is posted to the UI thread.
        gridControl.runOnUi(new SheetLoadTask(this));
    }

    @Override
    public final void openDocumentPath(final String type) {
        try {
            // A null type throws inside the try, is logged, and leaves documentName as it was.
            if (type.equals("application/vnd.ms-excel")) {
                documentName = getString(ResourceHelper.getStringId("defaultXlsName"));
            } else {
                documentName = getString(ResourceHelper.getStringId("defaultXlsxName"));
            }
        } catch (Exception ex) {
            Log.error(ex);
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        // The superclass handles every message first; what 38 additionally clears undo history
        // with true.
        boolean handled = super.handleMessage(message);
        if (message.what == 38) {
            SheetUndoManager.getInstance().clear(true);
        }

        return handled;
    }

    /**
     * calculate grid screen position for active document
     */
    public final int getGridScreenY() {
        // Returns the y coordinate of the grid view's top-left corner on screen.
        int[] arrayOfInt = new int[2];
        gridControl.sheetGridView.getLocationOnScreen(arrayOfInt);
        return arrayOfInt[1];
    }

    public final Button getApplyButton() {
        return applyButton;
    }

    @Override
    public final void onStart2() {
        startRenderTime = System.currentTimeMillis();
        startUsedMemorySize = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        Log.verbose("TESTPOINT: QS_STARTED");
    }

    public final void inflateMenu(Menu menu) {
        getMenuInflater().inflate(ResourceHelper.getLayoutId("quicksheet_menu"), menu);
    }

    @Override
    public final void onPanelClosed(final ReplacePanel panel) {
        // getLocationOnScreen gives each view's top-left corner, so the test compares the panel's
        // top with the grid layout's top.
        int arrayOfInt[] = new int[2];
        panel.getContent().getLocationOnScreen(arrayOfInt);
        int panelTop = arrayOfInt[1];

        View slowpokeLayout = findViewById(ResourceHelper.getViewId("sheetGridLayout"));
        if (slowpokeLayout != null) {
            slowpokeLayout.getLocationOnScreen(arrayOfInt);
            int slowpokeBottom = arrayOfInt[1];
            // When the panel sits at or below that top, the grid layout gets top padding equal to
            // the panel's height; onPanelOpened removes it.
            if (panelTop >= slowpokeBottom) {
                slowpokeLayout.setPadding(0, panel.getContent().getHeight(), 0, 0);
            }
        }
    }

    /**
     * The tab title travels in the message bundle under "selected"; the handler gets what 73 after
     * 400 ms.
     */
    public final void sendSavedMessage(String savedTabTitle) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("selected", savedTabTitle);
        message.setData(bundle);
        message.what = 73;
        handler.sendMessageDelayed(message, 400L);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // Only hiding is handled; becoming visible does not show the controls again.
        if (!visible) {
            hideFormulaBarControls();
        }
    }

    @Override
    public final void prepareSave() {
    }

    public final Button getDiscardButton() {
        return discardButton;
    }

    @Override
    public final void onEnd() {
        // Sends what 36 immediately; the -1 assignment is overwritten.
        Message message = new Message();
        message.what = -1;
        message.what = 36;
        handler.sendMessage(message);
    }

    /**
     * Only used with the popup action bar. It syncs inline text, lets the superclass prepare the
     * menu (passing whether the menu is blocked), removes items by mode, then rebuilds the popup
     * bar from the menu and shows it.
     */
    public final void configureMenu(Menu menu) {
        if (!FeatureFlags.hasStaticActionBar && popupActionBar != null) {
            if ((gridControl != null) && (gridControl.getCellGridControl().barControl.textState.text != null)) {
                refreshSelectionText();
            }
            setMenuToRefresh(menu);
            handleOnPrepareOptionsMenu(menu, !isMenuCanBeShown(), zoomControl);
            // Read-only mode removes formatting, undo, redo and row or column items.
            if (!FlagStateHolder.INSTANCE.isEditable()) { // read only mode
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_number_format"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_font_format"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_undo"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_redo"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_row_col"));
            }
            if (!FlagStateHolder.INSTANCE.isEditable() || FeatureFlags.hideKeyboardMenu) {
                // read only mode or hideKeyboardMenu feature flag is true
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_keyboard"));
            }
            // With one-finger zoom the select item toggles its title between selecting cells and
            // cancelling the selection; without it the item is removed.
            if (FeatureFlags.hasOneFingerZoom) {
                MenuItem item = menu.findItem(ResourceHelper.getMenuItemId("menu_quicksheet_celect_cell"));
                if (!workbookController.hasSelectionMode()) {
                    item.setTitle(this.getString(ResourceHelper.getStringId("menu_dlg_select_cells")));
                    item.setIcon(ResourceHelper.getDrawableId("reflow_view"));
                } else {
                    item.setTitle(this.getString(ResourceHelper.getStringId("menu_dlg_cancel_selection")));
                    item.setIcon(ResourceHelper.getDrawableId("reflow_view"));
                }
            } else {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_celect_cell"));
            }
            // Wide layouts drop number format, find and font format from this menu.
            if (isWideLayout()) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_number_format"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_find"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quicksheet_font_format"));
            }
            if ((gridControl.barViewHandler != null) && gridControl.barViewHandler.isPopupShowing()) {
                gridControl.barViewHandler.dismiss();
            }
            // Opening the menu ends any formula editing in progress.
            if (editController.window.isShowing()) {
                closeEditing();
            }
            popupActionBar.resetContent();
            popupActionBar.parseFromMenu(menu);
            // Selection mode 3 blocks changing the column count and mode 4 blocks changing the row
            // count.
            if (popupActionBar instanceof QSScrollPopupActionBar) {
                popupActionBar.setCanChangeColumnQuantity(workbookController.getSelectionMode() != 3);
                popupActionBar.setCanChangeRowQuantity(workbookController.getSelectionMode() != 4);
            }
            enableToolboxItems();
            popupActionBar.show();
        }
    }

    @Override
    public final void onCreate2() {
        // Redraw work is posted to the handler, so it runs after the current callback returns.
        handler.post(new SheetRedrawTask(this));
    }

    @Override
    public final boolean isNewDocument() {
        // A document counts as new when its path contains the prototypes directory; documentUri
        // must not be null.
        return (documentUri.getPath().indexOf(StorageHelper.getPrototypesDir()) != -1);
    }

    @Override
    protected void createMenuItemAction() {
        this.menuItemAction = new QuicksheetActions(this);
    }

    @Override
    public final void onResume2() {
        handler.post(new SheetReloadTask(this));
    }

    /**
     * Ignored when the index is already active, or while the controller is not ready, which
     * switchSheetAsync clears during a change. Invalid formula input cancels the switch and leaves
     * the editor open. The switch itself happens through the delayed message that showSheetDrawn
     * sends.
     */
    public final void switchSheet(int operation) {
        if (getActiveSheetIndex() != operation && workbookController.isReady()) {
            boolean okToSwitch = true;
            // The hint popup is shown before validation, even if invalid input then cancels the
            // switch.
            if (progressController != null) {
                progressController.show();
            }
            if (editController != null) {
                okToSwitch = validateFormulaInput();
                if (okToSwitch) {
                    // Unlike addSheet, editing is finished before the editor is dismissed.
                    gridControl.finishEditing();
                    editController.dismiss();
                    if (formulaBar != null) {
                        hideFormulaBarControls();
                    }
                }
            }
            if (okToSwitch) {
                showSheetDrawn(operation);
            }
        }
    }

    @Override
    public final void onLoadCompleted() {
        // The menu and toolbox are refreshed first, then bar editing follows the editable flag.
        refreshMenu();
        enableToolboxItems();

        if (FlagStateHolder.INSTANCE.isEditable()) {
            barControl.enableEditing();
        } else {
            barControl.disableEditing();
        }

        // The popup action bar only starts receiving selection changes once a document has loaded.
        if (!FeatureFlags.hasStaticActionBar) {
            workbookController.addSelectionListener(popupActionBar);
        }

        // New documents get a refreshed bar, inline editor padding equal to the header width and
        // height, and focus refreshed; an existing document that was in editing mode has its
        // editing closed.
        if (isNewDocument()
            && gridControl != null
            && gridControl.cellGridControl != null
            && gridControl.cellGridControl.barControl != null) {

            gridControl.cellGridControl.barControl.refresh();
            gridControl.getInlineControl().setLayoutPadding(gridControl.rowHeader.getHeaderWidth(), gridControl.columnHeader
                .getHeaderHeight());
            gridControl.refreshEditorFocusAll();
        } else if (gridControl.editingMode) {
            closeEditing();
        }

        fxLabelButton.setEnabled(FlagStateHolder.INSTANCE.isEditable());
        applyButton.setEnabled(FlagStateHolder.INSTANCE.isEditable());
        discardButton.setEnabled(FlagStateHolder.INSTANCE.isEditable());

        // Progress is hidden and the registry's streams are cleared once loading is complete.
        hideAllProgress();
        ContentStreamRegistry.INSTANCE.registry.streams.clear();
        Log.verbose("TESTPOINT: STATE_LOAD_COMPLETED ["
            + workbookController.getWorkbook().getSheetName(workbookController.getWorkbook().getCurrentSheetIndex())
            + "] {" + workbookController.getWorkbook().getCurrentSheet().getLastRowIndex() + ":"
            + workbookController.getWorkbook().getCurrentSheet().getLastColumnIndex() + "}");
    }

    public final void scheduleSheetAction(int response) {
        // The action code is run by ActionRunner on the UI thread through the grid control; finish
        // uses codes 0 and 3.
        gridControl.runOnUi(new ActionRunner(this, response));
    }

    /**
     * Every item is disabled while the controller is not ready. Undo and redo follow canUndo and
     * canRedo, but stay disabled while a save is running. Read-only mode leaves them as
     * enableItems(true) set them.
     */
    protected void enableToolboxItems() {
        // No popup bar means nothing to update, which is the case when the static action bar is in
        // use.
        if (popupActionBar != null) {
            if (!isMenuCanBeShown()) {
                popupActionBar.enableItems(false);
            } else {
                popupActionBar.enableItems(true);
                if (FlagStateHolder.INSTANCE.isEditable()) {
                    if (SheetUndoManager.getInstance().isSaving()) {
                        popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_undo"), false);
                    } else {
                        popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_undo"),
                                                  SheetUndoManager.getInstance().canUndo());
                    }

                    if (SheetUndoManager.getInstance().isSaving()) {
                        popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_redo"), false);
                    } else {
                        popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_redo"),
                                                  SheetUndoManager.getInstance().canRedo());
                    }
                }

                SoftKeyboardUtil.getInstance();
                // a hardware keyboard is available, so the soft keyboard item is not needed
                if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
                    popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_keyboard"), false);
                }
            }
        }
    }

    @Override
    public final void onDestroy2() {
        handler.post(new SheetCleanupTask(this));
    }

    @Override
    public void finish() {
        // An editable document with undo history does not finish here; it schedules action 3 when
        // activityResultCode is 1 and action 0 otherwise. Only the other case cleans up storage
        // and finishes.
        if (FlagStateHolder.INSTANCE.isEditable() && SheetUndoManager.getInstance().hasHistory()) {
            // editable document with changes
            if (this.activityResultCode == 1) {
                scheduleSheetAction(3);
            } else {
                scheduleSheetAction(0);
            }
        } else {
            StorageHelper.cleanup();
            super.finish();
        }
    }

    @Override
    public final void resetState() {
        // Drops the pending new-document reference and resets the undo manager.
        newDocument = null;
        SheetUndoManager.getInstance().reset();
    }

    public final boolean validateFormulaInput() {
        // The bar text is validated against the workbook and the result's wrapAround field is the
        // answer. On failure a dialog is shown and the cursor is placed one before the end, e.g.
        // at 6 for the 7-character text "=SUM(A1".
        final boolean valid = FormulaValidator.validate(this.barControl.getEditText().getText().toString(),
            this.barControl.sheetGrid.getSheetControl().getSheetModel().getWorkbook()).wrapAround;
        if (!valid) {
            FormulaValidator.showInvalidNameDialog(this);
            this.barControl.setCursorPosition(this.barControl.getCursorText().length() - 1);
        }
        return valid;
    }

    /**
     * XlsWorkbook maps to ".xls" and XlsxWorkbook to ".xlsx". Any other workbook type throws.
     */
    @Override
    protected String getDocumentExtension() {
        // Any workbook that is neither XlsWorkbook nor XlsxWorkbook throws, with the intent's data
        // Uri in the message.
        WorkbookModel workbook = gridControl.getSheetModel().getWorkbook();
        if (workbook instanceof XlsWorkbook) {
            return ".xls";
        } else if (workbook instanceof XlsxWorkbook) {
            return ".xlsx";
        } else {
            throw new RuntimeException("Unexpected type (mime-type: " + getIntent().getData() + ")");
        }
    }

    public QOProgressBarHolder getProgressBarHolder() {
        // Returns the static action bar, which is null when that view is missing; showProgress and
        // hideProgress use it on wide layouts.
        return mStaticActionBar;
    }

    @Override
    public void handleExtendedOptionsItemSelected(int itemId) {
        if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_save")) {
            if (FeatureFlags.hasMXFilePicker) {
                saveMX(false);
            } else {
                if (FlagStateHolder.INSTANCE.isEditable()) {

                    if (isNewDocument()) {
                        handleExtendedOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quicksheet_save_as"));
                    } else {
                        if (documentUri.toString().startsWith("content://")
                            && !SheetUndoManager.getInstance().hasHistory()) {
                            this.menuItemAction.loadDocument(documentUri, documentName, handler);
                        } else {
                            SpreadsheetSaveTask q = new SpreadsheetSaveTask(this);
                            Thread saveThread = new Thread(q);
                            progressDialog = new ModalProgressDialog(this, getString(ResourceHelper.getStringId("saving")),
                                                                 saveThread, true, false);
                            progressDialog.disableCancel();
                            progressDialog.setTitle(this.getString(ResourceHelper
                                .getStringId("progress_dlg_save_file_title")));
                            progressDialog.show();
                        }
                    }
                } else {
                    this.menuItemAction.loadDocument(documentUri, documentName, handler);
                }
            }
        }
        // Save-as is a separate if, so the save item also falls through the else-if chain below
        // without matching.
        if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_save_as")) {
            if (FeatureFlags.hasMXFilePicker) {
                saveMX(true);
            } else {
                ((QuicksheetActions) menuItemAction).showSaveAsDialog(documentUri, documentName, parentFolder);
            }
        }
        if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_font_format")) {
            ((QuicksheetActions) menuItemAction).showToolbar();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_number_format")) {
            ((QuicksheetActions) menuItemAction).showNumberFormatMenu(gridControl, toolboxController);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_choose_sheet")) {
            ((QuicksheetActions) menuItemAction).showSheetPicker(sheetItems, getActiveSheetIndex());
            Log.verbose("TESTPOINT: CHOOSE_SHEET_DLG [number_of_sheets:"
                + workbookController.getWorkbook().getNumSheets() + "]");
        } else if (itemId == ResourceHelper.getMenuItemId("menu_properties")) {
            // Size comes from the document file when there is one, otherwise from the saved stream
            // size; XLSX workbooks pass their file package to the summary helper.
            long documentSize;
            if (documentFileObject != null) {
                documentSize = documentFileObject.getTotalSize();
            } else {
                documentSize = savedStreamSize;
            }
            WorkbookModel workbook = workbookController.getWorkbook();
            final DocumentInfo summaryDialogHelper = QuickpointToolboxPanel.createSummaryHelper(
                workbook instanceof XlsxWorkbook ? ((XlsxWorkbook) workbook).getFilePackage() : workbook);
            this.menuItemAction.showFileProperties(documentFileObject, summaryDialogHelper, documentSize, documentName);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_find")) {
            QuicksheetActions.showSearchBar(workbookController, getDocumentTitle(), this);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_picker")) {
            DocumentActions.showDocumentInfo(this);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_go_to_cell")) {
            ((QuicksheetActions) menuItemAction).openGoToDialog(gridControl);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_celect_cell")) {
            // Toggles between selection mode 2 and 0; leaving it reselects the current cell so a
            // single cell is highlighted.
            if (!workbookController.hasSelectionMode()) {
                workbookController.setSelectionMode(2);
            } else {
                workbookController.setSelectionMode(0);
                workbookController.selectCell(workbookController.getSelectionRow(), workbookController
                    .getSelectionCol());
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_keyboard")) {
            // The soft keyboard is toggled for the inline editor after editing is finished and the
            // editor focused, and input is restarted on it.
            gridControl.scrollToPreviousCell();
            if (gridControl != null) {
                gridControl.resetDropdown();
            }
            QuicksheetActions.finishEditing(gridControl);
            QuicksheetActions.focusCellEditor(gridControl);

            SoftKeyboardUtil.getInstance();
            View textView = gridControl.getInlineControl().editor;
            InputMethodManager manager = SoftKeyboardUtil.getInputMethodManager(textView.getContext());
            manager.toggleSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            manager.restartInput(textView);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_cut")) {
            // Cut, copy and paste each act on the controller's current selection through
            // QuicksheetActions.
            new QuicksheetActions(this).runCellCommand(workbookController, workbookController.getSelection());
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_copy")) {
            new QuicksheetActions(this);
            QuicksheetActions.applyCellProtection(workbookController, workbookController.getSelection());
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_paste")) {
            new QuicksheetActions(this).runCommand(workbookController.getSelection());
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_undo")) {
            SheetUndoManager.getInstance().undo();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_redo")) {
            SheetUndoManager.getInstance().redo();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_alignment")) {
            ((QuicksheetActions) menuItemAction).showFindDialog(gridControl);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_insert_row")) {
            // Insert row runs on the adjusted selection with no table check, unlike the three
            // commands below.
            QuicksheetActions.applyCellBorder(workbookController, getSelectionForSheet(workbookController,
                                                                                       workbookController
                                                                                           .getSelectionMode()));
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_insert_column")) {
            if (workbookController != null && workbookController.getWorkbook() != null
                && workbookController.getWorkbook().getCurrentSheet() != null) {
                SheetData worksheet = workbookController.getWorkbook().getCurrentSheet();
                CellRange selection
                    = getSelectionForSheet(workbookController, workbookController.getSelectionMode());
                // Insert column is guarded by canInsertColumn, delete row by canDeleteRow and
                // delete column by canInsertRow; a refusal shows the same toast.
                if (canInsertColumn(worksheet, selection)) {
                    QuicksheetActions.applyCellFont(workbookController, selection);
                } else {
                    showCannotInsertDeleteColumn();
                }
            }

        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_delete_row")) {
            if (workbookController != null && workbookController.getWorkbook() != null
                && workbookController.getWorkbook().getCurrentSheet() != null) {
                if (canDeleteRow(workbookController.getWorkbook().getCurrentSheet(),
                                 getSelectionForSheet(workbookController, workbookController.getSelectionMode()))) {
                    QuicksheetActions.applyCellFormat(workbookController, getSelectionForSheet(workbookController,
                                                                                               workbookController
                                                                                                   .getSelectionMode()));
                } else {
                    showCannotInsertDeleteColumn();
                }
            }

        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_delete_column")) {
            if (workbookController != null && workbookController.getWorkbook() != null
                && workbookController.getWorkbook().getCurrentSheet() != null) {
                SheetData worksheet = workbookController.getWorkbook().getCurrentSheet();
                CellRange selection
                    = getSelectionForSheet(workbookController, workbookController.getSelectionMode());
                if (canInsertRow(worksheet, selection)) {
                    QuicksheetActions.applyCellFill(workbookController, selection);
                } else {
                    showCannotInsertDeleteColumn();
                }
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_borders")
            || itemId == ResourceHelper.getMenuItemId("menu_quicksheet_border_format")) {
            // With the static action bar, a new vertical toolbox anchored to the format item is
            // built on every request and registered for layout changes; otherwise a BordersDialog
            // is shown.
            if (FeatureFlags.hasStaticActionBar) {
                // borders popup anchored to the format item of the static action bar
                View toolbarButton = this.mStaticActionBar
                    .getItemViewById(ResourceHelper.getMenuItemId("menu_quicksheet_menu_format"));
                if (toolbarButton != null) {
                    this.verticalToolbox = new QOVerticalToolbox(toolbarButton, null);
                    this.mStaticActionBar.addLayoutChangeListener(this.verticalToolbox);

                    this.verticalToolbox
                        .setScrollViewBackground(ResourceHelper
                            .getDrawableId("ged_actionbar_dd_quicksheet_background"));
                    this.verticalToolbox
                        .setBackgroundColorRes(ResourceHelper.getColorId("QS_static_actionbar_dd_triangle"));

                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    BorderControl popup = (BorderControl) inflater
                        .inflate(ResourceHelper.getLayoutId("qs_borders_popup"), null);
                    // The popup needs the grid and controller before its colour swatch can be
                    // filled from the current selection.
                    popup.gridControl = gridControl;
                    popup.borderSelector.resetBorders();
                    popup.workbookController = workbookController;
                    if (popup.workbookController != null) {
                        CellRange range = popup.workbookController.getSelection();
                        if (range != null) {
                            final QOCenterFilledButtonView colorView = (QOCenterFilledButtonView) popup
                                .findViewById(ResourceHelper.getViewId("border_color_view"));
                            if (colorView != null) {
                                int color = popup.colorFor(range);
                                if (color == 0) {
                                    color = 0xff000000; // auto -> black
                                }
                                colorView.fillColor = color;
                            }
                        }
                    }
                    this.verticalToolbox.addCustomView(popup);
                    this.verticalToolbox.show();
                }
            } else {
                new BordersDialog(this, gridControl, workbookController).show();
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_send_by_email")) {
            // Unsaved changes route through SaveMenuAction first; otherwise the document Uri is
            // sent with ACTION_SEND using the intent's MIME type, and a missing mail app shows a
            // toast.
            if (SheetUndoManager.getInstance().hasHistory()) {
                new SaveMenuAction(this).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                String documentMimeType = getIntent().getType();
                intent.putExtra(Intent.EXTRA_STREAM, this.documentUri);
                intent.setType(documentMimeType);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(sAppContext, ResourceHelper.getStringId("mail_account_is_not_configured"),
                                   Toast.LENGTH_LONG).show();
                }
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_add_link")) {
            ((QuicksheetActions) menuItemAction).showCommentDialog(gridControl,
                                                                   workbookController.getCellViewForKey(workbookController
                                                                       .getCurrentPosition()),
                                                                   toolboxController);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_edit_link")) {
            ((QuicksheetActions) menuItemAction).showCommentDialog(gridControl,
                                                                   workbookController.getCellViewForKey(workbookController
                                                                       .getCurrentPosition()),
                                                                   toolboxController);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_follow_link")) {
            // The selected value is read before the hyperlink dialog opens; the result is not
            // kept.
            QuicksheetActions actions = (QuicksheetActions) menuItemAction;
            workbookController.getSelectedCellValue();
            actions.showCellHyperlinkDialog(gridControl);
        }
    }

    @Override
    public final void showProgress() {
        // tablet ui specific
        if (this.isWideLayout()) {
            getProgressBarHolder().setProgressBarIndeterminate(true);
            getProgressBarHolder().setProgressBarVisibility(true);
        } else {
            super.showProgress();
        }
    }

    @Override
    protected boolean isMenuCanBeShown() {
        // The menu is blocked while the controller is missing or not ready, which includes the
        // time after switchSheetAsync lowers the flag.
        return (workbookController != null) && workbookController.isReady();
    }

    @Override
    protected boolean isTabletUIDisabled() {
        return FeatureFlags.hasQSTabletUI == false;
    }

    @Override
    public final void hideProgress() {
        // tablet ui specific
        if (this.isWideLayout()) {
            getProgressBarHolder().setProgressBarIndeterminate(false);
            getProgressBarHolder().setProgressBarVisibility(false);
        } else {
            super.hideProgress();
        }
    }

    @Override
    public final void showCircleProgress() {
    }

    public final boolean isSheetChangePending() {
        return sheetChangePending;
    }

    /**
     * Resets the dropdown, ends editing, focuses the inline editor and opens the soft keyboard on
     * it.
     */
    public final void sendSaveFailedMessage() {
        if (this.gridControl != null) {
            this.gridControl.resetDropdown();
        }
        QSSheetGridControl grid = this.gridControl;
        QuicksheetActions.finishEditing(grid);
        QuicksheetActions.focusCellEditor(grid);

        SoftKeyboardUtil.getInstance();
        SoftKeyboardUtil.showKeyboard(grid.getInlineControl().editor);
    }

    @Override
    public void onBackPressed() {
        // Back first closes a search bar. On wide layouts it then ends editing, or in toolbox mode
        // 1 closes the open toolboxes and returns to the main menu; only otherwise does it call
        // finish, which may keep the activity open to save.
        if (!dismissPanelIfShown()) {
            if (isWideLayout()) {
                if (gridControl != null && gridControl.editingMode) {
                    closeEditing();
                } else if (toolboxController.mode == 1) {
                    if (verticalToolbox != null) {
                        verticalToolbox.dismiss();
                    }
                    toolboxController.actionBar.dismissVerticalToolbox();
                    if (toolboxController.formatToolbox != null) {
                        toolboxController.formatToolbox.dismiss();
                    }
                    if (toolboxController.numberFormatControl != null) {
                        toolboxController.numberFormatControl.dismiss();
                    }
                    toolboxController.resetToMainMenu();
                } else {
                    finish();
                }
            } else {
                finish();
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Title width and text are updated before the superclass handles the change.
        updateTitleWidth();
        updateTitle();

        super.onConfigurationChanged(newConfig);
        if (popupActionBar instanceof QSScrollPopupActionBar) {
            QSScrollPopupActionBar scrollPopupActionBar = popupActionBar;
            // An open vertical toolbox is closed on rotation, and an active popup bar is redrawn
            // for the new size.
            if (scrollPopupActionBar != null && scrollPopupActionBar.isVerticalToolboxActive()) {
                scrollPopupActionBar.onConfigurationChanged();
                scrollPopupActionBar.dismissVerticalToolbox();
            }

            // redraw the toolbox if it is open at the moment of rotation
            if (scrollPopupActionBar != null && scrollPopupActionBar.isActive()) {
                scrollPopupActionBar.update();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature to be called before window content is added.
        if (isWideLayout()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        setupActivity(savedInstanceState, handler, "quicksheet");
        sheetHelper = SheetUndoManager.getInstance();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateMenu(menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deactivates the content stream registry and unregisters the activity and controller from
        // the shared dispatcher.
        ContentStreamRegistry.INSTANCE.active = false;
        // The dispatcher is shared by the process: a later sheet's load must not reach this one.
        EventDispatcherHolder.INSTANCE.unregister(this);
        if (workbookController != null) {
            EventDispatcherHolder.INSTANCE.unregister(workbookController);
        }
    }

    @Override
    protected void onLocaleChanged() {
    }

    @Override
    public void onLowMemory() {
        // Low memory only drops cached cell drawing in the grid.
        gridControl.invalidateCells();
    }

    @Override
    public boolean onMenuOpened(final int featureId, final Menu menu) {
        SoftKeyboardUtil.getInstance();
        // Both the inline editor and the bar editor hide their soft keyboard before the menu
        // opens.
        if (SoftKeyboardUtil.isKeyboardActive(gridControl.getInlineControl().editor)) {
            SoftKeyboardUtil.hideKeyboard(gridControl.getInlineControl().editor);
        }

        if (SoftKeyboardUtil.isKeyboardActive(barControl.getEditText())) {
            SoftKeyboardUtil.hideKeyboard(barControl.getEditText());
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Editing is closed and the bar repositioned before the item is handled; returning false
        // leaves further dispatch to the platform.
        closeEditing();
        gridControl.getCellGridControl().barControl.updatePosition(workbookController.getSelectionRow(),
                                                       workbookController.getSelectionCol());
        gridControl.getInlineControl().resetEditor();
        super.handleOptionsItemSelected(item.getItemId());

        Log.verbose("TESTPOINT: MENU_ITEM_SELECTED [title:" + item.getTitle() + "]");

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        SoftKeyboardUtil.getInstance();
        // Hiding the keyboard here keeps it from remaining open after the activity is paused.
        SoftKeyboardUtil.hideKeyboard(gridControl.getInlineControl().editor);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false stops the system options menu from showing; the popup action bar is
        // shown from configureMenu instead.
        if (!FeatureFlags.hasStaticActionBar) {
            configureMenu(menu);
        }

        // no option menu for static action bar phone
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSearchRequested() {
        QuicksheetActions.showSearchBar(workbookController, getDocumentTitle(), this);
        return true;
    }

    @Override
    public void onSelectionChanged(CellRange selectionRange) {
        // Button state updates run on the UI thread, and only for editable documents after the fx
        // button exists.
        if (fxLabelButton != null && FlagStateHolder.INSTANCE.isEditable()) {
            gridControl.runOnUi(new ButtonStateUpdater(this, selectionRange));
        }
    }

    @Override
    public void onSelectionModeChanged(int selectionMode) {
    }

    @Override
    public void onStart() {
        // Multitouch zoom is set up on the grid view with 0.02f before the zoom model is disabled
        // and the superclass starts.
        this.initMTZoom(this.gridControl.sheetGridView, this.zoomControl, 0.02f);
        ZoomModel zoomModel = this.zoomControl.zoomModel;
        this.collapseStaticActionBar();
        zoomModel.enabled = false;

        super.onStart();
    }

    @Override
    public void onToolboxItemClicked(int itemId) {
        // Same preparation as onOptionsItemSelected, for items clicked on the toolbox.
        closeEditing();
        gridControl.getCellGridControl().barControl.updatePosition(workbookController.getSelectionRow(),
                                                       workbookController.getSelectionCol());
        gridControl.getInlineControl().resetEditor();
        super.handleOptionsItemSelected(itemId);

        Log.verbose("TESTPOINT: TOOLBOX_ITEM_CLICKED [id:" + itemId + "]");
    }

    /**
     * Asks the VM to clear soft references, and any failure is ignored. Only XlsxWorkbook workbooks
     * get a refresh scheduled.
     */
    @Override
    public final void onRelease() {
        System.currentTimeMillis();
        try {
            // Any exception from the reflective call is swallowed.
            UnboundedLayoutSizer.invokeVmRuntimeMethod("gcSoftReferences", new Object[0]);
        } catch (Exception e) {
            // best effort only
        }
        Runtime.getRuntime().totalMemory();
        Runtime.getRuntime().freeMemory();

        gridControl.sheetGridView.removePaintListener(this);

        // Only XLSX workbooks get a refresh scheduled after the paint listener is removed.
        if ((workbookController != null) && (workbookController.workbook != null)
            && (workbookController.workbook instanceof XlsxWorkbook)) {
            workbookController.scheduleRefresh();
        }

    }

    /**
     * The layout is rescaled before the grid redraws everything.
     */
    public final void onSaveState() {
        workbookController.rescaleLayout();
        gridControl.refreshAll();
    }

    public final void showSheetTypeNotSupported() {
        // The dialog cannot be cancelled, so it closes only through CellFormatWriter.
        EulaDialog alert = EulaDialog.createEulaDialog(this, getString(ResourceHelper
            .getStringId("sheet_type_not_supported")), new CellFormatWriter(this));
        alert.makeUncancelable();
        alert.show();
    }

    @Override
    public final void onTextChanged() {
        // Uses what 16, the same code switchSheetAsync sends after an OutOfMemoryError.
        Message m = new Message();
        m.what = 16;
        handler.sendMessage(m);
    }

    @Override
    public final void onUpdate() {
        // The workbook is flushed before SheetRefresher is posted to the UI thread; either step is
        // skipped if its object is missing.
        if (workbookController != null) {
            workbookController.flushWorkbook();
        }

        if (gridControl != null) {
            gridControl.runOnUi(new SheetRefresher(this));
        }

    }

    public final void showGraphicsWarning() {
        EulaDialog.createEulaDialog(this, getString(ResourceHelper.getStringId(
            "unable_render_graphics_warning")), new CellFormatReader(this)).show();
    }

    /**
     * Show fx button and apply/discard buttons
     */
    public final void showFormulaBarControls() {
        // Entering formula editing also switches the grid's touch handler to its alternate one.
        FxOperationsBar fxBar = this.formulaBar;
        fxBar.replacePanel.setVisibility(View.VISIBLE);
        applyButton.setVisibility(View.VISIBLE);
        discardButton.setVisibility(View.VISIBLE);
        QSSheetGridControl grid = this.gridControl;
        grid.activeTouchHandler = grid.alternateTouchHandler;
        this.gridControl.setEditingMode(true);
    }

    /**
     * Hide fx button and apply/discard buttons
     */
    public final void hideFormulaBarControls() {
        // Closes and hides the replace panel, clears the input handler's inserted and formula
        // text, hides apply and discard, and leaves editing mode.
        FxOperationsBar fxBar = this.formulaBar;
        fxBar.replacePanel.setOpen(false, false);
        fxBar.replacePanel.setVisibility(View.GONE);
        FormulaInputHandler inputHandler = this.inputHandler;
        inputHandler.insertedText = null;
        inputHandler.formulaText = null;
        applyButton.setVisibility(View.GONE);
        discardButton.setVisibility(View.GONE);
        gridControl.setEditingMode(false);
    }

    public final void closeEditing() {
        // The order matters: the editor closes first, then the bar text is reset to the selected
        // cell's text, and the hint popup is shown last.
        editController.dismiss();
        hideFormulaBarControls();
        barControl.setText((CharSequence) gridControl.getCellGridControl().getSelectedText());
        if (progressController != null) {
            progressController.show();
        }
    }

    /**
     * Dismisses the formula editor if it is shown.
     */
    public final void closeEditingIfActive() {
        // Unlike closeEditing, this leaves the formula bar controls and bar text unchanged.
        if (editController.window.isShowing()) {
            editController.dismiss();
        }
    }

    // The name the replace bar's cancel calls closeEditing by.
    public final void stopEditing() {
        closeEditing();
    }
}
