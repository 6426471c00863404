package unnamed;

/**
 * Holds a model object.
 */
public abstract class ModelHolder2 {
	/**
	 * Subclasses may replace the model; getModel always returns the current reference.
	 */
	protected ShapeModel model;

	public ModelHolder2(ShapeModel model) {
		this.model = model;
	}
	
	public final ShapeModel getModel() {
		return model;
	}

}
