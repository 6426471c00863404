package com.lormelio.mx;

import android.content.DialogInterface;

class CreateArchiveActivity$5
  implements DialogInterface.OnClickListener
{
  private CreateArchiveActivity activity;
  private String newName;
  private String newExt;

  CreateArchiveActivity$5(CreateArchiveActivity activity, String newName, String newExt)
  {
    this.activity = activity;
    this.newName = newName;
    this.newExt = newExt;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    int pos = newName.lastIndexOf("." + newExt);
    String fileName = newName.substring(0, pos);
    this.activity.createArchive2(fileName);
  }
}
