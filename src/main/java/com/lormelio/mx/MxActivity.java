/*
 * Base for browser activities that switch between a list mode and a carousel mode, tracked in
 * mCurrentViewMode. Subclasses supply changeViewMode, the two view initializers and toolbox click
 * handling. Application-wide objects (engine, clipboard, recent files) are reached through
 * MxApplication. A MimeTypeFilter is built from the launching intent's type and its "filter"
 * extra. Locale date and time formatters are created lazily and cached until
 * resetTimeDateFormatter drops them.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.qo.android.R;
import com.qo.android.quickcommon.actionbar.QOScrollPopupActionBar;
import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.lormelio.mx.coverflow.CoverFlowView;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.recentdocs.RecentFiles;

import java.text.DateFormat;
import java.util.HashSet;
import java.util.Set;

import unnamed.MimeTypes;

/**
 * Base activity offering list and carousel view modes and file clipboard helpers.
 */
public abstract class MxActivity extends Activity implements QOToolboxClickListener {

  protected static final int LIST_MODE = 0;
  protected static final int CAROUSEL_MODE = 1;

  /**
   * Starts in list mode; isListMode and isCarouselMode compare against this field.
   */
  protected int mCurrentViewMode = LIST_MODE;

  protected ListView mListView;
  protected CoverFlowView mCoverFlowView;
  protected ViewSwitcher mViewSwitcher;
  protected QOScrollPopupActionBar mActionBar;

  protected abstract void changeViewMode(int viewMode);

  protected abstract void initListView();

  protected abstract void initCarouselView();

  protected boolean isListMode() {
    return mCurrentViewMode == LIST_MODE;
  }

  protected boolean isCarouselMode() {
    return mCurrentViewMode == CAROUSEL_MODE;
  }

  /**
   * Puts one file on the clipboard; the toast's count argument is fixed at 1.
   */
  protected void copyFile(MxFile file) {
    MxFile[] files = new MxFile[1];
    files[0] = file;
    getClipboard().copy(null, files);
    Toast.makeText(this, String.format(getString(R.string.toast_file_copied), 1), Toast.LENGTH_SHORT)
        .show();
  }

  protected MimeTypeFilter createMimeTypeFilterFromIntent() {
    Set<String> mimeTypes = null;
    if (getIntent().getType() != null) {
      mimeTypes = new HashSet<String>();
      mimeTypes.add(getIntent().getType());
    }

    if (getIntent().hasExtra("filter")) {
      if (mimeTypes == null) {
        mimeTypes = new HashSet<String>();
      }

      for (String exts : getIntent().getStringArrayExtra(
          "filter")) {
        // "*" becomes the MIME wildcard instead of being looked up as an extension.
        if (exts.equals("*")) {
          mimeTypes.add("*/*");
        } else {
          mimeTypes.addAll(MimeTypes.getMimeTypesFor(exts));
        }
      }
    }

    // When the intent has neither a type nor a filter extra, the filter is built from a null
    // array.
    return mimeTypes == null
        ? new MimeTypeFilter((String[])null)
        : new MimeTypeFilter(mimeTypes.toArray(new String[0]));
  }

  /**
   * Same as copyFile, but marks the single file as cut.
   */
  protected void cutFile(MxFile file) {
    MxFile[] files = new MxFile[1];
    files[0] = file;
    getClipboard().cut(null, files);
    Toast.makeText(this, String.format(getString(R.string.toast_file_cut), 1), Toast.LENGTH_SHORT)
        .show();
  }

  protected Clipboard getClipboard() {
    return ((MxApplication)getApplication()).getClipboard();
  }

  /**
   * Cached after first use; resetTimeDateFormatter nulls both so the next getter call rebuilds
   * them from current settings.
   */
  private DateFormat dateFormat;
  private DateFormat timeFormat;

  public DateFormat getDateFormatter() {
    if (dateFormat == null) {
      dateFormat = android.text.format.DateFormat.getMediumDateFormat(this);
    }

    return dateFormat;
  }

  protected MxEngine getEngine() {
    return ((MxApplication)getApplication()).getEngine();
  }

  protected RecentFiles getRecentFiles() {
    return ((MxApplication)getApplication()).getRecentFiles();
  }

  public DateFormat getTimeFormatter() {
    if (timeFormat == null) {
      timeFormat = android.text.format.DateFormat.getTimeFormat(this);
    }

    return timeFormat;
  }

  @SuppressWarnings("deprecation")
  public boolean isHighDpi() {
    Display display = getWindow().getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    // Compares the larger dpi multiplied by density with 240. With xdpi 160 and density 1.0 this
    // gives 160, which is false; with 320 and 2.0 it gives 640, which is true.
    return Math.max(metrics.xdpi, metrics.ydpi) * metrics.density >= 240;
  }

  @Override
  public abstract void onToolboxItemClicked(int id);

  public void resetTimeDateFormatter() {
    dateFormat = null;
    timeFormat = null;
  }

}
