/*
 * Grid of marketing tiles for the home screen: an optional update tile plus support and explore
 * tiles that open links through the hosting HomeActivity. init must be called with that activity
 * before the grid shows any items or handles taps.
 */
package com.lormelio.mx.home_screen;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.qo.android.base.ResourceHelper;

import java.util.ArrayList;

import unnamed.FeatureFlags;
import unnamed.UpdateChecker;

public class MarketingView extends GridView
{
  public MarketingView(Context context)
  {
    super(context);
  }
  
  public MarketingView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public MarketingView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public void init(final Activity activity)
  {
    ArrayList items = new ArrayList();
    // Without the update tile only two items remain, so the grid switches to two columns.
    if (FeatureFlags.hasUpdatesMenu) {
      items.add(new ItemHolder(ResourceHelper.getStringId("home_screen_update"), ResourceHelper.getDrawableId("icon_update2")));
    } else {
      setNumColumns(2);
    }
    items.add(new ItemHolder(ResourceHelper.getStringId("home_screen_support"), ResourceHelper.getDrawableId("icon_support2")));
    items.add(new ItemHolder(ResourceHelper.getStringId("home_screen_explore"), ResourceHelper.getDrawableId("icon_explore2")));
    setAdapter(new ItemAdapter(activity, items, ResourceHelper.getLayoutId("home_screen_menu_cell")));
    setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView parent, View view, int position, long id)
      {
        // Shifting the position when the update tile is absent keeps the case numbers fixed: with
        // two tiles, position 0 becomes 1 (support) and position 1 becomes 2 (explore).
        if (!FeatureFlags.hasUpdatesMenu) {
          position++;
        }
        switch (position)
        {
        default: 
          return;
        case 0: 
          UpdateChecker.checkUpdates(false, activity);
          return;
        case 1: 
          ((HomeActivity)activity).openLink(MarketingView.this.getResources().getString(ResourceHelper.getStringId("support_url")));
          return;
        case 2: 
          ((HomeActivity)activity).openLink(MarketingView.this.getResources().getString(ResourceHelper.getStringId("explore_url")));
          return;
        }
      }
    });
  }
}
