package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.qo.android.base.ResourceHelper;

import java.util.HashMap;

/**
 * Supplies tab content by tag. It uses a view registered with addView(tag, View), or else
 * inflates, on first request, a layout named with addView(tag, String).
 */
public class QOToolbox$ContentFactory implements TabHost.TabContentFactory
{
  private final HashMap layoutNames = new HashMap();
  private final HashMap views = new HashMap();
  private final Context context;

  public QOToolbox$ContentFactory(Context context)
  {
    this.context = context;
  }

  public void addView(String tabTag, String layoutName)
  {
    // The name is resolved through ResourceHelper only when the tab content is first requested.
    this.layoutNames.put(tabTag, layoutName);
  }

  public void addView(String tabTag, View tabView)
  {
    this.views.put(tabTag, tabView);
  }

  @Override
  public View createTabContent(String tabTag)
  {
    View view = null;
    // A registered or previously inflated view takes precedence over a layout name for the same
    // tag.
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
        // Cached, so the layout is inflated at most once per tag.
        if (view != null)
          this.views.put(tabTag, view);
      }
    }
    // Null when the tag was never registered.
    return view;
  }
}
