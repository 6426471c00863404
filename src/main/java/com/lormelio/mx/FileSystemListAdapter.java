/*
 * Supplies one row per file-system source, built from fs_item_view with a name, an optional
 * account name and an icon. An entry whose m_indexToSort is CREATE_NEW_DOCUMENT gets a newly
 * inflated row tagged FAKE_TAG. Every other entry reuses convertView and gets a null tag, so
 * callers can tell the two apart by the view's tag. Recent-documents and SD-card icons come from
 * drawables. Other icons are requested from MxEngine and stored in iconCache by
 * IconResponseListener, so a row shown again reuses the bitmap.
 */
package com.lormelio.mx;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qo.android.R;
import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxResponseListener;

import java.util.HashMap;
import java.util.concurrent.CancellationException;

/**
 * Adapter for the list of available file systems shown in the file browser.
 */
public class FileSystemListAdapter extends BaseAdapter implements ListAdapter {
  /**
   * Tag set on the create-new row's view; real rows get a null tag.
   */
  public static final String FAKE_TAG = "create_new_document_tag";

  static final String TAG = FileSystemListAdapter.class.getSimpleName();

  private FileSystemInfo[] fileSystems;
  private MxEngine engine;
  /**
   * Picks the create-new icon in getView: 0 selects icon_quickword, 1 icon_quickpoint, 2
   * icon_quicksheet. Any other value leaves the layout's icon unchanged.
   */
  private int documentType = -1;
  /**
   * Maps a source's toString() to its downloaded icon; entries are written by
   * IconResponseListener.handleResponse.
   */
  HashMap iconCache;

  public FileSystemListAdapter(MxEngine engine, FileSystemInfo[] fileSystems, int contentType) {
    this.engine = engine;
    this.fileSystems = fileSystems;
    this.documentType = contentType;
    iconCache = new HashMap();
  }

  public int getCount() {
    return fileSystems.length;
  }

  @Override
  public FileSystemInfo getItem(int position) {
    return fileSystems[position];
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the item ID.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    FileSystemInfo fileSystem = getItem(position);
    RequestImageView icon;
    TextView nameObj;
    TextView accountNameObj;

    View view = null;
    // This row is always inflated anew rather than reusing convertView, and it keeps no icon
    // request.
    if (fileSystem.m_indexToSort == FileSystemInfo.CREATE_NEW_DOCUMENT) {
      // Special case for the fake entry for creating a new document
      View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.fs_item_view, null);
      icon = (RequestImageView)v2.findViewById(R.id.file_system_icon);

      TextView textView = (TextView)v2.findViewById(R.id.file_system_name);
      // The text is set from a string resource ID looked up by name.
      textView.setText(ResourceHelper.getStringId("app_screen_create_new_document"));

      switch (documentType) {
        case 2:
          icon.setImageResource(ResourceHelper.getDrawableId("icon_quicksheet"));
          break;
        case 0:
          icon.setImageResource(ResourceHelper.getDrawableId("icon_quickword"));
          break;
        case 1:
          icon.setImageResource(ResourceHelper.getDrawableId("icon_quickpoint"));
          break;
        default:
          break;
      }

      // The create-new row never shows an account line.
      v2.findViewById(R.id.file_system_account_name).setVisibility(View.GONE);

      v2.setTag(FAKE_TAG);
      view = v2;
    } else {
      // Everything else is a real document source.
      view = convertView;
      // A recycled view may still hold another source's text, icon, account visibility or
      // FAKE_TAG, so every field is set explicitly below.
      if (view == null) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        view = layoutInflater.inflate(R.layout.fs_item_view, null);
      }

      nameObj = (TextView)view.findViewById(R.id.file_system_name);
      nameObj.setText(fileSystem.getName(parent.getContext()));

      accountNameObj = ((TextView)view.findViewById(R.id.file_system_account_name));
      if (fileSystem.m_account != null) {
        accountNameObj.setVisibility(View.VISIBLE);
        accountNameObj.setText(fileSystem.m_account.getName());
      } else {
        accountNameObj.setVisibility(View.GONE);
      }

      icon = ((RequestImageView)view.findViewById(R.id.file_system_icon));
      // Cancels any icon request still running for the source this recycled view showed before, so
      // its late result is not painted here.
      icon.cancelRequest();
      if (fileSystem.m_indexToSort == FileSystemInfo.RECENT_DOCUMENTS) {
        icon.setImageResource(ResourceHelper.getDrawableId("recent_documents"));
      } else if ((fileSystem.m_indexToSort == FileSystemInfo.SD_CARD)) {
    	// getIconId() returning -1 means the source has no icon of its own, so the generic sd_card
    	// drawable is used.
    	int resId = fileSystem.getIconId();
        icon.setImageResource(resId == -1 ? ResourceHelper.getDrawableId("sd_card") : resId);
      } else {
        Bitmap tmpBitmap = (Bitmap)iconCache.get(fileSystem.toString());
        // On a cache miss the old image is cleared, and the request is attached to the view so
        // cancelRequest can stop it if the view is recycled.
        if (tmpBitmap == null) {
          icon.setImageBitmap(null);
          icon.setRequest(engine.requestIcon(fileSystem,
              new IconResponseListener(this, fileSystem, icon)));
        } else {
          icon.setImageBitmap(tmpBitmap);
        }
      }

      // Clears a FAKE_TAG that a recycled create-new view might still carry.
      view.setTag(null);
    }

    return view;
  }

  /**
   * Receives one icon result for one row, caches it for the adapter and shows it in the view that
   * asked.
   */
  static class IconResponseListener implements MxResponseListener {
    IconResponseListener(FileSystemListAdapter adapter, FileSystemInfo info, RequestImageView view) {
      this.adapter = adapter;
      this.info = info;
      this.view = view;
    }

    private FileSystemListAdapter adapter;
    private FileSystemInfo info;
    private RequestImageView view;

    @Override
    public void handleError(Exception e) {
      // A CancellationException is expected when cancelRequest runs during recycling, so only
      // other errors are logged. In every case the view is told the request is finished.
      if (!(e instanceof CancellationException)) {
        Log.e(FileSystemListAdapter.TAG, "Error getting icon", e);
      }

      view.requestCompleted();
    }

    /**
     * A null response is stored as well, but get() then returns null, so the next getView treats
     * it as a miss and requests again.
     */
    public void handleResponse(Bitmap response) {
      adapter.iconCache.put(info.toString(), response);
      view.requestCompleted();
      view.setImageBitmap(response);
    }

    @Override
    public void handleResponse(Object response) {
      handleResponse((Bitmap) response);
    }
  }
}
