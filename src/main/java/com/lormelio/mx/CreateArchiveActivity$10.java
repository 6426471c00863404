package com.lormelio.mx;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxResponseListener;

import java.util.concurrent.CancellationException;

class CreateArchiveActivity$10
  implements MxResponseListener<Void>
{
  private CreateArchiveActivity activity;
  private ProgressBarDialog progressDialog;

  CreateArchiveActivity$10(CreateArchiveActivity activity, ProgressBarDialog progressDialog)
  {
    this.activity = activity;
    this.progressDialog = progressDialog;
  }
  
  /**
   * The progress dialog is dismissed on every outcome. Cancellation finishes with RESULT_CANCELED
   * (0). Other errors show a dialog, and its dismiss handler decides whether to finish.
   */
  @Override
  public void handleError(Exception e)
  {
    this.progressDialog.dismiss();
    if ((e instanceof CancellationException))
    {
      this.activity.setResult(0);
      this.activity.finish();
    }
    else
    {
      Log.e(CreateArchiveActivity.TAG, "Error pasting", e);
      ErrorHandler.showErrorDialog(this.activity, e, this.activity.getString(R.string.dlg_archive_creation_failed_description), new CreateArchiveActivity$9(this.activity, e));
    }
  }
  
  /**
   * RESULT_OK (-1).
   */
  public void handleResponse(Void result)
  {
    this.progressDialog.dismiss();
    this.activity.setResult(-1);
    this.activity.finish();
  }
}
