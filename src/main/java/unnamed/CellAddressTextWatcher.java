package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/*
 * Disable the OK button if there is no text in the address field
 * 
 */
final class CellAddressTextWatcher implements TextWatcher
{
	private CellAddressDialog owner;
	CellAddressTextWatcher (CellAddressDialog owner) 
	{		
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		/*
			Should the OK button be enabled?
		*/
		if (s.length() == 0) 
		{
			// Runs after onTextChanged has enabled the button, so a field that ends up empty is
			// left disabled.
			owner.okButton.setEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
    }

	/*
		Any text change enables the OK button.
	*/
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		owner.okButton.setEnabled(true);
	}
}
