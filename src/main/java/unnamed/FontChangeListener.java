package unnamed;

import com.qo.android.quickword.PageControl;

public final class FontChangeListener implements StyleChangeListener
{
	private PageControl pageControl;

	public FontChangeListener(PageControl pageControl)
	{
		this.pageControl = pageControl;
	}

	/**
	 * Update has received.
	 * 
	 * @param oldStyle
	 *            - old text style
	 * @param newStyle
	 *            - new text style
	 */
	@Override
	public final void onStyleChanged(TextFormatState oldStyle, TextFormatState newStyle)
	{
		// TextFormatState carries only flags, size and face. Colors and language are copied from the
		// current format into both formats, so only the font attributes differ.
		CharacterFormat oldChar = new CharacterFormat(oldStyle);
		CharacterFormat newChar = new CharacterFormat(newStyle);

		CharacterFormat current = null;
		// The selection's format is used when there is a selection, and the toolbox format
		// otherwise. The same test below picks where the change is applied.
		if (pageControl.selectedAreaManager.isSelectionActive())
		{
			current = pageControl.selectedAreaManager.getSelectionRange();

		}
		else
		// no selection
		{
			current = PageControl.undoManagerOf(pageControl).getActiveStyle();
		}

		oldChar.setHighlightColor(current.getHighlightColor());
		oldChar.setFontColor(current.getFontColor());
		oldChar.setLanguage(current.getLanguage());
		newChar.setHighlightColor(current.getHighlightColor());
		newChar.setFontColor(current.getFontColor());
		newChar.setLanguage(current.getLanguage());

		if (pageControl.selectedAreaManager.isSelectionActive())
		{
			pageControl.selectedAreaManager.onPairChanged(newChar, oldChar);
		}
		else
		// no selection
		{
			PageControl.undoManagerOf(pageControl).onPairChanged(newChar, oldChar);
			// A page refresh is issued only on the no-selection path.
			pageControl.refreshPageModel();
		}
	}
}
