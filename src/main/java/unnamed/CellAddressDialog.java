package unnamed;

import org.apache.poi.ss.util.CellReference;
import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quicksheet.dialogs.GoToCellOkClickListener;
import com.qo.android.quicksheet.dialogs.GoToCellCancelClickListener;
import com.qo.logger.Log;

/**
 * Dialog the user can use to enter the address of a cell that they'd
 * like to jump to.
 */
public class CellAddressDialog
{
  public Dialog dialog;

  protected Button okButton;
  protected Button cancelButton;
  public EditText addressField;

  private NameSelectionListener listener;
  private Activity activity;

  /**
   * The dialog and both buttons are not created here. They must be set before show() or
   * initViews() is called.
   */
  public CellAddressDialog(final Activity context, NameSelectionListener listener_)
  {
    listener = listener_;
    activity = context;
  }

  public void show()
  {
    dialog.show();

    Log.verbose("TESTPOINT: got to cell dialog is show");
  }

  /**
   * Looks up the address field and hooks up the text watcher and the
   * button click listeners.
   */
  protected final void initViews()
  {
    addressField = ((EditText) dialog.findViewById(ResourceHelper.getViewId("dlg_goto_field")));
    addressField.requestFocus();
    addressField.addTextChangedListener(new CellAddressTextWatcher(this));

    /*
     * Set up Accept and Cancel button click listeners.
     */
    okButton.setOnClickListener(new GoToCellOkClickListener(this));

    cancelButton.setOnClickListener(new GoToCellCancelClickListener(this));

  }

  /*
     Called when the user hits the OK button. Makes sure
     the cell address is valid before passing it on.
   */
  public final void confirm()
  {
    String addr = addressField.getText().toString();
    try
    {
      // Throwing sends addresses containing "!" to the same error dialog as unparsable ones.
      if (addr.indexOf("!") != -1)
        throw new RuntimeException("Unsupported address");

      // Any exception from building it counts as an invalid address. POI 3.10 also reads a lone
      // column ("A", "hello") or row ("12") without throwing; those are no cell addresses either.
      CellReference dummy = new CellReference(addr);
      if (dummy.getRow() < 0 || dummy.getCol() < 0)
        throw new RuntimeException("Not a cell address");

      // An empty address neither closes the dialog nor shows an error.
      boolean saidOK = (addr != null) && (addr.length() != 0);

      if (saidOK == true)
      {
        // Dismissed before the listener runs, so the listener sees the dialog already closed.
        dialog.dismiss();
        listener.onNameSelected(addr);
      }
    }
    catch (Throwable e)
    {
      // The error dialog's OK reopens this dialog so the address can be entered again.
      Dialog dialog = AlertDialogBuilder.newBuilder(activity)
          .setPositiveButton(android.R.string.ok, new CellAddressErrorListener(this)).create();
      dialog.setTitle(activity.getString(ResourceHelper.getStringId("qs_goto_cell_dlg_enter_correct_cell_address")));
      dialog.show();
    }
  }
}
