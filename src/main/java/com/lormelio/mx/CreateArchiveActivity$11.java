package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.MxEngine;

class CreateArchiveActivity$11
  implements DialogInterface.OnCancelListener
{
  private CreateArchiveActivity activity;
  private MxEngine.Request request;

  CreateArchiveActivity$11(CreateArchiveActivity activity, MxEngine.Request request)
  {
    this.activity = activity;
    this.request = request;
  }
  
  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.request.cancel();
  }
}
