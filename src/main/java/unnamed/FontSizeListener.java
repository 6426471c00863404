/*
 * Applies a font size chosen from a list to a font control and reports the change; also tells
 * whether the default locale language is right to left.
 */
package unnamed;

import com.qo.android.quickcommon.toolbox.QOFontControl;

import java.util.Locale;

public final class FontSizeListener implements ItemSelectionListener{

	private QOFontControl fontControl;

	public FontSizeListener(){
	}

	public FontSizeListener(QOFontControl che){
		this.fontControl = che;
	}

	/**
	 * Checks the system language
	 *
	 * @return true if the default language is written right to left
	 */
	public static boolean isRtlLanguage(){
		String lang = Locale.getDefault().getLanguage();
		// True only for ar, fa, iw, he or ur; the double negation reduces to an OR of these equals
		// checks.
		return ! (! "ar".equals(lang) && ! "fa".equals(lang) && ! "iw".equals(lang) && ! "he".equals(lang) && ! "ur".equals(lang));
	}

	@Override
	public final void onItemSelected(int position){
		TextFormatState oldFont = new TextFormatState(this.fontControl.fontData);
		Integer fontSize = (Integer) this.fontControl.sizeList.getItemAtPosition(position);
		this.fontControl.fontData.fontSize = fontSize;
		if(this.fontControl.listener != null && ! oldFont.equals(this.fontControl.fontData))
			this.fontControl.listener.onStyleChanged(oldFont, this.fontControl.fontData);
	}
}
