/*
 * Requests a square thumbnail of a file's first page from the application's MxEngine and shows it
 * in place of a progress indicator. The activity is its own response listener. thumbnailRequest
 * holds the pending request so onDestroy can cancel it, and each callback clears it first. An
 * error or a null bitmap shows a toast and closes the activity. getStartIntent stores the file
 * under the same extra key that onCreate reads.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;

/**
 * Activity that shows a preview of the first page of the given file.
 */
public class FirstPagePreviewActivity extends Activity implements MxResponseListener {
  private static final String LOG_TAG = FirstPagePreviewActivity.class.getSimpleName();

  /**
   * Non-null only while a thumbnail request is pending.
   */
  private MxEngine.Request thumbnailRequest;
  private MxFile file;

  @Override
  public void handleError(Exception e) {
    // The exception is not examined, so handleResponse can route a null bitmap here with null.
    thumbnailRequest = null;
    Toast.makeText(this, R.string.error_no_preview_available, Toast.LENGTH_SHORT).show();
    finish();
  }

  public void handleResponse(Bitmap result) {
    thumbnailRequest = null;

    if (result != null) {
      final ImageView iv = (ImageView)findViewById(R.id.preview);
      iv.setImageBitmap(result);
      iv.setVisibility(View.VISIBLE);
      findViewById(R.id.progress).setVisibility(View.GONE);
    } else {
      // A missing bitmap is handled like a failed request.
      handleError(null);
    }
  }

  @Override
  public void handleResponse(Object result) {
    handleResponse((Bitmap) result);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    file = (MxFile)getIntent().getSerializableExtra(
        "com.lormelio.mx.file");
    if (file == null) {
      Log.e(LOG_TAG, "Must pass an MxFile in serializable extra "
          + "com.lormelio.mx.file");
      finish();
      return;
    }

    setContentView(R.layout.first_page_preview_activity);

    this.setTitle(file.getName());

    Display display = this.getWindowManager().getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);
    // The thumbnail is square and sized to the shorter screen side; a 1080x1920 display asks for
    // 1080x1080.
    int displaySize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

    // The request is started after setContentView, since its callbacks look up the preview and
    // progress views.
    thumbnailRequest = ((MxApplication)getApplication()).getEngine().requestThumbnail(file,
        displaySize,
        displaySize,
        0L,
        this);
  }

  @Override
  protected void onDestroy() {
    // A request still pending when the activity is destroyed is cancelled.
    if (thumbnailRequest != null) {
      thumbnailRequest.cancel();
      thumbnailRequest = null;
    }

    super.onDestroy();
  }

  @Override
  public boolean onSearchRequested() {
    return false;
  }

  /**
   * Retrieves an Intent for starting {@link FirstPagePreviewActivity} to show a preview of
   * destinationFile.
   *
   * @param context The context for the activity being launched
   * @param destinationFile The file to preview
   * @return An Intent for launching FirstPagePreviewActivity
   */
  public static Intent getStartIntent(Context context, MxFile destinationFile) {
    Intent thumbnailActivityIntent = new Intent(context, FirstPagePreviewActivity.class);
    // This key must match the one onCreate reads, or the activity finishes at once.
    thumbnailActivityIntent.putExtra("com.lormelio.mx.file",
        destinationFile);
    return thumbnailActivityIntent;
  }
}
