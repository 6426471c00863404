package com.lormelio.mx;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

class CreateFolderActivity$2
  implements View.OnClickListener
{
  private CreateFolderActivity activity;
  private TextView nameField;

  CreateFolderActivity$2(CreateFolderActivity activity, TextView nameField)
  {
    this.activity = activity;
    this.nameField = nameField;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.activity.progressDialog == null)
    {
      ProgressDialog progressDialog = new ProgressDialog(this.activity);
      progressDialog.setMessage(this.activity.getString(ResourceHelper.getStringId("progress_create_folder")));
      // Not cancelable, so the dialog stays up until the engine reports back.
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);
      this.activity.progressDialog = progressDialog;
      // The name is trimmed, matching the check in afterTextChanged.
      String newName = nameField.getText().toString().trim();
      ((MxApplication)this.activity.getApplication()).getEngine().createFolder(this.activity.parentFolder, newName, this.activity);
      this.activity.progressDialog.show();
    }
  }
}
