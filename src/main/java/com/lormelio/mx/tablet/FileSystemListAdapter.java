/*
 * List adapter for the tablet's file-system sidebar, backed by a fixed array of FileSystemInfo.
 * Each row shows the name, the account name when one is set, and a background that marks the open
 * or selected position. Recent documents, SD card and search results use drawable icons. Other
 * entries request their icon from the engine asynchronously and store the bitmap in a map keyed by
 * the item's toString, which later rows reuse. The position setters redraw the list.
 */
package com.lormelio.mx.tablet;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;
import com.lormelio.mx.RequestImageView;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxResponseListener;

import java.util.HashMap;
import java.util.concurrent.CancellationException;

public class FileSystemListAdapter extends BaseAdapter implements ListAdapter {
	static final String TAG = FileSystemListAdapter.class.getSimpleName();

	private final MxEngine engine;
	private final FileSystemInfo[] fileSystems;
	public static final String FAKE_TAG = "create_new_document_tag";
	
	public FileSystemInfo[] getFileSystems() {
		return fileSystems;
	}

	/**
	 * Starts at 0, so the first row is highlighted as selected until another position is set.
	 * openFsPosition starts at -1, which matches no row.
	 */
	private int selPosition = 0;
	private int openFsPosition = -1;
	
	/**
	 * Maps item.toString() to a Bitmap; entries are added by icon responses and are never removed.
	 */
	final HashMap iconCache;
	
	public FileSystemListAdapter(MxEngine engine, FileSystemInfo[] fileSystems) {
		this.engine = engine;
		this.fileSystems = fileSystems;
		iconCache = new HashMap();
	}
	
	@Override
	public int getCount() {
		return fileSystems.length;
	}

	@Override
	public FileSystemInfo getItem(int position) {
		return fileSystems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
   	// A fresh row is inflated on every call rather than reusing convertView.
   	convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceHelper.getLayoutId("fs_item_view"),
   			null);
   	TextView textView = (TextView) convertView.findViewById(ResourceHelper.getViewId("file_system_name"));
   	
   	final FileSystemInfo item = getItem(position);
   	
   	textView.setText(item.getName(parent.getContext()));
   	
   	TextView additionalTextView = (TextView) convertView.findViewById(ResourceHelper.getViewId("file_system_account_name"));
   	if(item.m_account != null) {
   		additionalTextView.setVisibility(View.VISIBLE);
   		additionalTextView.setText(item.m_account.getName());
   	} else {
   		additionalTextView.setVisibility(View.GONE);
   	}
   	
   	//set background 
   	if(openFsPosition == position) {
   		convertView.setBackgroundDrawable(parent.getResources().getDrawable(ResourceHelper.getDrawableId("tbl_folder_to_open_background")));
   	} else if(selPosition == position) {
   		convertView.setBackgroundDrawable(parent.getResources().getDrawable(ResourceHelper.getDrawableId("selected_file_bkg")));
   	} else {
   		convertView.setBackgroundDrawable(null);
   	}
   	
   	final RequestImageView iconView = (RequestImageView) convertView.findViewById(ResourceHelper.getViewId("file_system_icon"));
   	
   	// Drops any request still attached to this icon view before assigning a new icon or request.
   	iconView.cancelRequest();
   	
   	if(item.m_indexToSort == FileSystemInfo.RECENT_DOCUMENTS) {
   	   	iconView.setImageResource(ResourceHelper.getDrawableId("recent_documents"));
   	} else if(item.m_indexToSort == FileSystemInfo.SD_CARD) {
   		int iconResId = item.getIconId();
   		// getIconId returns -1 when the item has no icon of its own, and a default drawable is
   		// used instead.
   		if(iconResId == -1){
   			iconResId = ResourceHelper.getDrawableId("sd_card");
   		}
		iconView.setImageResource(iconResId);
   	} else if (item.m_indexToSort == FileSystemInfo.SEARCH_RESULTS) {
   		int iconResId = item.getIconId();
   		if(iconResId == -1){
   			iconResId = ResourceHelper.getDrawableId("tbl_folder_search");
   		}
		iconView.setImageResource(iconResId);    	
   	} else {
   		Bitmap cachedIcon = (Bitmap) iconCache.get(item.toString());
		if (cachedIcon == null) {
			// Clears the icon while the request is pending; the response fills it in later.
			iconView.setImageBitmap(null);
			iconView.setRequest(engine.requestIcon(item,
					new MxResponseListener() {

						@Override
						public void handleError(Exception error) {
							// Cancellations are expected when a request is dropped, so only other
							// errors are logged.
							if (!(error instanceof CancellationException)) {
								Log.e(TAG, "Error getting icon", error);
							}
							iconView.requestCompleted();
						}

						@Override
						public void handleResponse(Object response) {
							// Casts the untyped response and forwards it to the Bitmap overload,
							// which caches the image before displaying it.
							handleResponse((Bitmap) response);
						}

						public void handleResponse(Bitmap response) {
							iconCache.put(item.toString(), response);
							iconView.requestCompleted();
							iconView.setImageBitmap(response);
						}
					}));
		} else {
			iconView.setImageBitmap(cachedIcon);
		}
   	}

	return convertView;
   }
   
   public void setOpenFsPosition(int position) {
   	// Each setter triggers notifyDataSetChanged so getView redraws the backgrounds with the new
   	// positions.
   	openFsPosition = position;
   	notifyDataSetChanged();
   }
   
   public void setSelPosition(int position) {
   	selPosition = position;
   	notifyDataSetChanged();
   }
 

	
}
