/*
 * Holds text formatting as plain mutable fields: bold, underline, two colours, one font name and
 * size, plus arrays of font names and sizes. Equality and hashing use only the six scalar fields,
 * so states that differ only in their arrays compare equal and hash alike.
 */
package unnamed;

public final class TextFormatState{
	public int bold;

	public int backgroundColor;

	public int underline;

	public int foregroundColor;

	public String fontName;

	public int fontSize;

	public String[] fontNames;

	public int[] fontSizes;

	public TextFormatState(){
	}

	/**
	 * Copies every field, but the two arrays are shared with other rather than copied, so changing
	 * one element is seen by both.
	 */
	public TextFormatState(TextFormatState other){
		this.bold = other.bold;
		this.backgroundColor = other.backgroundColor;
		this.underline = other.underline;
		this.foregroundColor = other.foregroundColor;
		this.fontName = other.fontName;
		this.fontSize = other.fontSize;
		this.fontNames = other.fontNames;
		this.fontSizes = other.fontSizes;
	}

	@Override
	public final boolean equals(Object obj){
		boolean result;
		if(this == obj){
			result = true;
		} else if(null == obj || this.getClass() != obj.getClass()){
			result = false;
		} else{
			TextFormatState that = (TextFormatState) obj;
			// A null fontName matches only another null fontName.
			result = (this.bold == that.bold && this.backgroundColor == that.backgroundColor && this.fontSize == that.fontSize && this.foregroundColor == that.foregroundColor && this.underline == that.underline && (this.fontName != null ? this.fontName.equals(that.fontName) : that.fontName == null));
		}
		return result;
	}

	@Override
	public final int hashCode(){
		return 31*(31*(31*(31*(31*this.bold + this.backgroundColor) + this.underline) + this.foregroundColor) + (null != this.fontName ? this.fontName.hashCode() : 0)) + this.fontSize;
	}
}
