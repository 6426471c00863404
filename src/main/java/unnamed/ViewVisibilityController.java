package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.Collection;
import java.util.HashMap;

/**
 * This class controls a view's visibility and alpha animation.
 */
public class ViewVisibilityController
{
	/**
	 * Maps each name to its view. The second map holds each view's requested visibility, which is
	 * applied to the view only while the controller is shown.
	 */
	private final HashMap viewsByName = new HashMap();
	private final HashMap visibilityByView = new HashMap();
	private boolean shown = false;

	/**
	 * The visibility is set straight away, so the view is already in its final state while the
	 * 1000 ms fade plays over it.
	 */
	private static void animateVisibility(View view, int visibility, float fromAlpha, float toAlpha)
	{
		final AlphaAnimation alphaAnim = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnim.setDuration(1000);
		view.startAnimation(alphaAnim);
		view.setVisibility(visibility);
	}

	/**
	 * Adds the {@link View} to be {@link View#INVISIBLE}.
	 * 
	 * @param name
	 *            The name to reference it by.
	 * @param view
	 *            The view.
	 */
	public void addView(String name, View view)
	{
		this.viewsByName.put(name, view);
		// A new view starts with a stored state of INVISIBLE, so show() skips it until
		// setVisibility(name, VISIBLE) is called.
		this.visibilityByView.put(view, Integer.valueOf(View.INVISIBLE));
	}

	/**
	 * Removes the {@link View} by the given name.
	 * 
	 * @param name
	 *            The name to reference it by.
	 */
	public void removeView(String name)
	{
		// The view has to be looked up while the name is still mapped. Swapping these two lines
		// would pass null to remove().
		this.visibilityByView.remove(this.viewsByName.get(name));
		this.viewsByName.remove(name);
	}

	/**
	 * Gets the {@link View} by the given name.
	 * 
	 * @param name
	 *            The name to reference it by.
	 * @return The view, if any.
	 */
	public View getView(String name)
	{
		return (View) this.viewsByName.get(name);
	}

	/**
	 * Hides {@link View}s that are visible.
	 */
	public void hide()
	{
		if (this.shown)
		{
			// Only views whose stored state is VISIBLE are faded out. Their stored state is kept,
			// so the next show() brings them back.
			for (final View view : (Collection<View>) this.viewsByName.values())
				if (((Integer) this.visibilityByView.get(view)).intValue() == View.VISIBLE)
					this.hide(view);

			this.shown = false;
		}
	}

	/**
	 * Hides the {@link View}, if it is shown.
	 * 
	 * @param view
	 *            The view.
	 */
	public void hide(View view)
	{
		if (view.getVisibility() != View.INVISIBLE)
			ViewVisibilityController.animateVisibility(view, View.INVISIBLE, 1, 0);
	}

	/**
	 * Shows {@link View}s that are visible.
	 */
	public void show()
	{
		if (!this.shown)
		{
			for (final View view : (Collection<View>) this.viewsByName.values())
				if (((Integer) this.visibilityByView.get(view)).intValue() == View.VISIBLE)
					this.show(view);

			this.shown = true;
		}
	}

	/**
	 * Shows the {@link View}, if it is not shown.
	 * 
	 * @param view
	 *            The view.
	 */
	public void show(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
			ViewVisibilityController.animateVisibility(view, View.VISIBLE, 0, 1);
	}

	public boolean isShown()
	{
		return shown;
	}

	/**
	 * Sets visible all views' visibilities that are in <code>visible</code>
	 * state. This is used for controlling state of all blocks.
	 */
	public void setVisibility(int state)
	{
		for (final View view : (Collection<View>) this.viewsByName.values())
		{
			// A non-VISIBLE state is applied to every view. VISIBLE is applied only to views whose
			// stored state is VISIBLE. The stored states are not changed here.
			if (state != View.VISIBLE
					|| (state == View.VISIBLE && ((Integer) this.visibilityByView.get(view))
							.intValue() == View.VISIBLE))
				view.setVisibility(state);
		}

		this.shown = state == View.VISIBLE;
	}

	/**
	 * Sets new value of <code>state</code> of <code>viewName</code>.
	 */
	public void setVisibility(String viewName, int state)
	{
		View view = (View) viewsByName.get(viewName);
		// The stored state is always updated. The view itself changes only while shown, and
		// otherwise picks up the state on the next show().
		visibilityByView.put(view, Integer.valueOf(state));
		if (this.shown)
		{
			view.setVisibility(state);
		}
	}
}
