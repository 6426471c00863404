/*
 * A LinearLayout that holds a GridControlExt and gets its folder identity from that grid's
 * MbFolderAdapter. equals matches a Uri or File that names the same folder, and refresh reloads
 * the adapter only after markToRefresh has been called.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;

import java.io.File;

public class MbFolderLayout extends LinearLayout
{
	private GridControlExt gridControl;
	private boolean refreshPending;

	public MbFolderLayout(Context context)
	{
		this(context, null);
		refreshPending = false;
	}

	public MbFolderLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Uri)
		{
			return obj.equals(getFolderUri());
		}
		else if (obj instanceof File)
		{
			return Uri.fromFile((File) obj).equals(getFolderUri());
		}
		else
		{
			return super.equals(obj);
		}
	}

	public Uri getFolderUri()
	{
		// Needs onFinishInflate to have found the grid and an MbFolderAdapter to be set on it.
		return ((MbFolderAdapter) gridControl.getAdapter()).getFolderUri();
	}

	public void markToRefresh()
	{
		refreshPending = true;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		gridControl = (GridControlExt) findViewById(ResourceHelper.getViewId("grid_control"));
	}

	public void refresh()
	{
		if (refreshPending)
		{
			((MbFolderAdapter) gridControl.getAdapter()).refresh();
		}
	}
}
