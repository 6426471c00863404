/*
 * Declares two callbacks, showCircleProgress and onRelease, for implementers to receive.
 */
package unnamed;

public interface ToolbarStateListener {

	public void showCircleProgress();

	public void onRelease();
}
