package unnamed;

/**
 * DocumentBodyMarshaller reads elements by index from 0 to getElementCount minus one and skips
 * nulls. TextConverter casts getPart to ProgressTracker and casts the model to Document.
 */
public interface WordDocumentModel extends Iterable {

    public abstract byte getFlags();

    public abstract int getElementCount();

    public abstract OpcPart getNumberingPart();

    public abstract PropertyBinding getPart();

    public abstract ListNumberingState getListState();

    public abstract NumberingDefinition getStyle(Integer id);

    public abstract NumberingInstance getNumbering(Integer id);

    public abstract StyleRegistry getStyles();

    public abstract AbstractShape getElement(int index);

    public abstract FieldTracker getSettings();

    public abstract void setSelection(int index);

    public abstract void setSectionProperties(CorePropertiesPart p);

    public abstract void putStyle(Integer id, NumberingDefinition abstractNumbering);

    public abstract void putNumbering(Integer id, NumberingInstance numbering);

    public abstract void setReadOnly(boolean val);

    public abstract boolean isFinished();

    public abstract void setAutoUpdate(boolean val);
}
