/*
 * Base class that keeps one ShapeModel, given to the constructor and returned by getModel.
 */
package unnamed;

/**
 * Holds a model object.
 */
public abstract class ShapeModelHolder {
	protected ShapeModel model;

	public ShapeModelHolder(ShapeModel model) {
		this.model = model;
	}
	
	public final ShapeModel getModel() {
		return model;
	}

}
