/*
 * Declares one callback, onScrolled, which takes no arguments and returns nothing.
 */
package unnamed;

public interface OnScrolledListener {
	public void onScrolled(); 
}
