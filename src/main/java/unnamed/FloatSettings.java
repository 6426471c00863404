/*
 * Contract for reading zoom limits and zoom, and setting current and final zoom.
 */
package unnamed;

public interface FloatSettings {

	public float getMinZoom();

	public void setCurrentZoom(float zoom);

	public float getMaxZoom();

	public void setFinalZoom(float zoom);

	public float getZoom();
}
