package com.lormelio.mx;

import android.content.DialogInterface;

class CreateArchiveActivity$4
  implements DialogInterface.OnClickListener
{
  private CreateArchiveActivity activity;

  CreateArchiveActivity$4(CreateArchiveActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.initFileNameField();
  }
}
