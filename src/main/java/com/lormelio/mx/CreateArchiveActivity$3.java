package com.lormelio.mx;

import android.content.DialogInterface;

class CreateArchiveActivity$3
  implements DialogInterface.OnClickListener
{
  private CreateArchiveActivity activity;
  private String newName;

  CreateArchiveActivity$3(CreateArchiveActivity activity, String newName)
  {
    this.activity = activity;
    this.newName = newName;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.createArchive2(newName);
  }
}
