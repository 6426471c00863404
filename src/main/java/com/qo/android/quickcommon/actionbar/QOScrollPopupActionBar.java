/*
 * Shows a toolbar of items in a popup window placed at the bottom of the screen, with optional
 * second-level items opened in a QOVerticalToolbox. Items are collected into mItemsList from a
 * Menu, an XML menu resource or addItem calls, and sub-items are stored in mSubItemsMap under
 * their parent's id. show() or createGetView() turns the list into child views of mTrack, with
 * separator views between them. A click on an item that has sub-items opens a vertical toolbox for
 * that parent. A click on any other item closes the bar and reports the item id to mListener.
 * mActive is set when the bar is built and cleared by the window's dismiss listener, and key
 * handling closes an open vertical toolbox before the bar itself.
 */
package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QOScrollPopupActionBar extends CustomPopupWindow implements QOActionBar, QOToolboxRootView.OnMenuPressListener {
    /**
     * Told to bring the bar's items up to date (their enabled state) when what they act on changed.
     */
    public interface UpdateToolboxListener {
        public void onToolboxUpdate();
    }

    /**
     * Serves as the view id given to separator views and as the orderIndex value that makes
     * addItem append instead of insert.
     */
    protected static final int SEPARATOR_ID = -1;
    /**
     * Minimum height applied to the root view in the constructor; setRootViewMinHeight can change
     * it later.
     */
    public static final int NOOK_MENU_BAR_MIN_HEIGHT = 80;

    protected final QOToolboxRootView mRootView;
    protected QOToolboxClickListener mListener;
    /**
     * Holds QOToolboxItem objects in display order; only these top-level items get views in
     * mTrack.
     */
    protected ArrayList mItemsList;
    /**
     * Maps a parent item id (boxed Integer) to the List of QOToolboxItem shown in that parent's
     * vertical toolbox.
     */
    protected Map mSubItemsMap = new HashMap();

    /**
     * Receives one child view per item, plus a separator after every item but the last when
     * mHasSeparators is set; getItemViewById depends on this layout.
     */
    protected ViewGroup mTrack;

    private HorizontalScrollView mScroller;

    boolean mActive;

    /**
     * Null until the first click on an item with sub-items; each such click replaces it with a new
     * toolbox.
     */
    protected QOVerticalToolbox verticalToolbox;

    /**
     * The value in effect when createItemsList builds the track must still hold when
     * getItemViewById runs, because both count separator slots with it.
     */
    protected boolean mHasSeparators;

    protected final static int ANIM_GROW_FROM_LEFT = 1;
    protected final static int ANIM_GROW_FROM_RIGHT = 2;
    protected final static int ANIM_GROW_FROM_CENTER = 3;
    protected final static int ANIM_REFLECT = 4;
    protected final static int ANIM_GROW_FROM_CENTER_ENTER = 5;

    /**
     * Selects one of the ANIM_ styles in show(); starts as ANIM_GROW_FROM_CENTER_ENTER and is
     * changed through setmAnimStyle.
     */
    private int mAnimStyle;

    /**
     * Inflates the sm_toolbar layout as a QOToolboxRootView, registers this bar for its Menu key
     * callback, and looks up the track and scroller views by resource name.
     */
    public QOScrollPopupActionBar(View anchor, QOToolboxClickListener listener) {
        super(anchor);
        mListener = listener;
        mActive = false;
        mHasSeparators = true;
        mItemsList = new ArrayList();
        LayoutInflater inflater = (LayoutInflater)parentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = (QOToolboxRootView)inflater.inflate(ResourceHelper.getLayoutId("sm_toolbar"), null);
        // The root view must be able to take focus to receive the key events that
        // QOToolboxRootView turns into onMenuBtnPressed.
        mRootView.setFocusableInTouchMode(true);
        mRootView.setOnMenuBtnPressListsner(this);
        mRootView.setMinimumHeight(NOOK_MENU_BAR_MIN_HEIGHT);
        setContentView(mRootView);
        mTrack = (ViewGroup)mRootView.findViewById(ResourceHelper.getViewId("tracks"));
        mAnimStyle = ANIM_GROW_FROM_CENTER_ENTER;

        // Clears mActive whenever the window closes, so isActive() and onKeyDown stop treating the
        // bar as shown.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mActive = false;
            }
        });

        mScroller = (HorizontalScrollView)mRootView.findViewById(ResourceHelper.getViewId("scroller"));
        // Keeps the scrollbar drawn instead of letting it fade; the arrow images are hidden just
        // below.
        mScroller.setScrollbarFadingEnabled(false);
        ImageView arrowLeft = (ImageView)mRootView.findViewById(ResourceHelper.getViewId("arrowleft"));
        if (arrowLeft != null) {
            arrowLeft.setVisibility(View.GONE);
        }
        ImageView arrowRight = (ImageView)mRootView.findViewById(ResourceHelper.getViewId("arrowright"));
        if (arrowRight != null) {
            arrowRight.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the scroller wrap-content size and centers it horizontally before the window is shown
     * or its view is returned.
     */
    @Override
    protected void preShow() {
        super.preShow();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                android.widget.ScrollView.LayoutParams.WRAP_CONTENT,
                android.widget.ScrollView.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        mScroller.setLayoutParams(layoutParams);
    }

    /**
     * Returns false while the bar is inactive so the caller handles the key. Menu and Back close
     * only the innermost open popup: the vertical toolbox if it is active, otherwise the bar. Both
     * keys are then consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isActive()) {
            return false;
        }
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
        case KeyEvent.KEYCODE_BACK:
            if (isVerticalToolboxActive()) {
                verticalToolbox.dismiss();
            } else {
                dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * Called by mRootView when Menu is pressed while the root view has focus.
     */
    @Override
    public void onMenuBtnPressed() {
        dismiss();
    }

    /**
     * Reads only one level of nesting. For example, a menu whose item 5 has a two-item submenu
     * adds one entry to mItemsList and puts {5: [a, b]} in mSubItemsMap.
     */
    public void parseFromMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {

            MenuItem menuItem = menu.getItem(i);
            QOToolboxItem toolboxItem = getToolboxItem(menuItem);
            appendItem(toolboxItem);
            if (menuItem.getSubMenu() != null) {
                SubMenu subMenu = menuItem.getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    QOToolboxItem subToolboxItem = getToolboxItem(subMenuItem);
                    appendSubItem(toolboxItem.getId(), subToolboxItem);
                }
            }
        }
    }

    /**
     * Turns every start tag that has attributes into a top-level item and stops at the end of the
     * document or at the closing menu tag. Reference values arrive as "@" followed by a number, so
     * the "@" is stripped before the number is parsed. A failure on a single attribute is logged
     * and the item is still appended. Any other exception stops the parse, and the parser is
     * closed in finally either way.
     */
    public void parseFromMenuResource(int resId) {
        XmlResourceParser parser = null;
        try {
            parser = parentView.getContext().getResources().getLayout(resId);
            int eventType = parser.getEventType();
            boolean exit = false;
            while (!exit) {

                // The name is read before the event type is checked because the exit test below
                // compares it for END_TAG events.
                String name = parser.getName();

                if (eventType == XmlPullParser.START_TAG) {
                    QOToolboxItem item = new QOToolboxItem();
                    int attributes = parser.getAttributeCount();
                    for (int i = 0; i < attributes; i++) {
                        String currentAtribute = parser.getAttributeName(i);
                        if (currentAtribute.equals("icon")) {
                            try {
                                String value = parser.getAttributeValue(i);
                                if (value != null) {
                                    value = value.replaceAll("@", "");
                                }
                                // The icon becomes the item's custom view, so no separate icon is
                                // stored for items parsed from XML.
                                item.setCustomView(getSelectorView(Integer.parseInt(value)));
                            } catch (Exception e) {
                                Log.error("Exception while extracting menu item icon resource id:" + e);
                            }
                        }
                        if (currentAtribute.equals("title")) {
                            try {
                                String value = parser.getAttributeValue(i);
                                if (value != null) {
                                    value = value.replaceAll("@", "");
                                }
                                try {
                                    // A numeric value such as "@2131" becomes "2131" and is looked
                                    // up as a string resource. A literal title such as "Save"
                                    // throws NumberFormatException here and stays as the text.
                                    Integer titleId = new Integer(value);
                                    value = parentView.getContext().getResources().getString(titleId.intValue());
                                } catch (Exception ex) {}
                                item.setText(value);
                            } catch (Exception e) {
                                Log.error("Exception while extracting menu item title resource id:" + e);
                            }
                        }
                        if (currentAtribute.equals("id")) {
                            try {
                                String value = parser.getAttributeValue(i);
                                if (value != null) {
                                    value = value.replaceAll("@", "");
                                }
                                item.setId(Integer.parseInt(value));
                            } catch (Exception e) {
                                Log.error("Exception while extracting menu item id:" + e);
                            }
                        }
                    }

                    // Start tags without attributes produce no item.
                    if (attributes > 0) {
                        appendItem(item);
                    }
                }
                if ((eventType == XmlPullParser.END_DOCUMENT) || ((eventType == XmlPullParser.END_TAG) && name.equals("menu"))) {
                    exit = true;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.error("Exception while parsing xml menu:" + e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * The icon becomes the background of a selector view. An invisible or disabled menu item is
     * added disabled, not hidden. The vertical orientation is stored, but the custom view set here
     * means buildViewNoSelector is not used for this item.
     */
    protected QOToolboxItem getToolboxItem(MenuItem menuItem) {
        QOToolboxItem item = new QOToolboxItem();
        View selView = getSelectorView(menuItem.getIcon());
        if (menuItem != null) {
            if (!menuItem.isVisible() || !menuItem.isEnabled()) {
                selView.setEnabled(false);
                item.setEnabled(false);
            }
        }
        item.setCustomView(selView);
        item.setIcon(menuItem.getIcon());
        item.setId(menuItem.getItemId());
        item.setText(menuItem.getTitle().toString());
        item.setLayoutOrientation(LinearLayout.VERTICAL);
        return item;
    }

    /**
     * Searches top-level items only, so a sub-item id or an unknown id returns null.
     */
    public String getItemTextById(int id) {
        for (int i = 0; i < mItemsList.size(); i++) {
            if (((QOToolboxItem)mItemsList.get(i)).getId() == id) {
                return ((QOToolboxItem)mItemsList.get(i)).getText();
            }
        }
        return null;
    }

    /**
     * Maps a list index to a track child index. With separators each item takes two slots, so the
     * item at list index 2 is child 4; without them it is child 2. The result is only meaningful
     * after createItemsList has built mTrack from the current list.
     */
    @Override
    public View getItemViewById(int id) {
        int viewIndex = 0;
        for (int i = 0; i < mItemsList.size(); i++) {
            if (((QOToolboxItem)mItemsList.get(i)).getId() == id) {
                return mTrack.getChildAt(viewIndex);
            }
            viewIndex++;
            if (mHasSeparators) {
                viewIndex++;
            }
        }
        return null;
    }

    /**
     * Returns the root view's current laid-out height, which is 0 before the first layout pass,
     * not the minimum set by setRootViewMinHeight.
     */
    public int getRootViewMinHeight() {
        return mRootView.getHeight();
    }

    protected View getSelectorView(int id) {
        Drawable drawable = parentView.getContext().getResources().getDrawable(id);
        return getSelectorView(drawable);
    }

    /**
     * Inflates a new view on each call and uses the drawable as its background, so a state-list
     * drawable follows the view's enabled and pressed states.
     */
    protected View getSelectorView(Drawable drawable) {
        LayoutInflater inflater = (LayoutInflater)parentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View selView = inflater.inflate(ResourceHelper.getLayoutId("sm_toolbar_custom_view"), null);
        selView.setBackgroundDrawable(drawable);
        return selView;

    }

    /**
     * Builds the view for items without a custom view: the icon is set only when present, and the
     * text view is hidden when the text is null or empty. The orientation puts the icon beside the
     * text or above it.
     */
    protected View buildViewNoSelector(String text, Drawable icon, int layoutOrientation) {
        LayoutInflater inflater = (LayoutInflater)parentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout selView = (LinearLayout)inflater.inflate(ResourceHelper.getLayoutId("sm_toolbar_item"), null);
        ImageView imageView = (ImageView)selView.findViewById(ResourceHelper.getViewId("icon"));
        TextView textView = (TextView)selView.findViewById(ResourceHelper.getViewId("text"));
        if (icon != null) {
            imageView.setImageDrawable(icon);
        }
        if (text != null && text.length() > 0) {
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
        selView.setOrientation(layoutOrientation);
        return selView;
    }

    public void setRootViewMinHeight(int minHeight) {
        mRootView.setMinimumHeight(minHeight);
    }

    /**
     * An orderIndex of SEPARATOR_ID (-1) appends. Any other value inserts at that list position
     * and shifts later items. For example, in a list of 3, index 0 puts the item first, 3 puts it
     * last, and 4 throws IndexOutOfBoundsException from ArrayList.add.
     */
    public void addItem(int resId, String text, int id, int layoutOrientation, int orderIndex) {
        QOToolboxItem newItem = new QOToolboxItem();
        newItem.setText(text);
        Drawable icon = parentView.getContext().getResources().getDrawable(resId);
        newItem.setIcon(icon);
        newItem.setId(id);
        newItem.setLayoutOrientation(layoutOrientation);

        if (orderIndex != SEPARATOR_ID) {
            insertItem(orderIndex, newItem);
        } else {
            appendItem(newItem);
        }
    }

    /**
     * The icon resource becomes a selector custom view through QOActionBarHelper, so this item
     * shows no text.
     */
    public void addItem(int resId, int id, int orderIndex) {
        QOToolboxItem newItem = new QOToolboxItem();
        newItem.setCustomView(QOActionBarHelper.getSelectorView(parentView.getContext(), resId));
        newItem.setId(id);

        if (orderIndex != SEPARATOR_ID) {
            insertItem(orderIndex, newItem);
        } else {
            appendItem(newItem);
        }
    }

    public void addItem(View view, int id, int orderIndex) {
        QOToolboxItem newItem = new QOToolboxItem();
        newItem.setCustomView(view);
        newItem.setId(id);

        if (orderIndex != SEPARATOR_ID) {
            insertItem(orderIndex, newItem);
        } else {
            appendItem(newItem);
        }
    }

    /**
     * No duplicate check is made. A new item appears only when createItemsList next builds the
     * track.
     */
    @Override
    public void appendItem(QOToolboxItem item) {
        mItemsList.add(item);
    }

    /**
     * The parent does not need to exist yet. The vertical toolbox later uses only the icon, text,
     * id and enabled flag, so the stored layoutOrientation has no effect there.
     */
    public void addSubItem(int parentId, int resId, String text, int id, int layoutOrientation) {
        QOToolboxItem newItem = new QOToolboxItem();
        newItem.setText(text);
        Drawable icon = parentView.getContext().getResources().getDrawable(resId);
        newItem.setIcon(icon);
        newItem.setId(id);
        newItem.setLayoutOrientation(layoutOrientation);
        this.appendSubItem(parentId, newItem);
    }

    @Override
    public void appendSubItem(int parentId, QOToolboxItem item) {
        // The int parentId is boxed, so lookups match by value.
        if (mSubItemsMap.containsKey(parentId)) {
            ((List)mSubItemsMap.get(parentId)).add(item);
        } else {
            List list = new ArrayList();
            list.add(item);
            mSubItemsMap.put(parentId, list);
        }
    }

    /**
     * Empty hook called by createSubItemsList after the vertical toolbox is created and linked to
     * this bar.
     */
    protected void changeVerticalToolboxBackgroundColor() {
    }

    /**
     * Removes only the first item with this id. Its entry in mSubItemsMap and any view already in
     * mTrack remain until they are cleared or rebuilt.
     */
    @Override
    public void removeItem(int id) {
        for (int i = 0; i < mItemsList.size(); i++) {
            if (((QOToolboxItem)mItemsList.get(i)).getId() == id) {
                mItemsList.remove(i);
                break;
            }
        }
    }

    /**
     * Clears the items, their views and the sub-item map together, so the bar can be refilled from
     * nothing.
     */
    @Override
    public void resetContent() {
        mItemsList.clear();
        mTrack.removeAllViews();
        mSubItemsMap.clear();
    }

    /**
     * Does nothing when there are no items. Otherwise it marks the bar active, builds the item
     * views, picks the animation and shows the window at x 0. The y position is the screen height
     * minus the window's height.
     */
    @Override
    public void show() {
        if (mItemsList.size() > 0) {
            mActive = true;
            createItemsList();
            preShow();

            int xPos = 0;

            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            int screenHeight = windowManager.getDefaultDisplay().getHeight();

            // A value other than the five ANIM_ constants leaves the window's current animation
            // style unchanged.
            switch (mAnimStyle) {
            case ANIM_GROW_FROM_LEFT:
                window.setAnimationStyle(ResourceHelper.getStyleId("Animations_PopDownMenu_Left"));
                break;

            case ANIM_GROW_FROM_RIGHT:
                window.setAnimationStyle(ResourceHelper.getStyleId("Animations_PopDownMenu_Right"));
                break;

            case ANIM_GROW_FROM_CENTER:
                window.setAnimationStyle(ResourceHelper.getStyleId("Animations_PopDownMenu_Center"));
                break;

            case ANIM_GROW_FROM_CENTER_ENTER:
                window.setAnimationStyle(ResourceHelper.getStyleId("Animations_PopDownMenu_CenterEnter"));
                break;
            case ANIM_REFLECT:
                window.setAnimationStyle(ResourceHelper.getStyleId("Animations_PopDownMenu_Reflect"));
                break;

            }
            window.showAtLocation(this.parentView, Gravity.NO_GRAVITY, xPos, screenHeight - window.getHeight()); 

            // Builds a log string such as "[Copy;Paste;]" for items titled Copy and Paste.
            String tooltabShown = "[";
            for (int i=0; i < mItemsList.size(); i++) {
                tooltabShown += ((QOToolboxItem)mItemsList.get(i)).getText()+";";
            }
            Log.verbose("TESTPOINT: MENU_TOOLBAR_IS_SHOWN "+tooltabShown+"]");

        }
    };

    /**
     * Adds one view per item to mTrack without removing existing children; resetContent or
     * removeAllViews clears them. Each view takes the item's enabled state, visibility and id. A
     * long click shows the item's text as a toast. The click action depends on whether the item
     * has sub-items.
     */
    protected void createItemsList() {
        for (int i = 0; i < mItemsList.size(); i++) {

            QOToolboxItem currentItem = (QOToolboxItem)mItemsList.get(i);
            String text = currentItem.getText();
            Drawable icon = currentItem.getIcon();
            int layoutOrientation = currentItem.getLayoutOrientation();
            int id = currentItem.getId();
            // Captured by the listeners below so that each one reports the id of its own item.
            int subMenuElementId = currentItem.getId();
            View item = currentItem.getCustomView();
            if (item == null) {
                item = buildViewNoSelector(text, icon, layoutOrientation);
            }

            if (item != null) {
                item.setFocusable(true);
                item.setClickable(true);
                item.setEnabled(currentItem.isEnabled());
                item.setVisibility(currentItem.getVisibility());
                // Item views carry the item id, while separator views carry SEPARATOR_ID.
                item.setId(id);
                mTrack.addView(item);
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showToast(subMenuElementId);
                        return true;
                    }
                });
                if (!mSubItemsMap.containsKey(currentItem.getId())) {
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the bar before reporting the click to the listener.
                            dismiss();
                            if (mListener != null) {
                                mListener.onToolboxItemClicked(subMenuElementId);
                            }
                        }
                    });
                } else {
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only one vertical toolbox stays open: the previous one is closed
                            // before a new one is built for this parent.
                            if (QOScrollPopupActionBar.this.isVerticalToolboxActive()) {
                                QOScrollPopupActionBar.this.verticalToolbox.dismiss();
                            }
                            createSubItemsList(subMenuElementId);
                        }
                    });    
                }
                //do not add a delimiter after last element in list
                if (mHasSeparators && (i < (mItemsList.size() - 1))) {
                    // The separator is built from the sm_toolbar_delimeter drawable and is skipped
                    // when the helper returns null.
                    View selView = QOActionBarHelper.getSelectorView(parentView.getContext(), ResourceHelper.getDrawableId("sm_toolbar_delimeter"));
                    if (selView != null) {
                        selView.setId(QOScrollPopupActionBar.SEPARATOR_ID);
                        mTrack.addView(selView);
                    }
                }
            }
        }
    }

    /**
     * Anchors a new vertical toolbox to the parent's view in mTrack and passes it mListener, so
     * sub-item clicks go straight to that listener. Sub-items keep their order and enabled flags.
     * It expects a mSubItemsMap entry for parentId, which the click listener checked before
     * calling it.
     */
    protected void createSubItemsList(int parentId) {
        View view = getItemViewById(parentId);
        verticalToolbox = new QOVerticalToolbox(view, mListener);
        verticalToolbox.setBackground(parentView);
        verticalToolbox.setQOScrollPopupToolbox(this);
        changeVerticalToolboxBackgroundColor();
        List list = (List)mSubItemsMap.get(parentId);
        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            QOToolboxItem item = (QOToolboxItem)iter.next();
            verticalToolbox.addToolboxItem(item.getIcon(), item.getText(), item.getId(), item.isEnabled());
        }
        verticalToolbox.show();

        String tooltabShown = "[";
        for (int i=0; i < list.size(); i++) {
            tooltabShown += ((QOToolboxItem)list.get(i)).getText()+";";
        }
        Log.verbose("TESTPOINT: SUB_TOOLBAR_IS_SHOWN "+tooltabShown+"]");
    }

    /**
     * Clears the views only; mItemsList and mSubItemsMap are kept for the next build.
     */
    public void removeAllViews() {
        mTrack.removeAllViews();
    }

    /**
     * Runs the same build steps as show() but returns the root view to the caller instead of
     * opening the window. It returns null when there are no items, and mActive is still set true.
     */
    @Override
    public View createGetView() {
        if (mItemsList.size() <= 0) {
            return null;
        }
        mActive = true;
        createItemsList();
        preShow();
        return mRootView;
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    public void dismissVerticalToolbox() {
        if (verticalToolbox != null) {
            verticalToolbox.dismiss();
        }
    }

    /**
     * Changes only custom views. The items' own enabled flags stay as they were, so the next
     * createItemsList restores each item's state. Views built by buildViewNoSelector are not
     * touched.
     */
    public void enableItems(boolean enabled) {
        for (int i = 0; i < mItemsList.size(); i++) {
            if (((QOToolboxItem)mItemsList.get(i)).getCustomView() != null) {
                ((QOToolboxItem)mItemsList.get(i)).getCustomView().setEnabled(enabled);
            }
        }
    }

    /**
     * Checks top-level items in order; the first match sets its flag and its custom view.
     * Otherwise it searches the sub-items of each item passed on the way. For example, with items
     * [10, 20] and {10: [11, 12]}, enableItem(12, false) finds 12 under 10 and returns. A
     * sub-item's change shows the next time its vertical toolbox is built.
     */
    @Override
    public void enableItem(int id, boolean isEnabled) {
        for (int i = 0; i < mItemsList.size(); i++) {
            if (((QOToolboxItem)mItemsList.get(i)).getId() == id) {
                ((QOToolboxItem)mItemsList.get(i)).setEnabled(isEnabled);
                if (((QOToolboxItem)mItemsList.get(i)).getCustomView() != null) {
                    ((QOToolboxItem)mItemsList.get(i)).getCustomView().setEnabled(isEnabled);
                }
                break;
            } else {
                List mList = ((List)mSubItemsMap.get(((QOToolboxItem)mItemsList.get(i)).getId()));
                if (mList != null) {
                    Iterator iter = mList.iterator();
                    while (iter.hasNext()) {
                        QOToolboxItem item = (QOToolboxItem)iter.next();
                        if (item.getId() == id) {
                            item.setEnabled(isEnabled);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setItemIcon(int id, int resourceId) {
    }

    /**
     * Ignores null or empty text and updates every top-level item with this id. The change reaches
     * views built later and the long-click toast.
     */
    @Override
    public void setItemText(int id, String text) {
        if (text != null && text.length() > 0) {
            for (int i = 0; i < mItemsList.size(); i++) {
                if (((QOToolboxItem)mItemsList.get(i)).getId() == id) {
                    ((QOToolboxItem)mItemsList.get(i)).setText(text);
                }
            }
        }
    }

    @Override
    public boolean isVerticalToolboxActive() {
        return verticalToolbox != null && verticalToolbox.isActive();
    }

    /**
     * Searches top-level items only and returns the first match, or null.
     */
    @Override
    public QOToolboxItem getItem(int id) {
        for (int i = 0; i < mItemsList.size(); i++) {
            if (((QOToolboxItem)mItemsList.get(i)).getId() == id) {
                return (QOToolboxItem)mItemsList.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the live list itself, so changes made by the caller change the bar's content.
     */
    @Override
    public List getItems() {
        return mItemsList;
    }

    private void insertItem(int orderIndex, QOToolboxItem item) {
        mItemsList.add(orderIndex, item);
    }

    /**
     * Shows a toast only for top-level items with non-empty text.
     */
    protected void showToast(int itemId) {
        String itemText = getItemTextById(itemId);
        if (itemText != null && itemText.length() > 0) {
            Toast.makeText(parentView.getContext(), itemText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets every top-level item's flag and the custom view of each item that has one; views built
     * from text and icon change only when the track is next built.
     */
    @Override
    public void setItemsVisibility(int visibility) {
        for (int i = 0; i < mItemsList.size(); i++) {
            ((QOToolboxItem)mItemsList.get(i)).setVisibility(visibility);
            if (((QOToolboxItem)mItemsList.get(i)).getCustomView() != null) {
                ((QOToolboxItem)mItemsList.get(i)).getCustomView().setVisibility(visibility);
            }
        }
    }

    /**
     * Triggers the dismiss listener, which clears mActive; an open vertical toolbox is not closed
     * here.
     */
    @Override
    public void dismiss() {
        window.dismiss();
    }

    @Override
    public void update() {
        // Moves the window to x 0 at the screen bottom, with the full screen width and the root
        // view's height; the final true forces the update.
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        window.update(0, screenHeight - mRootView.getHeight(), screenWidth, mRootView.getHeight(), true);
    }

    @Override
    public void setmAnimStyle(int style) {
        mAnimStyle = style;
    }

    @Override
    public void setBackgroundColor(int color) {
        if (mRootView != null) {
            mRootView.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundColorRes(int resId) {
        if (mRootView != null) {
            mRootView.setBackgroundResource(resId);
        }
    }

    /**
     * Changes only the first top-level item with this id.
     */
    @Override
    public void setItemVisibility(int id, int visibility) {
        for (int i = 0; i < mItemsList.size(); i++) {
            if (((QOToolboxItem)mItemsList.get(i)).getId() == id) {
                ((QOToolboxItem)mItemsList.get(i)).setVisibility(visibility);
                if (((QOToolboxItem)mItemsList.get(i)).getCustomView() != null) {
                    ((QOToolboxItem)mItemsList.get(i)).getCustomView().setVisibility(visibility);
                }
                break;
            }
        }
    }

    @Override
    public void setHasSeparators(boolean hasSeparators) {
        mHasSeparators = hasSeparators;
    }

    @Override
    public void onConfigurationChanged() {
        if (verticalToolbox != null) {
            verticalToolbox.onConfigurationChanged();
        }
    }

}
