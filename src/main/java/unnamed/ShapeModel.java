package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;

/**
 * One style run of a text body: the paragraph or character properties that cover the next length
 * characters (POI's TextPropCollection).
 */
public final class ShapeModel
{
    public final TextPropCollection props;
    /** The number of characters the run covers. */
    public int length;
    /** The paragraph style id of a paragraph run. */
    public short styleId;
    /** The properties of the run. */
    public LinkedList entries;

    ShapeModel(TextPropCollection props)
    {
        this.props = props;
        this.length = props.getCharactersCovered();
        this.styleId = props.getReservedField();
        this.entries = props.getTextPropList();
    }

    /** A paragraph run of the given length and style. */
    public ShapeModel(int length, short styleId)
    {
        this(new TextPropCollection(length, styleId));
    }

    /** A character run of the given length. */
    public ShapeModel(int length)
    {
        this(new TextPropCollection(length));
    }

    /**
     * Copies the properties of another run.
     *
     * @param isCharacter whether the run is a character run
     */
    public ShapeModel(ShapeModel other, boolean isCharacter)
    {
        this(isCharacter ? new TextPropCollection(other.length) : new TextPropCollection(other.length, other.styleId));
        for (Iterator i = other.entries.iterator(); i.hasNext();)
        {
            TextProp prop = (TextProp) i.next();
            TextProp copy = this.props.addWithName(prop.getName());
            copy.setValue(prop.getValue());
        }
    }

    /**
     * Writes the run's length back into the properties.
     */
    public final void refresh()
    {
        this.props.updateTextSize(this.length);
    }
}
