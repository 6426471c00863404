/*
 * Turns gestures on a PageControl into editing actions: a double tap selects, moves the cursor or
 * toggles zoom; fling and scroll move either the page or one table column; a long press starts
 * edge scrolling, the magnifier or a context menu; and a confirmed single tap goes to selection
 * handling, then to touch handling. While interaction is locked or layout is reported ready, every
 * gesture skips its action. All state lives in the shared PageControl; this class only keeps a
 * reference to it.
 */
package com.qo.android.quickword;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import unnamed.WordFormatUtils;
import unnamed.DocumentView;
import unnamed.PagedDocumentView;
import unnamed.ReflowDrawDelegate;
import unnamed.TextPosition;
import unnamed.PageNavigator;
import unnamed.FeatureFlags;

/**
 * Handles tap events during regular editing, including long-press, fling, scroll, tap, single
 * tap, double tap, etc.
 */
public class TapHandler extends GestureDetector.SimpleOnGestureListener {

    private PageControl view;

    public TapHandler(PageControl v) {
        view = v;
    }
    
    /**
     * Stores the current wall-clock time as the view's last touch time; every gesture calls this,
     * a single tap only after its hit test succeeds.
     */
    private void recordTap() {
        view.setLastTouchTime(System.currentTimeMillis());
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        super.onDoubleTap(e);
        
        recordTap();
        
        boolean found = false;
        view.getPasteToolbar().hide();
        view.stopFling();
        // Any of these branches setting found to true consumes the double tap without further
        // action.
        if (view.interactionLocked || view.uiViewInterface.isLayoutReady()) {
            found = true;
        } else if (FeatureFlags.hasQWPageLayoutViaDoubleTap && Quickword.getInstance().documentLoaded 
                && view.pageLayoutEnabled) {
            view.scheduleHideKeyboard();
            found=true;
        } else {
            TextPosition pos = PageNavigator.hitTest(e.getX(), e.getY(), view);
            if (pos == null) {
                found = true;
            } else {
                // In fit mode a double tap on a page, or just after one at cursor - 1, selects
                // that page position and ends handling.
                if (view.isPageLayoutFitMode()) {
                    if (view.hasPageAt(pos)) {
                        view.selectPosition(pos);
                        return true;
                    } else if (pos.getCursorPos() > 0) {
                        TextPosition prevPos = new TextPosition(pos, pos.getCursorPos() - 1);
                        if (view.hasPageAt(prevPos)) {
                            view.selectPosition(prevPos);
                            return true;
                        }
                    }
                }
                view.isPageLayoutActive();
                // With a selection active, a page at pos or pos - 1 becomes a one-character
                // selection [pos, pos + 1] with a toast, unless page layout is active; otherwise
                // only the cursor moves.
                if (view.selectedAreaManager.isSelectionActive()) {
                    boolean hasPage = view.hasPageAt(pos);
                    if (!hasPage && pos.getCursorPos() > 0) {
                        pos = new TextPosition(pos, pos.getCursorPos() - 1);
                        hasPage = view.hasPageAt(pos);
                    }
                    
                    if (hasPage && !view.isPageLayoutActive()) {
                        view.selectedAreaManager.startSelection(pos,new TextPosition(pos,pos.getCursorPos()+1));
                        Toast.makeText(view.getContext(), view.getContext().getString(ResourceHelper.getStringId("qw_toast_select_img")), 
                                Toast.LENGTH_LONG).show();
                    } else {
                        view.selectedAreaManager.moveCursor(pos);
                    }
                    found = true;
                } else if (FeatureFlags.hasZoomByDoubleTap
                        && (!view.pageLayoutEnabled || !WordFormatUtils.isFeatureEnabled())
                        && !view.pageLayoutMode) {
                    // Toggles zoom: if the current zoom equals the level at the current index
                    // (within 0.0001, since these are floats), it steps to index + 1; otherwise it
                    // snaps back to the current level.
                    int index = view.getZoomManager().getCurrentIndex();
                    float level = view.getZoomManager().getZoomAt(index);
                    float nextLevel = view.getZoomManager().getZoomAt(index+1);
                    if (Math.abs(view.getZoom() - level) < 0.0001f) {
                        view.zoomTo(nextLevel);
                    } else {
                        view.zoomTo(level);
                    }
                    found = true;
                }
            }
        }
        return found;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        recordTap();
        view.stopFling();
        if (!view.interactionLocked && !view.uiViewInterface.isLayoutReady()) {
            if (FeatureFlags.hasHTCProgressBar && !view.arePagesLoaded()) {
                //Do nothing.
            } else if (DocumentView.isBusy()) {
                //Do nothing.
            } else if (view.selectedAreaManager.isDragging()) {
                //Do nothing.
            } else {
                // use the tap Y position to determine the column position.
                int tapY = (e1 != null ? (int) e1.getY() : 0);

                // if the fling is close to horizontal or vertical, then align it to one of the axes.
                if (velocityX != 0 && velocityY != 0) {
                    float absX = Math.abs(velocityX);
                    float absY = Math.abs(velocityY);
                    // The ratio is 0 for a pure axis fling and 1 for a perfect diagonal; it is
                    // below 2/3 only when one axis clearly dominates.
                    float isHorizontal = Math.min(absX,absY) / Math.max(absX,absY);

                    final float THRESHOLD = (float) (2.0/3.0);

                    if (isHorizontal < THRESHOLD) {
                        // The full speed goes to the dominant axis; for vx = 300, vy = 100 the
                        // ratio is 0.33, so vx becomes about 316 and vy becomes 0.
                        float velocity = (float) Math.sqrt(velocityX*velocityX + velocityY*velocityY);

                        if (absX > absY) {
                            velocityX = Math.signum(velocityX) * velocity;
                            velocityY = 0;
                        } else {
                            velocityY = Math.signum(velocityY) * velocity;
                            velocityX = 0;
                        }
                    }
                }

                // A mostly horizontal fling that starts on a table outside page layout mode moves
                // only the table block under the touch, bounded by that block's width.
                if (!view.pageLayoutMode && view.pointOnTable(tapY) &&
                        Math.abs(velocityY) < Math.abs(velocityX)) {
                    //similar to scrolling, are we dragging a column?
                    int column = ((ReflowDrawDelegate)view.getPageModel()).findBlockAtY(tapY).getBlockIdx();
                    if (column != -1) {
                        int columnWidth = view.getItem(column).getWidth();
                        view.fling(Math.round(velocityX), 0, columnWidth, true, column);
                    }
                } else {
                    // Otherwise the whole view flings, bounded horizontally by maxScrollX, with no
                    // column index (-1).
                    view.fling(Math.round(velocityX), Math.round(velocityY), view.maxScrollX, false, -1);
                }
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        
        recordTap();
        if (view.isFlinging()) {
            //Do nothing.
        } else if (!view.interactionLocked && !view.uiViewInterface.isLayoutReady()) {
            // A long press within 100 pixels of the right edge in page layout starts the fast
            // scroll at the touch height; the second argument is always true in this branch
            // because the same test guards it.
            if (view.isPageLayoutActive() && e.getX() > view.getWidth() - 100) {
                Quickword.getInstance().startScroll(e.getY(), (e.getX() > view.getWidth() - 100));
            } else if (view.uiViewInterface.getLoadingState().searching) {
                //Do nothing.
            } else if (Quickword.getInstance().hasSelection() && view.getScrollBarView().isShown()) {
                //Do nothing.
            } else {
                view.getPasteToolbar().hide();
                // The magnifier path ends any selection before starting the zoom animation on the
                // touch event.
                if (FeatureFlags.hasMagnifier && view.getPageModel() instanceof PagedDocumentView) {
                    view.selectedAreaManager.endSelection();
                    ((PagedDocumentView)view.getPageModel()).startZoomAnimation(e, false);
                } else if (view.selectedAreaManager.isSelectionActive()) {
                    Log.verbose("TESTPOINT: long-press action");
                } else {
                    if (view.getUndoManager().showContextMenu()) {
                        Log.verbose("TESTPOINT: long-press action");
                    }
                }
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        recordTap();

        view.stopFling();
        if (view.interactionLocked || view.uiViewInterface.isLayoutReady()) {
            //Do nothing.
        } else if (FeatureFlags.hasHTCProgressBar && !view.arePagesLoaded()) {
            //Do nothing.
        } else if (DocumentView.isBusy()) {
            //Do nothing.
        } else if (e1 == null || e2 == null) {
            //Do nothing.
        } else if (!view.selectedAreaManager.onTouchMove(e2)) {
            int tapY = (int) e1.getY();
            if (!view.isPageLayoutActive() && view.pointOnTable(tapY)) {
                //check if a column is being dragged
                int index = ((ReflowDrawDelegate)view.getPageModel()).findBlockAtY(tapY).getBlockIdx();
                // GestureDetector distances are the previous position minus the current one, so
                // the sign is flipped to move the column with the finger.
                view.drawArray.adjustItemOffset(index, -Math.round(distanceX));
                view.invalidate();
            } else if (view.isPageLayoutActive()) {
                ((PagedDocumentView)view.getPageModel()).showPageNumber();
                int dX = Math.round(distanceX);
                view.horizontalScroll(-dX);
            }
            // Vertical scrolling applies in every case that reaches here, alongside any column or
            // page horizontal shift.
            view.scrollByDelta(distanceY);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Taps where the hit test finds no position are ignored and do not record a touch time.
        if (PageNavigator.hitTest(e.getX(), e.getY(), view) == null) {
            //Do nothing.
        } else {
            recordTap();
            boolean found = false;
            if (view.isFlinging()) {
                found = true;
            } else if (view.interactionLocked || view.uiViewInterface.isLayoutReady()) {
                found = true;
            } else if (FeatureFlags.hasSoftwareMenu && view.uiViewInterface.menuOpen)
                {
                found = true;
            }
            
            if (!found) {
                // Editing is finished before the tap is passed on when page layout is scrolling.
                if (view.isPageLayoutScrolling()) {
                    view.finishEditing();
                }
                if (view.selectedAreaManager.onSingleTapUp(e)) {
                    found = true;
                }
                if (!found) {
                    // The arguments are passed as y, then x.
                    view.triggerHighlightRange(e.getY(), e.getX());
                    if (view.hasSelection()) {
                        //Do nothing.
                    } else {
                        // Pending messages with code 11 are dropped and the touch handler is
                        // cleared before the tap is handed to handleTouch.
                        view.ensureHandler.removeMessages(11);
                        view.uiViewInterface.getTouchHandler().clear();
                        boolean isTapOnImg = view.getUndoManager().handleTouch(e);
                        // Only when handleTouch returns true are the keyboard, page model and
                        // paste toolbar refreshed.
                        if (isTapOnImg) {
                            view.showKeyboard();
                            view.refreshPageModel();
                            view.updatePasteToolbarVisibility();
                        }
                    }
                }
            }
        }

        // Always true, so a confirmed single tap is consumed whether or not anything acted on it.
        return true;
    }

}
