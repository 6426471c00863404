/*
 * Builds a tabbed panel from the ged_toolbox layout and fills its TabHost with tabs whose
 * indicators come from the ged_styles_tab layout. The TabHost is found and set up in
 * onFinishInflate, so addTab works only on an instance inflated from a layout holding a tab_host
 * view. Tab content comes either from a view id in that layout or from ContentFactory, which hands
 * back views registered under each tab's tag.
 */
package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

import java.util.HashMap;

public class QOGEDToolbox extends FrameLayout
{
	private ContentFactory	contentFactory;
	private TabHost		tabHost;
	private WindowManager	windowManager;

	public QOGEDToolbox(Context context)
	{
		this(context, null);
	}

	public QOGEDToolbox(Context context, AttributeSet attributeSet)
	{
		this(context, attributeSet, 0);
	}

	public QOGEDToolbox(Context context, AttributeSet attributeSet, int defStyle)
	{
		super(context, attributeSet, defStyle);
		contentFactory = new ContentFactory(context);
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Creates and returns a tab indicator view.
	 */
	private View createIndicatorView(String title)
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ResourceHelper.getLayoutId("ged_styles_tab"), null);

		TextView titleView = (TextView)view.findViewById(ResourceHelper.getViewId("title"));
		titleView.setText(title);
		return view;
	}

	public static QOGEDToolbox create(Context context, View anchor)
	{
		return create(context, anchor, true);
	}

	/**
	 * Both anchor and focusable are ignored; the inflated layout's root must be a QOGEDToolbox or
	 * the cast fails.
	 */
	public static QOGEDToolbox create(Context context, View anchor, boolean focusable)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (QOGEDToolbox)(inflater.inflate(ResourceHelper.getLayoutId("ged_toolbox"), null));
	}

	public void addTab(String tag, String title)
	{
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		View indicatorView = createIndicatorView(title);
		tabSpec.setIndicator(indicatorView);
		tabSpec.setContent(contentFactory);
		tabHost.addTab(tabSpec);
	}

	/**
	 * contentViewId names a view inside the TabHost's content area that becomes this tab's
	 * content.
	 */
	public void addTab(String tag, String title, int contentViewId)
	{
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		View indicatorView = createIndicatorView(title);
		tabSpec.setIndicator(indicatorView);
		tabSpec.setContent(contentViewId);
		this.tabHost.addTab(tabSpec);
	}

	/**
	 * The view is registered before the tab is added, because TabHost asks the factory for content
	 * by tag when it shows a tab, which for the first tab added happens inside addTab.
	 */
	public void addTab(String tag, String title, View tabView)
	{
		contentFactory.views.put(tag, tabView);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		View indicatorView = createIndicatorView(title);
		tabSpec.setIndicator(indicatorView);
		tabSpec.setContent(contentFactory);
		tabHost.addTab(tabSpec);
	}

	public boolean dismiss()
	{
		return true;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		tabHost = (TabHost)this.findViewById(ResourceHelper.getViewId("tab_host"));
		tabHost.setup();
	}

	public void show()
	{
	}

	public void toggle()
	{
	}

	public static class ContentFactory implements TabHost.TabContentFactory
	{
		private final HashMap layoutNames = new HashMap();
		final HashMap<String, View> views = new HashMap();
		private final Context context;

		public ContentFactory(Context context)
		{
			this.context = context;
		}

		/**
		 * Returns the view registered for tabTag; otherwise inflates the layout named for the tag
		 * and caches it so later calls reuse it; returns null when the tag is unknown.
		 */
		@Override
		public View createTabContent(String tabTag)
		{
			View view = null;
			if (views.containsKey(tabTag))
			{
				view = views.get(tabTag);
			}
			else
			{
				if (layoutNames.containsKey(tabTag))
				{
					int layoutId = ResourceHelper.getLayoutId((String)layoutNames.get(tabTag));
					view = LayoutInflater.from(context).inflate(layoutId, null);
					if (view != null)
						views.put(tabTag, view);
				}
			}
			return view;
		}
	}
}
