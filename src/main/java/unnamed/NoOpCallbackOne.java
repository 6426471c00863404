package unnamed;

/**
 * No operation callback
 */
public final class NoOpCallbackOne implements Action {
	/**
	 * perform() has no effect, so this can stand in wherever an Action is required.
	 */
	@Override
	public final void perform() {
	}
}
