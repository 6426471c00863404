/*
 * Builds a drop-down popup whose content is inflated once in the constructor and then filled by
 * addToolboxItem, addCustomView or setCustomView. Items go into the tracks container and
 * backgrounds go to the scroller, and both fall back to the inflated root when the layout lacks
 * them. The active flag joins show, dismiss, the window's dismiss callback and reopen. Only an
 * open drop-down is reshown when the configuration or the action bar's layout changes. A click on
 * an item closes this popup, then any scrolling bar set with setQOScrollPopupToolbox, and then
 * reports the item's id to the listener.
 */
package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

/**
 * The drop-down toolbox: a vertical list of items (or one custom view) in a popup under the action
 * bar item it belongs to. A click on an item closes it (and the scrolling bar that opened it) and
 * reports the item's id to the listener.
 */
public class QOVerticalToolbox extends CustomPopupWindow implements PopupWindow.OnDismissListener,
        QOStaticActionBar.LayoutChangeListener {

    /**
     * The layouts of a drop-down: the popup itself, one item, the divider drawn between items and
     * the frame of a custom view (0 for none).
     */
    public static class LayoutInfo {
        public final int ddLayout;
        public final int itemLayout;
        /**
         * A drawable resource id, with 0 meaning items are added with no divider between them.
         */
        public final int divider;
        public final int customView;

        public LayoutInfo(int ddLayout, int itemLayout, int divider, int customView) {
            this.ddLayout = ddLayout;
            this.itemLayout = itemLayout;
            this.divider = divider;
            this.customView = customView;
        }
    }

    private final QOToolboxClickListener listener;
    private final LayoutInfo layoutInfo;
    private final View rootView;
    private final ViewGroup tracks;
    private final View scroller;
    private QOScrollPopupActionBar scrollPopupToolbox;
    /**
     * True from show until dismiss or the window's own dismiss callback; reopen acts only while it
     * is set.
     */
    private boolean active;

    public QOVerticalToolbox(View anchor, QOToolboxClickListener listener) {
        this(anchor, listener, null);
    }

    public QOVerticalToolbox(View anchor, QOToolboxClickListener listener, LayoutInfo layoutInfo) {
        super(anchor);
        this.listener = listener;
        // With no LayoutInfo, the default layouts are used and divider and customView are 0, so no
        // dividers are drawn.
        this.layoutInfo = layoutInfo != null ? layoutInfo
                : new LayoutInfo(ResourceHelper.getLayoutId("sm_toolbar_vert"),
                        ResourceHelper.getLayoutId("sm_toolbar_item_vert"), 0, 0);
        rootView = inflater().inflate(this.layoutInfo.ddLayout, null);
        ViewGroup found = (ViewGroup) rootView.findViewById(ResourceHelper.getViewId("tracks"));
        // When the layout has no view with id tracks, the root itself must be a ViewGroup or this
        // cast throws ClassCastException.
        tracks = found != null ? found : (ViewGroup) rootView;
        View scroll = rootView.findViewById(ResourceHelper.getViewId("scroller"));
        // Without a scroller view, setScrollViewBackground paints the root instead.
        scroller = scroll != null ? scroll : rootView;
        setContentView(rootView);
        // The window can close without dismiss() being called here, so this listener is what
        // clears active in that case.
        window.setOnDismissListener(this);
    }

    private LayoutInflater inflater() {
        return (LayoutInflater) parentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private Drawable drawable(int resId) {
        // Resource id 0 gives a null icon, and addToolboxItem then hides the item's icon view.
        return resId == 0 ? null : parentView.getContext().getResources().getDrawable(resId);
    }

    public void addToolboxItem(int iconId, String text, int id) {
        addToolboxItem(drawable(iconId), text, id, true);
    }

    public void addToolboxItem(int iconId, String text, int id, boolean enabled) {
        addToolboxItem(drawable(iconId), text, id, enabled);
    }

    public void addToolboxItem(Drawable icon, String text, int id) {
        addToolboxItem(icon, text, id, true);
    }

    public void addToolboxItem(Drawable icon, String text, final int id, boolean enabled) {
        // A divider goes in only when the container already has a child, so it sits between
        // entries; three items give item, divider, item, divider, item.
        if (tracks.getChildCount() > 0 && layoutInfo.divider != 0) {
            ImageView divider = new ImageView(parentView.getContext());
            divider.setImageResource(layoutInfo.divider);
            tracks.addView(divider);
        }
        // The item is inflated against tracks with attachToRoot false, so the parent's layout
        // params apply and the view is added by hand below.
        View item = inflater().inflate(layoutInfo.itemLayout, tracks, false);
        ImageView iconView = (ImageView) item.findViewById(ResourceHelper.getViewId("icon"));
        TextView textView = (TextView) item.findViewById(ResourceHelper.getViewId("text"));
        // An item layout without an icon view or a text view is accepted; the missing part is
        // skipped.
        if (iconView != null) {
            if (icon != null) {
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
        if (textView != null) {
            textView.setText(text);
        }
        item.setId(id);
        item.setEnabled(enabled);
        item.setFocusable(true);
        item.setClickable(true);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is this popup, then the bar that opened it, then the listener, so the
                // listener runs with both already closed.
                dismiss();
                if (scrollPopupToolbox != null) {
                    scrollPopupToolbox.dismiss();
                }
                if (listener != null) {
                    listener.onToolboxItemClicked(id);
                }
            }
        });
        tracks.addView(item);
    }

    /** Adds a view of the caller's own below the items. */
    public void addCustomView(View view) {
        // The view is taken off its old parent first, because addView throws IllegalStateException
        // for a view that already has one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        tracks.addView(view);
    }

    /** Shows the caller's view in place of the items. */
    public void setCustomView(View view) {
        // This removes every item and divider, leaving only the caller's view.
        tracks.removeAllViews();
        addCustomView(view);
    }

    public void setScrollViewBackground(int drawableId) {
        scroller.setBackgroundResource(drawableId);
    }

    public void setBackgroundColorRes(int colorId) {
        rootView.setBackgroundColor(parentView.getContext().getResources().getColor(colorId));
    }

    /** Takes the background of the bar the drop-down opens from. */
    public void setBackground(View barView) {
        // Only a background with a ConstantState is copied, and newDrawable gives the popup its
        // own drawable instead of the bar's instance.
        if (barView != null && barView.getBackground() != null
                && barView.getBackground().getConstantState() != null) {
            setBackgroundDrawable(barView.getBackground().getConstantState().newDrawable());
        }
    }

    public void setQOScrollPopupToolbox(QOScrollPopupActionBar toolbox) {
        this.scrollPopupToolbox = toolbox;
    }

    public void show() {
        preShow();
        active = true;
        window.showAsDropDown(parentView);
    }

    /** Shows the drop-down again, at the anchor's new place. */
    public void reopen() {
        if (active) {
            // The window is closed directly instead of through dismiss(), and show then sets
            // active again.
            window.dismiss();
            show();
        }
    }

    @Override
    public void dismiss() {
        // Cleared before the superclass closes the popup.
        active = false;
        super.dismiss();
    }

    public boolean isActive() {
        return active;
    }

    public void onConfigurationChanged() {
        // A closed drop-down stays closed; only an open one is shown again.
        reopen();
    }

    /** The action bar's items moved: an open drop-down follows its anchor. */
    @Override
    public void notifyLayoutChanged() {
        reopen();
    }

    @Override
    public void onDismiss() {
        // Reached for any close of the window, including closes that never pass through dismiss().
        active = false;
    }
}
