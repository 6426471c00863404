/*
 * Shows a tabbed panel in a PopupWindow placed just below an anchor view. create inflates a layout
 * whose root is a QOToolbox and, when given an anchor, wraps it in a popup; show, toggle, dismiss
 * and onLayout then open, move or close that popup. Each time the popup is shown or moved, its
 * window gets FLAG_NOT_TOUCH_MODAL, so touches outside it reach the windows behind. Tab content
 * comes from a view id in the layout or from ContentFactory by tag.
 */
package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

import java.util.HashMap;

public class QOToolbox extends FrameLayout
{
	/**
	 * Stays null when the toolbox was created without an anchor.
	 */
	private PopupWindow		popupWindow			= null;

	private ContentFactory	  contentFactory;
	private TabHost		   tabHost;
	private View			 anchorView;
	private WindowManager windowManager;

	public QOToolbox(Context context)
	{
		this(context, null);
	}

	public QOToolbox(Context context, AttributeSet attributeSet)
	{
		this(context, attributeSet, 0);
	}

	public QOToolbox(Context context, AttributeSet attributeSet, int defStyle)
	{
		super(context, attributeSet, defStyle);
		contentFactory = new ContentFactory(context);
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * The toolbox's parent is the container PopupWindow puts around its content, the root of the
	 * popup window, so its layout params are the window's WindowManager.LayoutParams; call this
	 * only while the popup is showing.
	 */
	private void applyNotTouchModal()
	{
		FrameLayout fl = (FrameLayout)getParent();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams)fl.getLayoutParams();

		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowManager.updateViewLayout(fl, params);

	}

	public static QOToolbox create(Context context, int layoutId, View anchor, boolean focusable)
	{
		QOToolbox toolbox = null;

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		toolbox = (QOToolbox)inflater.inflate(layoutId, null);
		toolbox.anchorView = anchor;

		// A freshly inflated toolbox has no popup, so one is created whenever an anchor is given;
		// without an anchor, show and onLayout do nothing, and toggle, which reads popupWindow
		// directly, must not be called.
		if (toolbox.anchorView != null && toolbox.popupWindow == null)
		{
			PopupWindow popup = new PopupWindow(context);
			popup.setFocusable(focusable);
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			popup.setContentView(toolbox);
			popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

			popup.setBackgroundDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableId("transparent_background")));
			popup.update();

			toolbox.popupWindow = popup;
		}

		return toolbox;
	}

	public static QOToolbox create(Context context, View anchor)
	{
		return create(context, anchor, true);
	}

	public static QOToolbox create(Context context, View anchor, boolean focusable)
	{

		return create(context, ResourceHelper.getLayoutId("styles_toolbox"), anchor, focusable);
	}

	public void addTab(String tag, String title)
	{
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		View indicatorView = getIndicatorView(title);
		tabSpec.setIndicator(indicatorView);
		tabSpec.setContent(contentFactory);
		tabHost.addTab(tabSpec);
	}

	public void addTab(String tag, String title, int contentViewId)
	{
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		View indicatorView = getIndicatorView(title);
		tabSpec.setIndicator(indicatorView);
		tabSpec.setContent(contentViewId);
		this.tabHost.addTab(tabSpec);
	}

	/**
	 * The content view is registered before addTab so the factory can return it when TabHost first
	 * asks for this tag.
	 */
	public void addTab(String tag, String title, int indicatorLayoutId, View tabView)
	{
		this.contentFactory.addView(tag, tabView);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		View indicatorView = getIndicatorView(title, indicatorLayoutId);
		tabSpec.setIndicator(indicatorView);
		tabSpec.setContent(contentFactory);
		tabHost.addTab(tabSpec);
	}

	public void addTab(String tag, String title, View tabView)
	{
		addTab(tag, title, ResourceHelper.getLayoutId("styles_tab"), tabView);
	}

	/**
	 * Returns true only when a showing popup was closed; returns false when there is no popup or
	 * it is already hidden.
	 */
	public boolean dismiss()
	{
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Creates and returns a tab indicator view using the default tab layout.
	 */
	protected View getIndicatorView(String title)
	{
		return getIndicatorView(title, ResourceHelper.getLayoutId("styles_tab"));
	}

	protected View getIndicatorView(String title, int indicatorLayoutId)
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(indicatorLayoutId, null);

		TextView titleView = (TextView)view.findViewById(ResourceHelper.getViewId("title"));
		titleView.setText(title);
		return view;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		tabHost = (TabHost)this.findViewById(ResourceHelper.getViewId("tab_host"));
		tabHost.setup();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		if (anchorView != null)
		{
			// Each layout pass while showing re-anchors the popup, so a change in the anchor's
			// position or size moves it too.
			if (popupWindow.isShowing())
			{
				int[] location = new int[2];
				anchorView.getLocationOnScreen(location);
				// X is the anchor's horizontal center minus 281 and Y is just below the anchor;
				// e.g. an anchor at (100, 50), 200 wide and 40 high gives X = 100 + 100 - 281 =
				// -81, Y = 90.
				int X = location[0] + anchorView.getWidth() / 2 - 281;
				int Y = location[1] + anchorView.getHeight();

				popupWindow.update(X, Y, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

				// Reapplied after every update so the flag is set on the popup window's current
				// params.
				applyNotTouchModal();
			}
		}
	}

	public void show()
	{
		if (anchorView != null)
		{
			int[] location = new int[2];
			anchorView.getLocationOnScreen(location);
			int X = location[0] + anchorView.getWidth() / 2 - 281;
			int Y = location[1] + anchorView.getHeight();

			// A hidden popup is opened at the computed spot; a showing one is moved there instead.
			if (!popupWindow.isShowing())
			{
				popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, X, Y);
				applyNotTouchModal();
			}
			else
			{
				popupWindow.update(X, Y, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
				applyNotTouchModal();
			}
		}
	}

	public void toggle()
	{
		if (!popupWindow.isShowing())
		{
			show();
		}
		else
		{
			dismiss();
		}
	}

	public static class ContentFactory implements TabHost.TabContentFactory
	{
		private final HashMap layoutNames = new HashMap();
		private final HashMap views = new HashMap();
		private final Context context;

		public ContentFactory(Context context)
		{
			this.context = context;
		}

		/**
		 * Registers a layout by resource name; it is inflated only when the tab's content is first
		 * requested.
		 */
		public void addView(String tabTag, String layoutName)
		{
			this.layoutNames.put(tabTag, layoutName);
		}

		public void addView(String tabTag, View tabView)
		{
			this.views.put(tabTag, tabView);
		}

		/**
		 * Registered views take precedence over layout names; an inflated layout is cached in
		 * views so the tab reuses the same view, and an unknown tag yields null.
		 */
		@Override
		public View createTabContent(String tabTag)
		{
			View view = null;
			if (this.views.containsKey(tabTag))
			{
				view = (View)this.views.get(tabTag);
			}
			else
			{
				if (this.layoutNames.containsKey(tabTag))
				{
					int layoutId = ResourceHelper.getLayoutId((String)this.layoutNames.get(tabTag));
					view = LayoutInflater.from(this.context).inflate(layoutId, null);
					if (view != null)
						this.views.put(tabTag, view);
				}
			}
			return view;
		}
	}
}
