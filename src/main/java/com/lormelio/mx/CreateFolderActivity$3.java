package com.lormelio.mx;

import android.view.View;

class CreateFolderActivity$3
  implements View.OnClickListener
{
  private CreateFolderActivity activity;

  CreateFolderActivity$3(CreateFolderActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.setResult(0);
    this.activity.finish();
  }
}
