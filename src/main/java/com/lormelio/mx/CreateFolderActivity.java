/*
 * Lets the user type a folder name and has the app engine create it inside the parent folder given
 * as the intent's data URI. The activity is its own text watcher, so OK is enabled only for a
 * usable name, and its own response listener. OkClickListener passes it to createFolder, and
 * handleResponse or handleError then close the shared progressDialog. Success returns the new
 * folder's URI with RESULT_OK. A credentials error finishes with result 3 once its error dialog is
 * dismissed, and other errors leave the editor open.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.exceptions.MxServerException;

public class CreateFolderActivity
  extends Activity
  implements TextWatcher, MxResponseListener<Uri>
{
  private static final String TAG = CreateFolderActivity.class.getSimpleName();
  Uri parentFolder;
  private Button okButton;
  /**
   * Set by OkClickListener when a request starts and cleared by both response handlers. While it
   * is non-null, further OK clicks do nothing.
   */
  ProgressDialog progressDialog = null;
  
  @Override
  public void afterTextChanged(Editable s)
  {
    String value = s.toString().trim();
    // A name is rejected when it is blank after trimming or begins with a dot, e.g. ".hidden".
    if ((value.length() == 0) || (value.startsWith(".")))
    {
      this.okButton.setEnabled(false);
      return;
    }
    this.okButton.setEnabled(true);
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  @Override
  public void handleError(Exception e)
  {
    // Relies on progressDialog having been set before createFolder was called. OkClickListener
    // assigns the field before starting the request.
    this.progressDialog.dismiss();
    this.progressDialog = null;
    ErrorHandler.showErrorDialog(this, e, 
      getString(ResourceHelper.getStringId("error_could_not_create_folder")), new ErrorDismissListener(this, e));
  }
  
  public void handleResponse(Uri uri)
  {
    this.progressDialog.dismiss();
    this.progressDialog = null;
    Intent intent = new Intent();
    intent.setData(uri);
    // -1 is RESULT_OK; the intent carries the created folder's URI.
    setResult(-1, intent);
    finish();
  }
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    this.parentFolder = getIntent().getData();
    if (this.parentFolder == null)
    {
      Log.e(TAG, "Must pass in parent folder in Intent data");
      finish();
    }
    // Layout, string and view ids are looked up by name through ResourceHelper instead of
    // generated R constants.
    setContentView(ResourceHelper.getLayoutId("file_name_editor"));
    setTitle(ResourceHelper.getStringId("dlg_title_create_folder"));
    setTitleColor(Color.WHITE);
    
    TextView nameField = (TextView)findViewById(ResourceHelper.getViewId("file_name"));
    nameField.setHint(getString(ResourceHelper.getStringId("hint_create_folder_name")));
    nameField.addTextChangedListener(this);
    
    this.okButton = ((Button)findViewById(ResourceHelper.getViewId("file_name_editor_ok_button")));
    this.okButton.setText(ResourceHelper.getStringId("button_create_folder"));
    // Starts disabled because the name field starts empty. afterTextChanged enables it once a
    // usable name is typed.
    this.okButton.setEnabled(false);
    this.okButton.setOnClickListener(new OkClickListener(this, nameField));
    
    ((Button)findViewById(ResourceHelper.getViewId("file_name_editor_cancel_button")))
      .setOnClickListener(new CancelClickListener(this));
  }
  
  @Override
  public boolean onSearchRequested()
  {
    return false;
  }

  static class ErrorDismissListener
    implements DialogInterface.OnDismissListener
  {
    private CreateFolderActivity activity;
    private Exception error;

    ErrorDismissListener(CreateFolderActivity activity, Exception error)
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

  static class OkClickListener
    implements View.OnClickListener
  {
    private CreateFolderActivity activity;
    private TextView nameField;

    OkClickListener(CreateFolderActivity activity, TextView nameField)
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
        // Not cancelable, so the dialog stays until the engine replies through handleResponse or
        // handleError.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        this.activity.progressDialog = progressDialog;
        // Trimmed to match the trimmed check in afterTextChanged, so surrounding spaces never
        // reach the folder name.
        String newName = nameField.getText().toString().trim();
        ((MxApplication)this.activity.getApplication()).getEngine().createFolder(this.activity.parentFolder, newName, this.activity);
        this.activity.progressDialog.show();
      }
    }
  }

  static class CancelClickListener
    implements View.OnClickListener
  {
    private CreateFolderActivity activity;

    CancelClickListener(CreateFolderActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
      // 0 is RESULT_CANCELED.
      this.activity.setResult(0);
      this.activity.finish();
    }
  }
}
