package com.qo.android.quickcommon.actionbar;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import com.qo.android.base.ResourceHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CellRange;
import unnamed.SelectionChangeListener;
import unnamed.SheetUndoManager;

/**
 * Spreadsheet scroll popup toolbar. Its undo and redo items follow SheetUndoManager, and row or column
 * insert/delete items are disabled in some selection modes.
 */
public class QSScrollPopupActionBar
  extends QOScrollPopupActionBar
  implements QOScrollPopupActionBar.UpdateToolboxListener, SelectionChangeListener
{
  private boolean canChangeColumnQuantity;
  private boolean canChangeRowQuantity;
  private ExecutorService executor;
  /**
   * Volatile so a write from one thread is seen by another, such as the checker running on the
   * executor thread.
   */
  volatile boolean pendingUpdate;
  volatile long lastUpdateTime;
  
  public QSScrollPopupActionBar(View view, QOToolboxClickListener listener)
  {
    super(view, listener);
    canChangeColumnQuantity = true;
    canChangeRowQuantity = true;
    lastUpdateTime = 0L;
    pendingUpdate = false;
    executor = null;
  }
  
  /**
   * When startUndoRedoChecker is set, a single-thread executor runs UndoRedoChecker in the
   * background. Otherwise executor stays null.
   */
  public QSScrollPopupActionBar(View view, QOToolboxClickListener listener, boolean startUndoRedoChecker)
  {
    super(view, listener);
    canChangeColumnQuantity = true;
    canChangeRowQuantity = true;
    lastUpdateTime = 0L;
    pendingUpdate = false;
    executor = null;
    if (startUndoRedoChecker)
    {
      executor = Executors.newSingleThreadExecutor();
      executor.execute(new UndoRedoChecker(this));
    }
  }
  
  @Override
  protected void changeVerticalToolboxBackgroundColor()
  {
    verticalToolbox.setBackgroundColorRes(ResourceHelper.getColorId("QS_vtoolbox_background"));
  }
  
  @Override
  protected void createItemsList()
  {
    for (int i = 0; i < mItemsList.size(); i++)
    {
      int id = ((QOToolboxItem)mItemsList.get(i)).getId();
      String text = ((QOToolboxItem)mItemsList.get(i)).getText();
      Drawable icon = ((QOToolboxItem)mItemsList.get(i)).getIcon();
      int layoutOrientation = ((QOToolboxItem)mItemsList.get(i)).getLayoutOrientation();
      int itemId = ((QOToolboxItem)mItemsList.get(i)).getId();
      View itemView = ((QOToolboxItem)mItemsList.get(i)).getCustomView();
      if (itemView == null) {
        itemView = buildViewNoSelector(text, icon, layoutOrientation);
      }
      if (itemView != null)
      {
        itemView.setFocusable(true);
        itemView.setClickable(true);
        itemView.setId(itemId);
        mTrack.addView(itemView);
        if (((!canChangeRowQuantity) && ((itemId == ResourceHelper.getMenuItemId("menu_quicksheet_insert_row")) || (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_delete_row")))) || ((!canChangeColumnQuantity) && ((itemId == ResourceHelper.getMenuItemId("menu_quicksheet_insert_column")) || (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_delete_column"))))) {
          enableItem(itemId, false);
        }
        itemView.setOnLongClickListener(new ItemLongClickListener(this, itemId));
        if (!mSubItemsMap.containsKey(id)) {
          itemView.setOnClickListener(new ItemClickListener(this, itemId));
        } else {
          itemView.setOnClickListener(new SubItemsClickListener(this, itemId));
        }
        // if end of list reached do not add separator
        if ((mHasSeparators) && (i < -1 + mItemsList.size()))
        {
          View separator = getSelectorView(ResourceHelper.getDrawableId("sm_toolbar_delimeter"));
          if (separator != null)
          {
            separator.setId(-1);
            mTrack.addView(separator);
          }
        }
      }
    }
    // After all views are added, undo and redo start in the state SheetUndoManager reports.
    onToolboxUpdate();
  }
  
  /**
   * Sets the enabled flag on the menu item before the toolbox item is built from it. Row
   * insert/delete is off while rows can't change, and column insert/delete is off while columns
   * can't change.
   */
  @Override
  protected QOToolboxItem getToolboxItem(MenuItem menuItem)
  {
    if (((!canChangeRowQuantity) && ((menuItem.getItemId() == ResourceHelper.getMenuItemId("menu_quicksheet_insert_row")) || (menuItem.getItemId() == ResourceHelper.getMenuItemId("menu_quicksheet_delete_row")))) || ((!canChangeColumnQuantity) && ((menuItem.getItemId() == ResourceHelper.getMenuItemId("menu_quicksheet_insert_column")) || (menuItem.getItemId() == ResourceHelper.getMenuItemId("menu_quicksheet_delete_column"))))) {
      menuItem.setEnabled(false);
    } else {
      menuItem.setEnabled(true);
    }
    return super.getToolboxItem(menuItem);
  }
  
  public boolean isCanChangeColumnQuantity()
  {
    return this.canChangeColumnQuantity;
  }
  
  public boolean isCanChangeRowQuantity()
  {
    return this.canChangeRowQuantity;
  }
  
  @Override
  public void onSelectionChanged(CellRange range) {}
  
  /**
   * Mode 3 blocks column insert/delete and mode 4 blocks row insert/delete; every other mode
   * allows both. The flags only take effect the next time getToolboxItem or createItemsList runs.
   */
  @Override
  public void onSelectionModeChanged(int selectionMode)
  {
    setCanChangeColumnQuantity(selectionMode != 3);
    setCanChangeRowQuantity(selectionMode != 4);
  }
  
  @Override
  public void onToolboxUpdate()
  {
    if (SheetUndoManager.getInstance().canUndo()) {
      enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_undo"), true);
    } else {
      enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_undo"), false);
    }
    if (SheetUndoManager.getInstance().canRedo()) {
      enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_redo"), true);
    } else {
      enableItem(ResourceHelper.getMenuItemId("menu_quicksheet_redo"), false);
    }
  }
  
  public void setCanChangeColumnQuantity(boolean canChangeColumnQuantity)
  {
    this.canChangeColumnQuantity = canChangeColumnQuantity;
  }
  
  public void setCanChangeRowQuantity(boolean canChangeRowQuantity)
  {
    this.canChangeRowQuantity = canChangeRowQuantity;
  }

  /**
   * A long press on an item shows its text.
   */
  static class ItemLongClickListener
    implements View.OnLongClickListener
  {
    private QSScrollPopupActionBar bar;
    private int itemId;

    ItemLongClickListener(QSScrollPopupActionBar bar, int itemId)
    {
      this.bar = bar;
      this.itemId = itemId;
    }

    @Override
    public boolean onLongClick(View view)
    {
      bar.showToast(itemId);
      return true;
    }
  }

  /**
   * A click on a plain item: undo and redo keep the bar open and ask for its items to be brought up
   * to date; any other item dismisses the bar first. The id then goes to the listener.
   */
  static class ItemClickListener
    implements View.OnClickListener
  {
    private QSScrollPopupActionBar bar;
    private int itemId;

    ItemClickListener(QSScrollPopupActionBar bar, int itemId)
    {
      this.bar = bar;
      this.itemId = itemId;
    }

    @Override
    public void onClick(View view)
    {
      boolean isUndoRedo = (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_undo")) || (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_redo"));
      if (!isUndoRedo) {
        bar.dismiss();
      } else {
        bar.pendingUpdate = true;
      }
      if (bar.mListener != null) {
        bar.mListener.onToolboxItemClicked(itemId);
      }
    }
  }

  /**
   * A click on an item with sub-items opens them in a drop-down toolbox; one open at a time.
   */
  static class SubItemsClickListener
    implements View.OnClickListener
  {
    private QSScrollPopupActionBar bar;
    private int itemId;

    SubItemsClickListener(QSScrollPopupActionBar bar, int itemId)
    {
      this.bar = bar;
      this.itemId = itemId;
    }

    @Override
    public void onClick(View view)
    {
      if (bar.isVerticalToolboxActive()) {
        bar.verticalToolbox.dismiss();
      }
      bar.createSubItemsList(itemId);
    }
  }

  /**
   * Runs on the bar's executor: when an update of the undo and redo items is pending, and the last
   * one is at least a short while ago, it brings them up to date on the UI thread. Ends when its
   * thread is interrupted.
   */
  static class UndoRedoChecker
    implements Runnable
  {
    private static final long INTERVAL = 300L;
    private QSScrollPopupActionBar bar;

    UndoRedoChecker(QSScrollPopupActionBar bar)
    {
      this.bar = bar;
    }

    @Override
    public void run()
    {
      while (!Thread.currentThread().isInterrupted()) {
        try {
          Thread.sleep(INTERVAL);
        } catch (InterruptedException e) {
          return;
        }
        long now = System.currentTimeMillis();
        if (bar.pendingUpdate && now - bar.lastUpdateTime >= INTERVAL) {
          bar.pendingUpdate = false;
          bar.lastUpdateTime = now;
          bar.mRootView.post(new Runnable() {
            @Override
            public void run() {
              bar.onToolboxUpdate();
            }
          });
        }
      }
    }
  }
}
