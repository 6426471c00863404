package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.qo.android.base.ResourceHelper;

import java.util.HashMap;

/**
 * Supplies tab content by tag. A registered view is preferred; otherwise a named layout is
 * inflated once.
 */
public class QOGEDToolbox$ContentFactory implements TabHost.TabContentFactory
{
  private final HashMap layoutNames = new HashMap();
  final HashMap<String, View> views = new HashMap();
  private final Context context;

  public QOGEDToolbox$ContentFactory(Context context)
  {
    this.context = context;
  }

  @Override
  public View createTabContent(String tabTag)
  {
	  View view = null;
	    // Returns null when the tag is in neither map.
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
