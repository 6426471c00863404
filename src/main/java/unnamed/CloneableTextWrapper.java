/*
 * Wraps a ShapeModel; clone builds a new wrapper by passing the current model to the constructor.
 */
package unnamed;

public class CloneableTextWrapper extends ShapeModelHolder implements Cloneable
{
    public CloneableTextWrapper(ShapeModel p_model)
    {
        super(p_model);
    }

    @Override
    public Object clone()
    {
        return new CloneableTextWrapper(model);
    }
}
