/*
 * An AdapterView that places adapter item views in a TableLayout grid, with the column count
 * derived from the measured width of item 0. setState selects whether all rows are shown or at
 * most maxRows. The table is rebuilt inside onMeasure when the width changes, the requested state
 * differs, or needsRelayout is set. Item views are cached by adapter position and handed back to
 * getView for reuse, and the same cache maps a clicked view back to its position. An
 * MbFolderAdapter notifies onDataRefreshed, which posts a rebuild. The table exists only after
 * onFinishInflate, which onMeasure and onLayout rely on.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.qo.logger.Log;

public class GridControlExt extends AdapterView implements
		View.OnClickListener, View.OnLongClickListener,
		MbFolderAdapter.MbAdapterObserver {

	public static final int STATE_EXPANDED = 0;
	/**
	 * With this state, at most maxRows rows are shown.
	 */
	public static final int STATE_COLLAPSED = 1;
	private ListAdapter adapter;

	private TableLayout table;
	private OnSetupFinishedListener measureListener;

	private int measuredWidth;
	/**
	 * currentState is the state applied by the last onMeasure. requestedState is set by setState
	 * and takes effect at the next measure.
	 */
	private int currentState;
	private int requestedState;
	private int columns;
	private int rows;
	private int maxRows = 2;
	/**
	 * Cell size is measured once from item 0 and then kept; a cellWidth of 0 means it has not been
	 * measured yet.
	 */
	private int cellWidth;
	private int cellHeight;

	private int totalHeight;
	private int measuredHeight;
	private int layoutMode = 1;

	// cached views for reuse by adapter
	protected View mCachedViews[] = new View[0];

	private static final int LAYOUT_MODE_OLD = 0;
	private static final int LAYOUT_MODE_NEW = 1;
	/**
	 * Set by RelayoutRunnable to force a rebuild even when the width and state are unchanged.
	 */
	boolean needsRelayout = true;

	public GridControlExt(Context context) {
		this(context, null);
	}

	public GridControlExt(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public GridControlExt(Context context, AttributeSet attr, int defaultStyle) {
		super(context, attr, defaultStyle);
	}

	/**
	 * Matches by identity; the returned index is the adapter position because cacheView stores
	 * views at their position. Returns -1 for a view that is not cached.
	 */
	private int indexOfCachedView(View view) {
		int index = -1;
		synchronized (this) {
			for (int i = 0; i < mCachedViews.length; i++) {
				if (view == mCachedViews[i]) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	private View getCachedView(int index) {
		View view = null;
		synchronized (this) {
			if (index >= 0 && index < mCachedViews.length) {
				view = mCachedViews[index];
			}
		}
		return view;
	}

	/**
	 * Item views are detached from their old rows first, so cached views have no parent when they
	 * are added to new rows. Android rejects adding a view that still has a parent.
	 */
	private void removeAllRows() {
		final int totalRows = table.getChildCount();
		for (int i = 0; i < totalRows; i++) {
			View row = table.getChildAt(i);
			if (row instanceof ViewGroup) {
				((ViewGroup) row).removeAllViews();
			}
		}
		table.removeAllViews();
	}

	/**
	 * Only grows; existing cached views keep their indices.
	 */
	private void ensureCacheCapacity(int size) {
		synchronized (this) {
			if (mCachedViews.length < size) {
				View[] cachedViews = new View[size];
				System.arraycopy(mCachedViews, 0, cachedViews, 0,
						mCachedViews.length);
				mCachedViews = cachedViews;
			}
		}
	}

	private void cacheView(View view, int pos) {
		synchronized (this) {
			ensureCacheCapacity(pos + 1);
			mCachedViews[pos] = view;
		}
	}

	/**
	 * Uses the row count from the last rebuild, so it is 0 and returns false before the first
	 * measure with items.
	 */
	public boolean canExpand() {
		return rows > maxRows;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	public int getMaxRowsToShow() {
		return maxRows;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	public int getState() {
		return currentState;
	}

	@Override
	public void onClick(View v) {
		int pos = indexOfCachedView(v);
		if (pos >= 0) {
			// The view's own id is passed as the item id, not the adapter's id.
			performItemClick(v, pos, v.getId());
		}
	}

	@Override
	public void onDataRefreshed() {
		// Deferred to the view's message queue; RelayoutRunnable flags a rebuild and requests
		// layout.
		post(new RelayoutRunnable(this));
	}

	/*
	 * @see android.view.ViewGroup#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (table == null) {
			table = new TableLayout(getContext());
			// addViewInLayout adds the table as the single child without requesting another
			// layout.
			addViewInLayout(table, 0, new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT));
		}
	}

	/*
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		table.layout(getPaddingLeft(), getPaddingTop(), r - l, b - t);
	}

	@Override
	public boolean onLongClick(View v) {
		int pos = indexOfCachedView(v);
		if (pos >= 0 && getOnItemLongClickListener() != null) {
			return getOnItemLongClickListener().onItemLongClick(this, v, pos,
					v.getId());
		}

		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		int totalItemsCount = adapter == null ? 0 : adapter.getCount();

		// With no items, the rows are cleared and the size from super.onMeasure is kept; the
		// listener is not called.
		if (totalItemsCount <= 0) {
			if (table != null) {
				removeAllRows();
			}
			return;
		}

		ensureCacheCapacity(totalItemsCount);

		// rebuild table on width change
		// and initially setup all columns and rows count
		if (layoutMode == LAYOUT_MODE_NEW
				&& requestedState != currentState
				|| (width != measuredWidth || needsRelayout == true)) {
			measuredWidth = width;

			// A throwaway view for position 0 is measured in a temporary row; removeAllRows below
			// discards that row.
			if (cellWidth == 0) {
				TableRow testRow = new TableRow(getContext());
				table.addView(testRow);

				View dummy = adapter.getView(0, null, testRow);
				int cellWidth = measuredWidth;

				ViewGroup.LayoutParams lp = dummy.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					dummy.setLayoutParams(lp);
				}

				// The width and height specs are both bounded by the full width, and the dummy's
				// measured size becomes the size of every cell.
				int cellHeight = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellWidth,
						MeasureSpec.AT_MOST), 0, lp.height);

				int childWidthSpec = getChildMeasureSpec(
						MeasureSpec.makeMeasureSpec(cellWidth,
								MeasureSpec.AT_MOST), 0, lp.width);

				dummy.measure(childWidthSpec, cellHeight);

				int measuredChildSize[] = new int[] { dummy.getMeasuredWidth(),
						dummy.getMeasuredHeight() };

				this.cellWidth = measuredChildSize[0];
				this.cellHeight = measuredChildSize[1];
			}

			int availableWidth = measuredWidth
					- (getPaddingLeft() + getPaddingRight());

			// Example: with an available width of 500 and a cell width of 120, there are 4
			// columns. Ten items then give ceil(2.5) = 3 rows, and hSpacing is 500 - 480 = 20.
			columns = (int) Math.floor(availableWidth / (double)cellWidth);
			rows = (int) Math.ceil(totalItemsCount / (double)columns);

			int hSpacing = availableWidth - (columns * cellWidth);

			removeAllRows();

			// Positions are laid out column by column: row r holds r, r+visibleRows,
			// r+2*visibleRows, and so on, up to min(count, columns*visibleRows). With 4 columns,
			// 10 items and collapsed at 2 rows, row 0 gets 0,2,4,6 and row 1 gets 1,3,5,7, while
			// items 8 and 9 are not shown. Expanded, row 0 gets 0,3,6,9.
			if (layoutMode == LAYOUT_MODE_NEW) {
				int visibleRows = 0;
				if (requestedState == STATE_EXPANDED) {
					visibleRows = rows;
				} else {
					visibleRows = rows < maxRows ? rows : maxRows;
				}
				for (int row = 0; row < visibleRows; row++) {
					TableRow tableRow = new TableRow(getContext());
					table.addView(tableRow);
					for (int i = row; i <= row + columns * visibleRows
							&& i < Math.min(totalItemsCount, columns
									* visibleRows); i += visibleRows) {
						View reusedView = getCachedView(i);
						View view = adapter.getView(i, reusedView, tableRow);
						view.setClickable(true);
						view.setOnClickListener(this);
						view.setLongClickable(true);
						view.setOnLongClickListener(this);
						tableRow.addView(view);
						// The cache is written only when the adapter returned a different view.
						if (view != reusedView) {
							cacheView(view, i);
						}
					}
				}

				// In new mode, collapsing is done by building fewer rows, so the table's own
				// height is used as it is.
				table.measure(widthMeasureSpec, heightMeasureSpec);
				measuredHeight = totalHeight = table.getMeasuredHeight()
						+ (getPaddingTop() + getPaddingBottom());
			} else if (layoutMode == LAYOUT_MODE_OLD) {
				// In old mode, all items are laid out row by row, and each row is padded by half
				// the leftover width on each side to centre it; an hSpacing of 20 gives 10 per
				// side.
				TableRow currentRow = null;
				for (int i = 0; i < totalItemsCount; i++) {
					if (columns == 0 || i % columns == 0) {
						currentRow = new TableRow(getContext());
						currentRow.setPadding(hSpacing / 2, 0, hSpacing / 2, 0);
						table.addView(currentRow);
					}

					View reusedView = getCachedView(i);
					View view = adapter.getView(i, reusedView, currentRow);
					view.setClickable(true);
					view.setOnClickListener(this);
					view.setLongClickable(true);
					view.setOnLongClickListener(this);
					currentRow.addView(view);
					if (view != reusedView) {
						cacheView(view, i);
					}
				}
				table.measure(widthMeasureSpec, heightMeasureSpec);
				totalHeight = table.getMeasuredHeight()
						+ (getPaddingLeft() + getPaddingBottom());
			}
		}

		// This runs on every measure in old mode. Example: a cellHeight of 100 with maxRows 2 and
		// no padding gives 200, so a 300-high table shows at 200 unless the state is expanded.
		if (layoutMode == LAYOUT_MODE_OLD) {
			int maxHeight = (maxRows * cellHeight) + getPaddingTop()
					+ getPaddingBottom();
			Log.log("!!! GridControlExt::onMeasure [" + this + "] mTotalColumns=" + columns
					+ " mTotalRows=" + rows + " w=" + measuredWidth + " h="
					+ totalHeight + " c=" + maxHeight);
			measuredHeight = requestedState == STATE_EXPANDED
					|| maxHeight > totalHeight ? totalHeight : maxHeight;
		}

		// The state is committed even when no rebuild happened.
		currentState = requestedState;
		setMeasuredDimension(measuredWidth, measuredHeight);

		if (measureListener != null) {
			measureListener.onSetupFinished();
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter((ListAdapter) adapter);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// Only an MbFolderAdapter gets this view as an observer; other adapters cause no automatic
		// rebuild.
		if (this.adapter instanceof MbFolderAdapter) {
			((MbFolderAdapter) this.adapter).registerObserver(this);
		}
		requestLayout();
	}

	public void setMaxRowsToShow(int maxRows) {
		this.maxRows = maxRows;
	}

	public void setMeasureListener(OnSetupFinishedListener listener) {
		this.measureListener = listener;
	}

	@Override
	public void setSelection(int position) {

	}

	public void setState(int state) {
		requestedState = state;
		// Setting the same layout params calls requestLayout, so onMeasure runs again and applies
		// the requested state.
		setLayoutParams(getLayoutParams());
	}

	static class RelayoutRunnable implements Runnable {

		private GridControlExt grid;

		RelayoutRunnable(GridControlExt grid) {
			this.grid = grid;
		}

		public void run() {
			// Runs later on the view's message queue; requesting layout again leads to onMeasure,
			// which rebuilds because needsRelayout is set.
			grid.needsRelayout = true;
			grid.setLayoutParams(grid.getLayoutParams());
		}
	}

	public interface OnSetupFinishedListener {
		void onSetupFinished();
	}
}
