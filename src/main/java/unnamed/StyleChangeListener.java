/*
 * Callback that receives two text format states when a style changes.
 */
package unnamed;

public interface StyleChangeListener {

	void onStyleChanged(TextFormatState textStyle2, TextFormatState textStyle21);
}
