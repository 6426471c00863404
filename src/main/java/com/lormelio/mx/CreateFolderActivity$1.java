package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.exceptions.MxServerException;

class CreateFolderActivity$1
  implements DialogInterface.OnDismissListener
{
  private CreateFolderActivity activity;
  private Exception error;

  CreateFolderActivity$1(CreateFolderActivity activity, Exception error)
  {
    this.activity = activity;
    this.error = error;
  }
  
  @Override
  public void onDismiss(DialogInterface dialog)
  {
    if ((this.error instanceof MxServerException) && ((MxServerException)this.error).isEcomCredentialsError())
    {
      // Result code for a credentials error
      this.activity.setResult(3);
      this.activity.finish();
    }
  }
}
