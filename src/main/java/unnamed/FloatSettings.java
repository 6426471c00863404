package unnamed;

public interface FloatSettings {

	public float getMinZoom();

	public void setMinZoom(float minZoom);

	public float getMaxZoom();

	public void setMaxZoom(float maxZoom);

	public float getZoom();
}
