package unnamed;

import com.qo.android.quicksheet.QSInlineControl;

/**
 * This class is holder of InlineControl fields
 */

public final class InlineControlHolder {
	
	/**
	 * parent control
	 */
	public final QSInlineControl control;

	/**
	 * The control is final, so a holder keeps the given control for its lifetime.
	 */
	public InlineControlHolder(QSInlineControl inlineControl) {
		this.control = inlineControl;
	}    
   
}
