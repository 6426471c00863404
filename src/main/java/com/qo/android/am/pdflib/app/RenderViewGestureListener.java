/*
 * Turns gesture callbacks from Android's GestureDetector into actions on the owning RenderView:
 * double-tap zoom toggling, fling scrolling or page changes, drag scrolling, link highlighting and
 * opening, and long-press scheduling. The callbacks share state through RenderView's render state
 * (rs), its activeLink/activeLinkPressed pair and its longPressHandler, plus the local
 * singleTapUpHandledEvent flag. A press first reaches onShowPress, which marks the link under the
 * finger or posts a delayed long-press message. A drag then reaches onScroll, which cancels both.
 * A lift reaches onSingleTapUp, which opens the pressed link and sets the flag so that the later
 * onSingleTapConfirmed swallows the same tap.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Point;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

class RenderViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Set only when onSingleTapUp opened a link, so the next onSingleTapConfirmed returns at once
	 * instead of also cancelling a selection or showing the page toast; that method clears it
	 * again.
	 */
	private boolean singleTapUpHandledEvent;
	final RenderView renderView;

	public RenderViewGestureListener(RenderView renderView) {
		this.renderView = renderView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (renderView.rs == null) {
			return false;
		}
		if (!renderView.rs.readMode) {
			int currenttZoomLevel = renderView.getZoomLevel();
			int page = renderView.rs.rc.getPageFromPoint(new XYPoint((int) e.getX(), (int) e.getY()));
			Point pt = renderView.getPagePoint(page, e);

			int zoomToFitPageLevel = 0;
			// Stays -1 unless the premier check passes, and -1 skips the zoom below, so other
			// builds consume a double-tap without changing anything.
			int zoomToWindowLevel = -1;
			if (((RenderScreen) renderView.ctx).isPremierVersion()) {
				zoomToFitPageLevel = renderView.getOrientationZoomLevel();
				// Twice the fit level, capped at the last entry of zoomLevels; e.g. fit 100 with a
				// last level of 150 gives 150.
				zoomToWindowLevel = Math.min(zoomToFitPageLevel * 2, renderView.rs.zoomLevels[renderView.rs.zoomLevels.length - 1]);
			}

			if (zoomToWindowLevel != -1) {
				// Switches to the tapped page first, since pt was computed relative to that page.
				if (page != renderView.rs.pageNum) {
					renderView.gotoPage(page, null, false, false, true);
				}
				// Acts as a toggle: below the doubled level it zooms in to that level, otherwise
				// it returns to fit; e.g. fit 100, window 200: current 150 goes to 200, current
				// 200 goes back to 100.
				int newZoomLevel = currenttZoomLevel < zoomToWindowLevel ? zoomToWindowLevel : zoomToFitPageLevel;
				renderView.performZoom(newZoomLevel, pt);
			}
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return super.onDoubleTapEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A touch-down halts a running fling, except in fling-to-read mode, where the screenful
		// scroll is left running.
		if (!renderView.inFlingToReadMode()) {
			renderView.flingManager.stop();
		}
		return true;
	}

	@Override
	public boolean onFling(final MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int initialXv = (int) velocityX;
		int initialYv = (int) velocityY;
		int minX, minY, maxX, maxY;
		// Bounds start unbounded; only the fling-to-page branch narrows them before
		// flingManager.start.
		maxY = maxX = Integer.MAX_VALUE;
		minY = minX = Integer.MIN_VALUE;
		if (renderView.rs == null || !renderView.rs.docLoaded) {
			return false;
		}

		// With animated page turns, only the sign of velocityX counts: a leftward (negative) fling
		// turns to the next page.
		if (renderView.isPageTurnAnimated(renderView.rs.pageNum)) {
			boolean isNextPageTurn = velocityX < 0.0f;
			renderView.animatePageTurn(isNextPageTurn);
			return true;
		}

		// Read mode moves by whole screenfuls, and only when the fling runs mostly along the
		// layout's axis; any other fling is consumed without motion.
		if (renderView.inFlingToReadMode()) {
			if (renderView.isVerticalLayout() && Math.abs(velocityY) > Math.abs(velocityX)) {
				renderView.scrollScreenful(velocityY < 0.0f, false);
			}
			else if (renderView.isHorizontalLayout() && Math.abs(velocityX) > Math.abs(velocityY)) {
				renderView.scrollScreenful(velocityX < 0.0f, false);
			}
			return true;
		}
		else if (renderView.inFlingToPageMode()) {
			int pageNum = renderView.rs.rc.getMostVisiblePage(renderView.rs.scroll);
			int pageAtTouchDown = renderView.rs.rc.getMostVisiblePage(renderView.initialTouchDownScrollPos);

			// If the drag has already made another page the most visible one, it snaps to that
			// page instead of flinging.
			if (pageNum != pageAtTouchDown) {
				renderView.scrollToPage(pageNum, true);
				return true;
			}
			XYRect pageRect = renderView.rs.rc.getDevRect(pageAtTouchDown);

			if (renderView.isHorizontalLayout()) {
				int clientWidth = renderView.getClientWidth();
				int overshootX = renderView.rs.rc.getOvershootX();
				// maxX is how far the view's right edge lies past the page's right edge, less the
				// overshoot; minX is how far its left edge lies past the page's left edge, plus
				// the overshoot.
				maxX = (renderView.rs.scroll.x + clientWidth) - pageRect.x - pageRect.width - overshootX;
				minX = overshootX + (renderView.rs.scroll.x - pageRect.x);

				// The edge flags use the scroll position from touch-down, so a page change needs
				// the page edge to have been in view before the drag began.
				boolean atLeftEdge = (renderView.initialTouchDownScrollPos.x - pageRect.x) <= 0;
				boolean atRightEdge = (renderView.initialTouchDownScrollPos.x + clientWidth - pageRect.x - pageRect.width) >= 0;

				// A page change needs a mostly horizontal fling of at least 500 px/s; the
				// pageAtTouchDown > 1 test shows pages are numbered from 1.
				if ((Math.abs(velocityX) > Math.abs(velocityY)) && (Math.abs(velocityX) >= 500.0f)) {
					//at left/right edge of fitted-to-width page
					if (atLeftEdge && velocityX > 0 && minX <= 0 && pageAtTouchDown > 1) {
						renderView.scrollToPage(pageAtTouchDown - 1, true);
						return true;
					}
					else if (atRightEdge && velocityX < 0 && maxX >= 0 && pageAtTouchDown < renderView.getNumPages()) {
						renderView.scrollToPage(pageAtTouchDown + 1, true);
						return true;
					}
				}
				//fling post page centering
				if (pageRect.width < clientWidth) {
					//if device screen is wider than page
					int hOffset = renderView.rs.scroll.x - (pageRect.x - (clientWidth - pageRect.width) / 2);
					// hOffset is scroll.x minus the scroll that centres the page; e.g. a 600-wide
					// page at x=1000 in an 800-wide view centres at 900, so scroll 950 gives 50.
					// The fling is bounded at hOffset on that side and starts at no less than 500
					// or five times the offset; zero pins both bounds.
					if (hOffset < 0) {
						minX = hOffset;
						maxX = Integer.MAX_VALUE;
						initialXv = Math.min(-500, hOffset * 5);
					}
					else if (hOffset > 0) {
						maxX = hOffset;
						minX = Integer.MIN_VALUE;
						initialXv = Math.max(500, hOffset * 5);
					}
					else {
						minX = 0;
						maxX = 0;
					}
				}
				else if (maxX >= 0) {
					// Page wider than the view, with the right edge overrun: bounded above by
					// maxX, with a speed of at least max(500, 5*maxX).
					minX = Integer.MIN_VALUE;
					initialXv = Math.max(500, maxX * 5);
				}
				else if (minX <= 0) {
					// Mirror case for an overrun left edge.
					maxX = Integer.MAX_VALUE;
					initialXv = Math.min(-500, minX * 5);
				}
				else {
					// both bounds swap places
					int oldMinX = minX;
					// Here maxX < 0 < minX, so swapping them gives an ordered range.
					minX = maxX;
					maxX = oldMinX;
				}
			}
			else {
				int clientHeight = renderView.getClientHeight();
				int overshootY = renderView.rs.rc.getOvershootY();
				// Same bounds as the horizontal case, taken on the y axis with the client height.
				maxY = (renderView.rs.scroll.y + clientHeight) - pageRect.y - pageRect.height - overshootY;
				minY = overshootY + (renderView.rs.scroll.y - pageRect.y);

				boolean atTopEdge = (renderView.initialTouchDownScrollPos.y - pageRect.y) <= 0;
				boolean atBottomEdge = (renderView.initialTouchDownScrollPos.y + clientHeight - pageRect.y - pageRect.height) >= 0;

				if ((Math.abs(velocityY) > Math.abs(velocityX)) && (Math.abs(velocityY) >= 500.0f)) {
					//at top/bottom edge of fitted-to-width page
					if (atTopEdge && velocityY > 0 && minY <= 0 && pageAtTouchDown > 1) {
						renderView.scrollToPage(pageAtTouchDown - 1, true);
						return true;
					}
					else if (atBottomEdge && velocityY < 0 && maxY >= 0 && pageAtTouchDown < renderView.getNumPages()) {
						renderView.scrollToPage(pageAtTouchDown + 1, true);
						return true;
					}
				}

				//fling post page centering
				if (pageRect.height < clientHeight) {
					//if device screen is taller than page
					int vOffset = renderView.rs.scroll.y - (pageRect.y - (clientHeight - pageRect.height) / 2);
					// vOffset is measured against the scroll that centres the page vertically, and
					// its sign is used the same way as hOffset.
					if (vOffset < 0) {
						minY = vOffset;
						maxY = Integer.MAX_VALUE;
						initialYv = Math.min(-500, vOffset * 5);
					}
					else if (vOffset > 0) {
						maxY = vOffset;
						minY = Integer.MIN_VALUE;
						initialYv = Math.max(500, vOffset * 5);
					}
					else {
						minY = 0;
						maxY = 0;
					}
				}
				else if (maxY >= 0) {
					minY = Integer.MIN_VALUE;
					initialYv = Math.max(500, maxY * 5);
				}
				else if (minY <= 0) {
					maxY = Integer.MAX_VALUE;
					initialYv = Math.min(-500, minY * 5);
				}
				else {
					// both bounds swap places
					int oldMinY = minY;
					minY = maxY;
					maxY = oldMinY;
				}
			}
		}
		// Plain scrolling mode reaches this line with the unbounded defaults; page mode reaches it
		// with narrowed bounds and possibly raised speeds.
		renderView.flingManager.start(initialXv, initialYv, minX, maxX, minY, maxY);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Any drag drops the long-press message that onShowPress may have posted.
		renderView.longPressHandler.removeMessages(0);
		// In fling-to-read mode drags are left unconsumed; that mode moves only by flings.
		if (renderView.rs == null || renderView.inFlingToReadMode()) return false;

		if (renderView.activeLink != -1) {
			// we're scrolling, cancel any pending tap...
			renderView.activeLink = -1;
			renderView.activeLinkPressed = false;
			renderView.invalidate();
		}

		// Consumed without moving, so animated page turns are driven only by flings.
		if (renderView.isPageTurnAnimated(renderView.rs.pageNum)) {
			return true;
		}

		if (renderView.rs.docLoaded) {
			int dX = (int) distanceX;
			int dY = (int) distanceY;
			renderView.scrollDelta(dX, dY, 5);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		boolean doInval = false;
		// getLinkFromEvent yields -1 when no link lies under the event, matching the -1 used
		// elsewhere for "no active link".
		int link = renderView.getLinkFromEvent(e);
		if (link != renderView.activeLink) {
			doInval = true;
			renderView.activeLink = link;
		}
		// On a link, the pressed flag drives the highlight. Otherwise a long press is scheduled
		// with a copy of the event, because the callback's own MotionEvent may be recycled before
		// the delay ends.
		if (renderView.activeLink != -1) {
			renderView.activeLinkPressed = true;
			doInval = true;
		}
		else {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = MotionEvent.obtain(e);
			renderView.useLongPressPoint = true;
			renderView.longPressHandler.sendMessageDelayed(msg, ViewConfiguration.getLongPressTimeout());
		}
		if (doInval) {
			renderView.invalidate();
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (renderView.rs == null || renderView.rs.rc == null) {
			return false;
		}

		if (singleTapUpHandledEvent) {
			singleTapUpHandledEvent = false;
			return true;
		}

		// With resizable selections, a tap while a popup bar or selection mode is active cancels
		// the selection and the selected object; otherwise it shows the number of the most visible
		// page.
		if (renderView.rs.supportsResizableSelections && (renderView.popupBar != null || renderView.selectionMode != 0)) {
			renderView.cancelSelection(true);
			renderView.cancelSelectedObject(true);
		}
		else {
			if (renderView.pageNumCtrl != null) {
				int page = renderView.rs.rc.getMostVisiblePage(renderView.rs.scroll);
				renderView.updatePageToast(page);
			}
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean consumed = false;

		// The link opens only if the finger lifts on the same link that onShowPress marked as
		// pressed.
		if (renderView.activeLinkPressed && renderView.activeLink != -1) {
			int link = renderView.getLinkFromEvent(e);
			if (renderView.activeLink == link) {
				// a link was clicked!
				// return true if you handle the event yourself, or false to let the default handler handle the event
				renderView.activeLinkPressed = false;
				consumed = true;
				singleTapUpHandledEvent = true;
				renderView.invalidate();
				renderView.goToLink(renderView.activeLink);
			}
		}

		if (!consumed) {
			return super.onSingleTapUp(e);
		}
		else {
			return true;
		}
	}

}
