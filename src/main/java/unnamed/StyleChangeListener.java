package unnamed;

public interface StyleChangeListener {

	/**
	 * Callers pass the style before the change first, then the updated style.
	 */
	void onStyleChanged(TextStyle2 textStyle2, TextStyle2 textStyle21);
}
