package com.lormelio.mx;

import android.content.DialogInterface;

class CreateArchiveActivity$7
  implements DialogInterface.OnClickListener
{
  private CreateArchiveActivity activity;
  private String newName;
  private String newExt;
  private String origExt;

  CreateArchiveActivity$7(CreateArchiveActivity activity, String newName, String newExt, String origExt)
  {
    this.activity = activity;
    this.newName = newName;
    this.newExt = newExt;
    this.origExt = origExt;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    int pos = newName.lastIndexOf(newExt);
    String fileName = newName.substring(0, pos);
    this.activity.createArchive2(fileName + origExt);
  }
}
