package com.lormelio.mx.mbrowser;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item-click callback with the same arguments as AdapterView.OnItemClickListener.onItemClick.
 */
public interface GridControlExtDnD$DnDListOnItemClickListener
{
  public abstract void onItemClick(AdapterView parent, View view, int position, long id);
}
