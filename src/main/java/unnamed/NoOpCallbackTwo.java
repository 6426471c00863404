package unnamed;

/**
 * No operation callback
 */
public final class NoOpCallbackTwo implements Action {
	/**
	 * Same empty behaviour as NoOpCallbackOne, but a distinct type.
	 */
	@Override
	public final void perform() {
	}
}
