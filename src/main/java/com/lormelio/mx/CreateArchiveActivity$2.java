package com.lormelio.mx;

import android.view.View;

class CreateArchiveActivity$2
  implements View.OnClickListener
{
  private CreateArchiveActivity activity;

  CreateArchiveActivity$2(CreateArchiveActivity activity)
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
