package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <h3>Static ActionBar structure.</h3><br/>
 *
 * A static action bar that
 * <ul>
 * <li>can add items to its left and/or to its right side</li>
 * <li>can open a drop-down list with the sub items of an item</li>
 * <li>can show a left icon, a title and a Done button that hides the icon and
 * the title while it is shown</li>
 * <li>can show a progress bar</li>
 * </ul>
 *
 * The layout it is inflated from is expected to contain the views
 * "left_tracks", "right_tracks" and optionally "done_button",
 * "actionbar_progress", "left_icon", "title" and "tracks".
 */
public class QOStaticActionBar extends LinearLayout implements QOActionBar,
		QOProgressBarHolder {

	/**
	 * Align an item in ActionBar as left
	 */
	public final static int ALIGN_LEFT = 1;

	/**
	 * Align an item in ActionBar as right
	 */
	public final static int ALIGN_RIGHT = 2;
	/**
	 * Besides meaning "no icon" in addSubItem, -1 is the index value that makes the addItem
	 * overloads append instead of insert.
	 */
	public final static int NO_ICON = -1;;

	/**
	 * In xml can be used to split the toolbox on left and right side
	 */
	public static String SEPARATOR = "separator";

	/** parent view, used as drop-down background and for inflating item views */
	protected View parentView = null;

	protected QOVerticalToolbox verticalToolbox;
	protected QOToolboxClickListener mItemClickListener;
	protected QOToolboxPopupClickListener mPopupClickListener;

	/**
	 * Each list holds QOToolboxItem objects in the order their views are added to the left or
	 * right track. mSubItemsMap maps a parent id (boxed Integer) to the list of its drop-down
	 * items.
	 */
	protected ArrayList mLeftItemsList = new ArrayList();
	protected ArrayList mRightItemsList = new ArrayList();

	/** all items except the top level */
	protected Map mSubItemsMap = new HashMap();

	protected ViewGroup mLeftTracks = null;
	protected ViewGroup mRightTracks = null;

	protected View mDoneButton = null;

	/**
	 * When true, createGetView puts a delimiter view between neighbouring items of the same track,
	 * but never before the first one.
	 */
	protected boolean hasSeparators = true;

	protected OnDoneListener onDoneListener = null;

	/** dropdown has it's own background image resource */
	protected int ddBackground = 0;
	/** dropdown has it's own background color */
	protected int ddBackgroundColor = 0;
	/** dropdown has it's own layout info */
	protected QOVerticalToolbox.LayoutInfo ddLayoutInfo = null;

	/** flag used temporarily to add items on left side */
	protected boolean appendToLeft = true;

	protected ProgressBar progressBar = null;

	private ArrayList layoutChangeListeners = new ArrayList();

	public QOStaticActionBar(Context context) {
		super(context);
	}

	public QOStaticActionBar(Context context, AttributeSet attr) {
		super(context, attr);

	}

	/**
	 * Add an item to specified align at specified position
	 * 
	 * @param index - position
	 * @param align - {@link #ALIGN_LEFT} or {@link #ALIGN_RIGHT}
	 * @param item - new item
	 * */
	private void insertItem(int align, int index, QOToolboxItem item) {

		// An align that is neither ALIGN_LEFT nor ALIGN_RIGHT is silently ignored. An index
		// outside 0..size makes ArrayList throw IndexOutOfBoundsException.
		switch (align) {
		case ALIGN_LEFT:
			mLeftItemsList.add(index, item);
			break;
		case ALIGN_RIGHT:
			mRightItemsList.add(index, item);
			break;
		}
	}

	/**
	 * The icon is taken out of the layout (GONE), while the title only becomes INVISIBLE and keeps
	 * its space. Either view may be missing from the layout.
	 */
	private void setTitleAndIconVisible(boolean visible) {
		View leftIcon = findViewById(ResourceHelper.getViewId("left_icon"));
		if (leftIcon != null)
			leftIcon.setVisibility(visible ? VISIBLE : GONE);
		View title = findViewById(ResourceHelper.getViewId("title"));
		if (title != null)
			title.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	/**
	 * Adds a view as an item to ActionBar by sending the resource id of its
	 * selector drawable.
	 * 
	 * @param drawable - pressed selector for view
	 * @param id - command id
	 * @param align - {@link #ALIGN_LEFT} or {@link #ALIGN_RIGHT}
	 * @param index - position or -1
	 * */
	public void addItem(int drawable, int id, int align, int index) {

		QOToolboxItem newItem = new QOToolboxItem();
		newItem.setCustomView(QOActionBarHelper.getSelectorView(getContext(),
				drawable));
		newItem.setId(id);
		// Only exactly -1 appends. Any other negative index reaches insertItem, and ArrayList
		// rejects it there.
		if (index != NO_ICON)
			insertItem(align, index, newItem);
		else
			appendItem(align, newItem);

	}

	/**
	 * Adds an regular item (icon + text) to ActionBar.
	 *
	 * @param icon - icon
	 * @param description - text
	 * @param id - command id
	 * @param layout_orientation - how icon and text to be display: vertically
	 *        or horizontally
	 * @param align - {@link #ALIGN_LEFT} or {@link #ALIGN_RIGHT}
	 * @param index - position or -1
	 * */
	public void addItem(int icon, String description, int id,
			int layout_orientation, int align, int index) {

		QOToolboxItem newItem = new QOToolboxItem();
		newItem.setText(description);
		newItem.setIcon(getContext().getResources().getDrawable(icon));
		newItem.setId(id);
		newItem.setLayoutOrientation(layout_orientation);

		if (index != NO_ICON)
			insertItem(align, index, newItem);
		else
			appendItem(align, newItem);

	}

	/**
	 * Add an custom view as an item to ActionBar.
	 * 
	 * @param v - view
	 * @param id - command id
	 * @param align - {@link #ALIGN_LEFT} or {@link #ALIGN_RIGHT}
	 * @param index - position or -1
	 * */
	public void addItem(View v, int id, int align, int index) {

		QOToolboxItem newItem = new QOToolboxItem();
		newItem.setCustomView(v);
		newItem.setId(id);
		if (index != NO_ICON)
			insertItem(align, index, newItem);
		else
			appendItem(align, newItem);

	}

	/**
	 * Register listener that is notified when the layout of the action bar
	 * changes
	 **/
	public void addLayoutChangeListener(LayoutChangeListener listener) {
		if (listener != null)
			layoutChangeListeners.add(listener);
	}

	/**
	 * Add new item to specified item
	 * 
	 * @param parent - parent item
	 * @param icon - icon
	 * @param description - text
	 * @param id - command id
	 * @param layout_orientation - how icon and text to be display: vertically
	 *        or horizontally
	 * */
	public void addSubItem(int parent, int icon, String description, int id,
			int layout_orientation) {

		QOToolboxItem newItem = new QOToolboxItem();
		newItem.setText(description);
		// With NO_ICON no drawable is looked up, and the sub item keeps no icon.
		if (icon != NO_ICON)
			newItem.setIcon(getContext().getResources().getDrawable(icon));
		newItem.setId(id);
		newItem.setLayoutOrientation(layout_orientation);
		appendSubItem(parent, newItem);
	}

	/**
	 * Add an item to specified align
	 * 
	 * @param item - new item
	 * @param align - {@link #ALIGN_LEFT} or {@link #ALIGN_RIGHT}
	 * */
	public void appendItem(int align, QOToolboxItem item) {

		switch (align) {
		case ALIGN_LEFT:
			mLeftItemsList.add(item);
			break;
		case ALIGN_RIGHT:
			mRightItemsList.add(item);
			break;
		}

	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void appendItem(QOToolboxItem newItem) {
		if (SEPARATOR.equals(newItem.getText())) {
			// The separator itself is never stored. It sends every later call of this method to
			// the right side, and resetContent does not set the flag back.
			appendToLeft = false;
		} else {
			appendItem(appendToLeft ? ALIGN_LEFT : ALIGN_RIGHT, newItem);
		}
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void appendSubItem(int id, QOToolboxItem subItem) {
		// Sub items of the same parent keep their insertion order. The parent id does not have to
		// exist yet among the top-level items.
		if (mSubItemsMap.containsKey(id)) {
			((List) mSubItemsMap.get(id)).add(subItem);
		} else {
			List list = new ArrayList();
			list.add(subItem);
			mSubItemsMap.put(id, list);
		}
	}

	/**
	 * Builds an item view (icon + text) from the item layout.
	 */
	protected View buildViewNoSelector(String description, Drawable icon,
			int orientation) {
		// This needs parentView, set through setParentView, before createGetView builds any item
		// that has no custom view. Inflating with a null root attaches no parent layout params.
		LinearLayout itemView = (LinearLayout) ((LayoutInflater) parentView
				.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(ResourceHelper.getLayoutId("sm_toolbar_item"), null);

		ImageView iconView = (ImageView) itemView.findViewById(ResourceHelper
				.getViewId("icon"));
		TextView descriptionView = (TextView) itemView
				.findViewById(ResourceHelper.getViewId("text"));

		if (icon != null) {
			iconView.setImageDrawable(icon);
		}
		// With a null or empty text, the text view is removed so that the item shows only its
		// icon.
		if (!(description == null || description.length() == 0)) {
			descriptionView.setText(description);
		} else {
			descriptionView.setVisibility(View.GONE);
		}
		itemView.setOrientation(orientation);
		return itemView;
	}

	/**
	 * Builds the views of the left and right items and adds them to their
	 * tracks.
	 * 
	 * @return completed object
	 */
	@Override
	public View createGetView() {

		// The tracks are not cleared here, so call this once per content, with resetContent before
		// a rebuild. Adding a view that already has a parent makes addView throw
		// IllegalStateException.
		boolean isFirstTrackElement = true;
		for (Iterator iterator = mLeftItemsList.iterator(); iterator.hasNext();) {
			QOToolboxItem qoti = (QOToolboxItem) iterator.next();
			// Separator entries can only get here through appendItem(int, QOToolboxItem). They
			// produce no view and do not count as a track element.
			if (SEPARATOR.equals(qoti.getText())) {
				continue;
			}
			View item = qoti.getCustomView();

			if (item == null) {
				item = buildViewNoSelector(qoti.getText(), qoti.getIcon(),
						qoti.getLayoutOrientation());
			}
			item.setFocusable(true);
			item.setClickable(true);
			item.setEnabled(qoti.isEnabled());
			item.setVisibility(qoti.getVisibility());
			item.setId(qoti.getId());
			// store the new item so the state can be restored
			qoti.setCustomView(item);

			// With n items a track gets n-1 delimiters, for example 2 for 3 items. The delimiters
			// are not kept in the item lists, so removeItem leaves them in place.
			if (hasSeparators && !isFirstTrackElement) {
				View selectorView = QOActionBarHelper.getSelectorView(
						getContext(),
						ResourceHelper.getDrawableId("sm_toolbar_delimeter"));
				if (selectorView != null) {
					mLeftTracks.addView(selectorView);
				}
			}
			mLeftTracks.addView(item);
			isFirstTrackElement = false;

			// Whether a click opens a drop-down is decided here, at build time. Sub items added
			// after createGetView do not change the listener.
			final int id = qoti.getId();
			if (!mSubItemsMap.containsKey(qoti.getId())) {
				item.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A plain item click closes any open drop-down before it reports the id.
						dismissVerticalToolbox();
						if (mItemClickListener != null)
							mItemClickListener.onToolboxItemClicked(id);
					}
				});
			} else {
				item.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The drop-down is shown first, and then the popup listener is told.
						createSubItemsList(id);
						if (mPopupClickListener != null)
							mPopupClickListener.onPopupItemClicked(id);
					}
				});
			}
		}

		isFirstTrackElement = true;
		for (Iterator iterator = mRightItemsList.iterator(); iterator
				.hasNext();) {
			QOToolboxItem qoti = (QOToolboxItem) iterator.next();
			if (SEPARATOR.equals(qoti.getText())) {
				continue;
			}
			View item = qoti.getCustomView();

			if (item == null) {
				item = buildViewNoSelector(qoti.getText(), qoti.getIcon(),
						qoti.getLayoutOrientation());
			}
			item.setFocusable(true);
			item.setClickable(true);
			item.setEnabled(qoti.isEnabled());
			item.setVisibility(qoti.getVisibility());
			item.setId(qoti.getId());

			// store the new item so the state can be restored
			qoti.setCustomView(item);

			if (hasSeparators && !isFirstTrackElement) {
				View selectorView = QOActionBarHelper.getSelectorView(
						getContext(),
						ResourceHelper.getDrawableId("sm_toolbar_delimeter"));
				if (selectorView != null) {
					mRightTracks.addView(selectorView);
				}
			}
			mRightTracks.addView(item);
			isFirstTrackElement = false;

			final int id = qoti.getId();
			if (!mSubItemsMap.containsKey(qoti.getId())) {
				item.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dismissVerticalToolbox();
						if (mItemClickListener != null)
							mItemClickListener.onToolboxItemClicked(id);
					}
				});
			} else {
				item.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						createSubItemsList(id);
						if (mPopupClickListener != null)
							mPopupClickListener.onPopupItemClicked(id);
					}
				});
			}

		}

		return this;
	}

	/**
	 * Create a drop-down toolbox
	 */
	protected void createSubItemsList(int id) {
		// Only one drop-down is open at a time. Its anchor is the item's built view, which
		// getItemViewById looks up among top-level items only.
		dismissVerticalToolbox();
		verticalToolbox = new QOVerticalToolbox(getItemViewById(id),
				mItemClickListener, ddLayoutInfo);

		verticalToolbox.setBackground(parentView);
		if (ddBackground != 0)
			verticalToolbox.setScrollViewBackground(ddBackground);
		if (ddBackgroundColor != 0)
			verticalToolbox.setBackgroundColorRes(ddBackgroundColor);
		verticalToolbox.setOnDismissListener(verticalToolbox);

		// This list is non-null only because this method is reached from the listener of an item
		// that had sub items at build time.
		List orders = (List) mSubItemsMap.get(id);
		for (Iterator iterator = orders.iterator(); iterator.hasNext();) {
			QOToolboxItem qoti = (QOToolboxItem) iterator.next();
			// Both INVISIBLE and GONE sub items are left out of the drop-down.
			if (qoti.getVisibility() != View.VISIBLE) {
				continue;
			}

			verticalToolbox.addToolboxItem(qoti.getIcon(), qoti.getText(),
					qoti.getId(), qoti.isEnabled());
		}

		verticalToolbox.show();

	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void dismissVerticalToolbox() {
		if (verticalToolbox != null)
			verticalToolbox.dismiss();
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void enableItem(int id, boolean enable) {
		// The search runs left, right, then sub items, and stops at the first match. With
		// duplicate ids, only the first item found is changed.
		for (int i = 0; i < mLeftItemsList.size(); i++) {
			if (((QOToolboxItem) mLeftItemsList.get(i)).getId() == id) {
				((QOToolboxItem) mLeftItemsList.get(i)).setEnabled(enable);
				if (((QOToolboxItem) mLeftItemsList.get(i)).getCustomView() != null) {
					((QOToolboxItem) mLeftItemsList.get(i)).getCustomView()
							.setEnabled(enable);
				}
				return;
			}
		}

		for (int i = 0; i < mRightItemsList.size(); i++) {
			if (((QOToolboxItem) mRightItemsList.get(i)).getId() == id) {
				((QOToolboxItem) mRightItemsList.get(i)).setEnabled(enable);
				if (((QOToolboxItem) mRightItemsList.get(i)).getCustomView() != null) {
					((QOToolboxItem) mRightItemsList.get(i)).getCustomView()
							.setEnabled(enable);
				}
				return;
			}
		}

		for (Iterator iterator = mSubItemsMap.values().iterator(); iterator
				.hasNext();) {
			List items = (List) iterator.next();

			for (Iterator subIterator = items.iterator(); subIterator.hasNext();) {
				QOToolboxItem i = (QOToolboxItem) subIterator.next();
				if (i.getId() == id) {
					i.setEnabled(enable);
					if (i.getCustomView() != null) {
						i.getCustomView().setEnabled(enable);
					}
					return;
				}
			}

		}
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public QOToolboxItem getItem(int id) {
		for (int i = 0; i < mLeftItemsList.size(); i++) {
			if (((QOToolboxItem) mLeftItemsList.get(i)).getId() == id) {
				return (QOToolboxItem) mLeftItemsList.get(i);
			}
		}

		for (int i = 0; i < mRightItemsList.size(); i++) {
			if (((QOToolboxItem) mRightItemsList.get(i)).getId() == id) {
				return (QOToolboxItem) mRightItemsList.get(i);
			}
		}

		for (Iterator iterator = mSubItemsMap.values().iterator(); iterator
				.hasNext();) {
			List items = (List) iterator.next();

			for (Iterator subIterator = items.iterator(); subIterator.hasNext();) {
				QOToolboxItem i = (QOToolboxItem) subIterator.next();
				if (i.getId() == id) {
					return i;
				}
			}

		}

		return null;
	}

	/**
	 * Gets an instance of the item specified by its id.
	 * 
	 * @param id
	 * @return view as a {@link View} if found, or null if not.
	 */
	@Override
	public View getItemViewById(int id) {
		// Only top-level items are searched. The result is null before createGetView for items
		// that were added without a custom view.
		for (Iterator i = mLeftItemsList.iterator(); i.hasNext();) {
			QOToolboxItem item = (QOToolboxItem) i.next();
			if (item.getId() == id) {
				return item.getCustomView();
			}
		}
		for (Iterator i = mRightItemsList.iterator(); i.hasNext();) {
			QOToolboxItem item = (QOToolboxItem) i.next();
			if (item.getId() == id) {
				return item.getCustomView();
			}
		}

		return null;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public List getItems() {
		// This is a new list with left items before right ones and no sub items. Changing it does
		// not change the bar.
		List list = new ArrayList();
		list.addAll(mLeftItemsList);
		list.addAll(mRightItemsList);

		return list;
	}

	/**
	 * Hides the Done button if there is one.
	 */
	public void hideDoneButton() {
		// sometimes the Done button does not exist
		if (mDoneButton != null)
			mDoneButton.setVisibility(GONE);
		setTitleAndIconVisible(true);
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public boolean isActive() {
		return true;
	}

	/**
	 * The item's view must already be built, because getCustomView() is dereferenced without a
	 * check.
	 */
	public boolean isItemPressed(int id) {
		for (int i = 0; i < mLeftItemsList.size(); i++) {
			if (id == ((QOToolboxItem) mLeftItemsList.get(i)).getId()) {
				return ((QOToolboxItem) mLeftItemsList.get(i)).getCustomView()
						.isPressed();
			}
		}

		for (int i = 0; i < mRightItemsList.size(); i++) {
			if (id == ((QOToolboxItem) mRightItemsList.get(i)).getId()) {
				return ((QOToolboxItem) mRightItemsList.get(i)).getCustomView()
						.isPressed();
			}
		}
		return false;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public boolean isVerticalToolboxActive() {
		return (verticalToolbox != null) ? verticalToolbox.isActive() : false;
	}

	/**
	 * Notify the ActionBar that configuration has been changed on Activity.
	 */
	@Override
	public void onConfigurationChanged() {
		if (verticalToolbox != null) {
			verticalToolbox.onConfigurationChanged();
		}

	}

	/**
	 * Callback for Done button
	 */
	public void onDone() {
		if (onDoneListener != null)
			onDoneListener.onDone();
	}

	/**
	 * Called when done inflating.
	 */
	@Override
	protected void onFinishInflate() {
		// The child views exist only after inflation. left_tracks and right_tracks are required by
		// createGetView, removeItem and resetContent.
		super.onFinishInflate();
		mLeftTracks = (ViewGroup) findViewById(ResourceHelper
				.getViewId("left_tracks"));
		mRightTracks = (ViewGroup) findViewById(ResourceHelper
				.getViewId("right_tracks"));
		mDoneButton = findViewById(ResourceHelper.getViewId("done_button"));
		progressBar = (ProgressBar) findViewById(ResourceHelper
				.getViewId("actionbar_progress"));
		if (mDoneButton != null) {
			mDoneButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onDone();
				}
			});
		}
	}

	/**
	 * Instead of force resetting the toolbox, a repositioning is performed
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// This runs only when the bounds changed. An open drop-down is reopened so that it follows
		// its moved anchor, and the listeners are notified in registration order.
		if (changed) {
			if (verticalToolbox != null && verticalToolbox.isActive()) {
				verticalToolbox.reopen();
			}

			if (layoutChangeListeners != null) {
				for (Iterator iterator = layoutChangeListeners.iterator(); iterator
						.hasNext();) {
					LayoutChangeListener listener = (LayoutChangeListener) iterator
							.next();
					listener.notifyLayoutChanged();
				}
			}
		}
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void removeItem(int id) {
		// Only top-level items are removed. Sub items stay in mSubItemsMap, and neighbouring
		// delimiter views stay in the track.
		if (id < 0) {
			// ignore illegal call
			return;
		}
		for (int i = 0; i < mLeftItemsList.size(); i++) {
			if (((QOToolboxItem) mLeftItemsList.get(i)).getId() == id) {
				mLeftTracks.removeView(((QOToolboxItem) mLeftItemsList.get(i))
						.getCustomView());
				mLeftItemsList.remove(i);
				return;
			}
		}

		for (int i = 0; i < mRightItemsList.size(); i++) {
			if (((QOToolboxItem) mRightItemsList.get(i)).getId() == id) {
				mRightTracks.removeView(((QOToolboxItem) mRightItemsList.get(i))
						.getCustomView());
				mRightItemsList.remove(i);
				return;
			}
		}
	}

	/**
	 * Remove all items from toolbox ( left and right side ) and sub items for
	 * any
	 */
	@Override
	public void resetContent() {
		// Delimiter views go too, because the tracks lose all their children. appendToLeft,
		// hasSeparators and the listeners are kept.
		mLeftItemsList.clear();
		mRightItemsList.clear();
		mLeftTracks.removeAllViews();
		mRightTracks.removeAllViews();
		mSubItemsMap.clear();
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void setBackgroundColorRes(int res) {
		// Despite its name, this sets a background resource, which may be any drawable or color
		// resource.
		super.setBackgroundResource(res);
	}

	/**
	 * Sets background for the "tracks" layout of the actionbar element.
	 *
	 * @param res - resource id of drawable
	 */
	public void setBackgroundGradient(int res) {
		View view = findViewById(ResourceHelper.getViewId("tracks"));
		// The layout must contain a "tracks" view here, because the lookup result is used without
		// a null check.
		view.setBackgroundDrawable(getResources().getDrawable(res));
	}

	/**
	 * Set custom LayoutInfo object for all subitems.
	 * 
	 * @param ddLayoutInfo - custom info for Drop Down Menu
	 */
	public void setDropDownLayoutInfo(QOVerticalToolbox.LayoutInfo ddLayoutInfo) {
		this.ddLayoutInfo = ddLayoutInfo;
	}

	/**
	 * Dropdown has it's own background which is passed to its scroll view
	 * 
	 * @param res - resource id of drawable
	 */
	public void setDropDownMenuBackground(int res) {
		ddBackground = res;
	}

	/**
	 * Dropdown has it's own background color
	 * 
	 * @param res - resource id of the color
	 */
	public void setDropDownMenuBackgroundColor(int res) {
		ddBackgroundColor = res;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void setHasSeparators(boolean hasSeparators) {
		this.hasSeparators = hasSeparators;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void setItemIcon(int id, int icon) {
		// Only items with a built view change. The drawable replaces the view's background, not an
		// ImageView image.
		QOToolboxItem item = getItem(id);
		if (item != null) {
			if (item.getCustomView() != null) {
				Drawable d = getContext().getResources().getDrawable(icon);
				if (d != null) {
					item.setIcon(d);
					item.getCustomView().setBackgroundDrawable(d);
				}
			}
		}
	}

	public void setItemPressed(int id, boolean pressed) {
		for (int i = 0; i < mLeftItemsList.size(); i++) {
			if (id == ((QOToolboxItem) mLeftItemsList.get(i)).getId()) {
				((QOToolboxItem) mLeftItemsList.get(i)).getCustomView()
						.setPressed(pressed);
				return;
			}
		}

		for (int i = 0; i < mRightItemsList.size(); i++) {
			if (id == ((QOToolboxItem) mRightItemsList.get(i)).getId()) {
				((QOToolboxItem) mRightItemsList.get(i)).getCustomView()
						.setPressed(pressed);
				return;
			}
		}
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void setItemText(int id, String text) {
		QOToolboxItem item = getItem(id);
		if (item != null) {
			// Only the item data changes. An already built view keeps its old text until it is
			// rebuilt.
			item.setText(text);
		}
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void setItemVisibility(int id, int visibility) {
		for (int i = 0; i < mLeftItemsList.size(); i++) {
			if (((QOToolboxItem) mLeftItemsList.get(i)).getId() == id) {
				((QOToolboxItem) mLeftItemsList.get(i))
						.setVisibility(visibility);
				if (((QOToolboxItem) mLeftItemsList.get(i)).getCustomView() != null) {
					((QOToolboxItem) mLeftItemsList.get(i)).getCustomView()
							.setVisibility(visibility);
				}
				return;
			}
		}

		for (int i = 0; i < mRightItemsList.size(); i++) {
			if (((QOToolboxItem) mRightItemsList.get(i)).getId() == id) {
				((QOToolboxItem) mRightItemsList.get(i))
						.setVisibility(visibility);
				if (((QOToolboxItem) mRightItemsList.get(i)).getCustomView() != null) {
					((QOToolboxItem) mRightItemsList.get(i)).getCustomView()
							.setVisibility(visibility);
				}
				return;
			}
		}

		for (Iterator iterator = mSubItemsMap.values().iterator(); iterator
				.hasNext();) {
			List items = (List) iterator.next();

			for (Iterator subIterator = items.iterator(); subIterator.hasNext();) {
				QOToolboxItem i = (QOToolboxItem) subIterator.next();
				if (i.getId() == id) {
					i.setVisibility(visibility);
					if (i.getCustomView() != null) {
						i.getCustomView().setVisibility(visibility);
					}
					return;
				}
			}

		}

	}

	/**
	 * Hide or show all left and right items.
	 * 
	 * @param visibility - View.VISIBLE or View.GONE
	 */
	@Override
	public void setItemsVisibility(int visibility) {
		// Every left and right item must already have a view. Sub items are not touched.
		for (int i = 0; i < mLeftItemsList.size(); i++) {
			((QOToolboxItem) mLeftItemsList.get(i)).setVisibility(visibility);
			((QOToolboxItem) mLeftItemsList.get(i)).getCustomView()
					.setVisibility(visibility);
		}

		for (int i = 0; i < mRightItemsList.size(); i++) {
			((QOToolboxItem) mRightItemsList.get(i)).setVisibility(visibility);
			((QOToolboxItem) mRightItemsList.get(i)).getCustomView()
					.setVisibility(visibility);
		}
	}

	/**
	 * Change icon shown as left title icon.
	 * 
	 * @param res_id - valid resource id of drawable
	 */
	public void setLeftIcon(int res_id) {
		ImageView left_icon = (ImageView) findViewById(ResourceHelper
				.getViewId("left_icon"));
		left_icon.setImageDrawable(getResources().getDrawable(res_id));
	}

	/**
	 * add callback when user press Done button
	 * 
	 * @param listener
	 */
	public void setOnDoneListener(OnDoneListener listener) {
		onDoneListener = listener;
	}

	/**
	 * Sets the parent view, used as drop-down background and for inflating
	 * item views
	 * 
	 * @param view - parent view
	 */
	public void setParentView(View view) {
		parentView = view;
	}

	/**
	 * Implementation of {@link QOProgressBarHolder}
	 */
	@Override
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
		// Only values from 0 to 9999 show the bar. For example 5000 shows it, while 10000 or -1
		// hide it. ProgressBar clamps the stored value itself, but visibility follows the raw
		// argument.
		boolean show = progress >= 0 && progress < 10000;
		setProgressBarVisibility(show);
	}

	/**
	 * Implementation of {@link QOProgressBarHolder}
	 */
	@Override
	public void setProgressBarIndeterminate(boolean indeterminate) {
		progressBar.setIndeterminate(indeterminate);
	}

	/**
	 * Implementation of {@link QOProgressBarHolder}
	 */
	@Override
	public void setProgressBarVisibility(boolean visible) {
		// INVISIBLE keeps the bar's space, so hiding it does not shift the layout.
		progressBar.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	/**
	 * set listener for item click in static toolbox.
	 * 
	 * @param mItemClickListener - new listener
	 */
	public void setQOToolboxClickListener(
			QOToolboxClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	/**
	 * set listener for other item click in static toolbox.
	 * 
	 * @param mPopupClickListener
	 */
	public void setQOToolboxPopupClickListener(
			QOToolboxPopupClickListener mPopupClickListener) {
		this.mPopupClickListener = mPopupClickListener;
	}

	/**
	 * set text of the top title ( where Done button is placed )
	 */
	public void setTitle(CharSequence title) {
		TextView title_tv = (TextView) findViewById(ResourceHelper
				.getViewId("title"));
		title_tv.setText(title);
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void setmAnimStyle(int style) {
		// nothing to do for the static action bar
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void show() {
		// nothing to do for the static action bar
	}

	/** 
	 * show Done button.
	 */
	public void showDoneButton() {
		if (mDoneButton != null)
			mDoneButton.setVisibility(VISIBLE);
		setTitleAndIconVisible(false);
	}

	/**
	 * Same as {@link #subscribeOnTextViewSelection(TextView, SystemContextMenuCallback)}
	 * without a callback.
	 */
	public void subscribeOnTextViewSelection(TextView view) {
		subscribeOnTextViewSelection(view, null);
	}

	/**
	 * the ActionBar will hide and substitute with system actionbar if text in
	 * the TextView is selected.
	 * 
	 * @param textView
	 * @param systemCallback - already build callback for System ActionBar
	 */
	public void subscribeOnTextViewSelection(TextView textView,
			SystemContextMenuCallback systemCallback) {
		try {
			// Reflection keeps this class loadable on API levels without ActionMode. There the
			// lookup fails, the exception is printed and nothing is subscribed.
			Class callbackClass = Class
					.forName("android.view.ActionMode$Callback");
			Method setCustomSelectionActionModeCallback = TextView.class
					.getMethod("setCustomSelectionActionModeCallback",
							callbackClass);
			// The proxy implements ActionMode.Callback, so every callback method is routed into
			// ActionModeProxy.invoke.
			setCustomSelectionActionModeCallback.invoke(textView, callbackClass
					.cast(Proxy.newProxyInstance(
							callbackClass.getClassLoader(),
							new Class<?>[] { callbackClass },
							new ActionModeProxy(this, systemCallback))));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void update() {
		// nothing to do for the static action bar
	}

	/**
	 * support replacing of the contextual actionmode of this action bar with
	 * the system's contextual actionmode
	 */
	public interface SystemContextMenuCallback {
		boolean onCreateActionMode(Menu menu);

		boolean onPrepareActionMode(Menu menu);

		boolean onActionItemClicked(MenuItem item);

		void onDestroyActionMode();
	}

	/**
	 * Register the listener through 'subscribeOnTextViewSelection' to hide
	 * toolbox and show system ActionBar
	 */
	public static class ActionModeProxy implements InvocationHandler {

		private QOStaticActionBar actionBar;
		private SystemContextMenuCallback callback;

		public ActionModeProxy(QOStaticActionBar actionBar,
				SystemContextMenuCallback callback) {
			this.actionBar = actionBar;
			this.callback = callback;
		}

		/**
		 * Handles the calls of the system ActionMode callback
		 */
		public Object invoke(Object proxy, Method method, Object[] args) {
			// In ActionMode.Callback, args[0] is the ActionMode and args[1] is the Menu or
			// MenuItem. Without a callback, creating and preparing return true so the mode starts,
			// a click returns false (not handled), and void methods get null.
			try {
				Boolean ret = null;
				if (method.getName().equals("onCreateActionMode")) {
					// The bar stays hidden while the system action mode is shown, and
					// onDestroyActionMode makes it visible again.
					actionBar.setVisibility(View.GONE);
					if (callback != null) {
						ret = callback.onCreateActionMode((Menu) args[1]);
					} else {
						ret = true;
					}
				} else if (method.getName().equals("onPrepareActionMode")) {
					if (callback != null) {
						ret = callback.onPrepareActionMode((Menu) args[1]);
					} else {
						ret = true;
					}
				} else if (method.getName().equals("onActionItemClicked")) {
					if (callback != null) {
						ret = callback.onActionItemClicked((MenuItem) args[1]);
					} else {
						ret = false;
					}
				} else if (method.getName().equals("onDestroyActionMode")) {
					actionBar.setVisibility(View.VISIBLE);
					if (callback != null) {
						callback.onDestroyActionMode();
					}
				}
				return ret;
			} catch (Exception e) {
				// Any exception from the user callback is rethrown unchecked, carrying only its
				// message.
				throw new RuntimeException("unexpected invocation exception: "
						+ e.getMessage());
			}
		}
	}

	/**
	 * Callback class for Done-button
	 */
	public interface OnDoneListener {

		/**
		 * Invokes after Done-button clicked
		 */
		public void onDone();

	}

	/**
	 * Notified when the layout of the action bar changes
	 */
	public interface LayoutChangeListener {

		public void notifyLayoutChanged();
	}

}
