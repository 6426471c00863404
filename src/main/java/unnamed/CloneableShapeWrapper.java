/*
 * Wraps a ShapeModel; clone builds a new wrapper by passing the current model to the constructor.
 */
package unnamed;

public class CloneableShapeWrapper extends ShapeModelHolder implements Cloneable
{
    public CloneableShapeWrapper(ShapeModel p_model)
    {
        super(p_model);
    }

    @Override
    public Object clone()
    {
        return new CloneableShapeWrapper(model);
    }
}
