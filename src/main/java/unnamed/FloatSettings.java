package unnamed;

public interface FloatSettings {

	public float getMinZoom();

	public void setMinZoom(float minZoom);

	public float getMaxZoom();

	public void setFinalZoom(float zoom);

	public float getZoom();
}
