package com.lormelio.mx;

import android.app.AlertDialog;
import android.view.View;

import com.qo.android.R;
import com.lormelio.mx.util.Util;

import unnamed.MimeTypes;

class CreateArchiveActivity$1
  implements View.OnClickListener
{
  private CreateArchiveActivity activity;

  CreateArchiveActivity$1(CreateArchiveActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Compares the extension of the typed name with the default's, ignoring case. Equal extensions,
   * or none on both, create the archive at once. Any other case asks first. Example: "Backup.ZIP"
   * against "zip" proceeds directly. "backup" with no extension falls into the removed-extension
   * branch.
   */
  @Override
  public void onClick(View view)
  {
    String newName = this.activity.fileNameField.getText().toString();
    String origZipName = this.activity.defaultArchiveName;
    String origExt = MimeTypes.getExtension(origZipName);
    String newExt = MimeTypes.getExtension(newName);
    if (origExt.equalsIgnoreCase(newExt))
    {
      this.activity.createArchive2(newName);
    }
    else if ((origExt.length() > 0) && (newExt.length() == 0))
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setMessage(this.activity.getString(R.string.dlg_rename_removed_extension_format, new Object[] { origExt }));
      builder.setPositiveButton(R.string.button_rename_remove, new CreateArchiveActivity$3(this.activity, newName));
      builder.setNegativeButton(android.R.string.cancel, new CreateArchiveActivity$4(this.activity));
      builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
      builder.show();
    }
    else if ((origExt.length() == 0) && (newExt.length() > 0))
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setMessage(this.activity.getString(R.string.dlg_rename_added_extension_format, new Object[] { newExt }));
      builder.setPositiveButton(R.string.button_rename_dont_add, new CreateArchiveActivity$5(this.activity, newName, newExt));
      builder.setNegativeButton(R.string.button_rename_add, new CreateArchiveActivity$6(this.activity, newName));
      builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
      builder.show();
    }
    else
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setMessage(this.activity.getString(R.string.dlg_rename_changed_extension_format, new Object[] { origExt, newExt }));
      builder.setPositiveButton(this.activity.getString(R.string.button_rename_keep_old_format, new Object[] { origExt }), new CreateArchiveActivity$7(this.activity, newName, newExt, origExt));
      // The remove, add and change dialogs each pass the typed name to their button handlers.
      builder.setNegativeButton(String.format(this.activity.getString(R.string.button_rename_use_new_format), new Object[] { newExt }), new CreateArchiveActivity$8(this.activity, newName));
      builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
      builder.show();
    }
  }
}
