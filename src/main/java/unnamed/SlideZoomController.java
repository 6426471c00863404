package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.qo.android.base.ResourceHelper;

import java.util.Arrays;

/**
 * Stores the current zoom scale the user has set and notifies listeners when
 * it changes.
 */
public final class SlideZoomController
{
	/**
	 * Sorted ascending without duplicates: index 0 is the minimum and the last entry the maximum.
	 * Empty until the constructor adds scales.
	 */
	public float[] zoomScales = new float[0];
	private float swapZoomScale;
	public float currentZoomScale;
	
	/** The {@link ZoomChangeListener} to notify when the zoom scale changes. */
	public ZoomChangeListener zoomListener;
	
	/**
	 * Helper whose zoom buttons are enabled or disabled when the document
	 * reaches or leaves its maximum or minimum zoom level.
	 */
	public ZoomControlsHelper zoomControls;
	
	/**
	 * Initializes the zoom scale list based on the application resources.
	 * 
	 * @param context the context to obtain the resources from
	 */
	public SlideZoomController(Context context)
	{
		Resources resources = context.getResources();

		// Resources hold percentages; 150 becomes 1.5.
		int[] zoomPercentages = resources.getIntArray(ResourceHelper.getArrayId("quickpoint_zoom_scales"));
		for (int i = 0; i < zoomPercentages.length; i++)
			addZoomScale(zoomPercentages[i] / 100.0f);
		
		// Read the min and max from the config
		addZoomScale(resources.getInteger(ResourceHelper.getIntegerId("quickpoint_min_zoom_scale")) / 100.0f);
		// The configured min and max join the same sorted list, so they are the bounds only if no
		// array entry lies outside them.
		addZoomScale(resources.getInteger(ResourceHelper.getIntegerId("quickpoint_max_zoom_scale")) / 100.0f);

		// Read the swap zoom scale from the config
		this.swapZoomScale = resources.getInteger(ResourceHelper.getIntegerId("quickpoint_swap_zoom_scale")) / 100.0f;

		// Initialize the current document scale to the default
		this.currentZoomScale = resources.getInteger(ResourceHelper.getIntegerId("quickpoint_default_zoom_scale")) / 100.0f;
	}
	
	/**
	 * @return the maximum zoom scale
	 */
	public final float getMaxZoomScale()
	{
		// Throws ArrayIndexOutOfBoundsException while the list is empty.
		return zoomScales[zoomScales.length - 1];
	}

	/**
	 * Adds a zoom scale to the list.
	 * <p>
	 * The list is kept in ascending order (so that the first element is
	 * the minimum zoom scale and the last element is the maximum). A zoom
	 * scale that is already in the list is ignored.
	 * 
	 * @param zoomScale the zoom scale to add, in the range (0, infinity)
	 */
	public final void addZoomScale(float zoomScale)
	{
		// Zero is rejected as well as negatives.
		if (zoomScale <= 0.0f)
			throw new IllegalArgumentException("Zoom scale can not be negative");
		
		// When the value is absent, binarySearch returns -(insertion point) - 1, so this recovers
		// the insertion point; a present value gives a negative index and is skipped. Example: 1.5
		// into [1.0, 2.0] yields 1.
		int index = -Arrays.binarySearch(zoomScales, zoomScale) - 1;
		if (index >= 0)
		{
			float[] newArray = new float[zoomScales.length + 1];
	        System.arraycopy(zoomScales, 0, newArray, 0, index);
	        System.arraycopy(zoomScales, index, newArray, index + 1, zoomScales.length - index);
			newArray[index] = zoomScale;
			zoomScales = newArray;
			
			if (zoomControls != null)
			{
				// A scale added at either end widens the range, so that direction's button is
				// re-enabled.
				if (index == 0)
					zoomControls.updateZoomOut(false);
				else if (index == zoomScales.length - 1)
					zoomControls.updateZoomIn(false);
			}
		}
	}
	
	/**
	 * Changes the zoom scale for the document.
	 * <p>
	 * If {@link #zoomListener} was specified, it will be called immediately
	 * after the zoom scale has been changed.
	 * 
	 * @param newZoomScale the new zoom scale factor
	 * @param forceFixedZoom flag passed on to the zoom listener
	 * 
	 * @return true if the scale has actually changed, false if the specified scale is already current
	 */
	public final boolean setZoomScale(float newZoomScale, boolean forceFixedZoom)
	{
		// Clamp the zoom scale to the minimum and maximum
		newZoomScale = Math.max(Math.min(newZoomScale, zoomScales[zoomScales.length - 1]),  zoomScales[0]);
		// Exact float comparison: a clamped request already at the bound returns false and
		// notifies nobody.
		if (newZoomScale != currentZoomScale)
		{
			// Set the current zoom factor and notify observers of the change
			float oldZoomScale = currentZoomScale;
			currentZoomScale = newZoomScale;
			
			if (zoomListener != null)
				zoomListener.setZoom(oldZoomScale, currentZoomScale, forceFixedZoom);
			
			// Check if we have reached a zoom boundary
			if (zoomControls != null)
			{
				// Buttons change only when a bound is reached (disable) or left (re-enable); moves
				// within the range leave them alone.
				if (newZoomScale <= zoomScales[0])
					zoomControls.updateZoomOut(true);
				else if (oldZoomScale <= zoomScales[0])
					zoomControls.updateZoomOut(false);
				
				if (newZoomScale >= zoomScales[zoomScales.length - 1])
					zoomControls.updateZoomIn(true);
				else if (oldZoomScale >= zoomScales[zoomScales.length - 1])
					zoomControls.updateZoomIn(false);
			}
			
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Zooms in to the first scale above the current one, or to the largest scale.
	 */
	public final void zoomIn()
	{
		float zoomScale = zoomScales[zoomScales.length - 1];
		for (int i = 0; i < zoomScales.length; i++)
		{
			if (zoomScales[i] > currentZoomScale)
			{
				zoomScale = zoomScales[i];
				break;
			}
		}
		setZoomScale(zoomScale, true);
	}

	/**
	 * Zooms out to the first scale below the current one, or to the smallest scale.
	 */
	public final void zoomOut()
	{
		float zoomScale = zoomScales[0];
		for (int i = zoomScales.length - 1; i >= 0; i--)
		{
			if (zoomScales[i] < currentZoomScale)
			{
				zoomScale = zoomScales[i];
				break;
			}
		}
		setZoomScale(zoomScale, true);
	}
	
	/** Describes the scale list, the swap scale and the current scale. */
	@Override
	public final String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("{ ");
		for (int i = 0; i < zoomScales.length; i++)
		{
			// Labels come from value comparison; a single entry prints as min=max=1.0.
			if (zoomScales[i] == zoomScales[0])
				builder.append("min=");
			if (zoomScales[i] == getMaxZoomScale())
				builder.append("max=");
			
			builder.append(zoomScales[i]);
			builder.append(", ");
		}
		builder.append("swap=" + swapZoomScale).append(", ");
		builder.append("current=" + currentZoomScale).append(" }");
		return builder.toString();
	}
}
