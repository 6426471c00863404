/*
 * Pushes a font state, a color grid value and an alignment box into the page control's font, color
 * and align controls, then redraws the align control.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.QWAlignControl;

public final class FontColorUpdater implements Runnable
{
	private PageControl pageControl;
	private TextFormatState fontData;
	private GridBounds colorData;
	private IntBox paragraphData;

	public FontColorUpdater(PageControl pageControl, TextFormatState style, GridBounds grid,
	        IntBox alignment)
	{
		this.pageControl = pageControl;
		this.fontData = style;
		this.colorData = grid;
		this.paragraphData = alignment;
	}

	@Override
	public final void run()
	{
		PageControl.fontControlOf(pageControl).setFontData(fontData);
		PageControl.colorControlOf(pageControl).setColorData(colorData);
		QWAlignControl alignControl = PageControl.alignControlOf(pageControl);
		alignControl.alignment = paragraphData;
		// The align view is set from the box just stored, so the stored alignment and the view
		// show the same value.
		alignControl.alignView.setAlign(alignControl.alignment.value);
		alignControl.invalidate();
	}
}
