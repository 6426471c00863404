/*
 * Keeps an ordered list of integer ids for child blocks and resolves each id through ObjectStore
 * only when asked, while handing most other WordDocumentModel queries and updates straight to the
 * enclosing container. Ids arrive through setSelection, and reads by position or by iteration turn
 * them back into shapes bound to the container's part.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public abstract class BlockIdContainer extends AbstractShape implements WordDocumentModel {
    /**
     * Raw list of boxed Integer ids in insertion order; duplicates are kept.
     */
    protected ArrayList blockIds = new ArrayList();
    public transient OpcPart part = null;

    public BlockIdContainer(WordDocumentModel context) {
        super(context.getPart(), context);
    }

    public BlockIdContainer(XmlPullParser p, PropertyBinding properties, WordDocumentModel context) {
        super(p, properties, context);
    }

    @Override
    public byte getFlags() {
        return this.container.getFlags();
    }

    @Override
    public final int getElementCount() {
        return this.blockIds.size();
    }

    public final int indexOfBlock(int id) {
        // id is boxed, so indexOf compares by value; it returns the first match, or -1 when the id
        // is absent.
        return this.blockIds.indexOf(id);
    }

    @Override
    public final OpcPart getNumberingPart() {
        return this.part;
    }

    @Override
    public final PropertyBinding getPart() {
        return this.container.getPart();
    }

    @Override
    public final ListNumberingState getListState() {
        return this.container.getListState();
    }

    @Override
    public final NumberingDefinition getStyle(Integer id) {
        return this.container.getStyle(id);
    }

    @Override
    public final NumberingInstance getNumbering(Integer id) {
        return this.container.getNumbering(id);
    }

    @Override
    public final StyleRegistry getStyles() {
        return this.container.getStyles();
    }

    @Override
    public final AbstractShape getElement(int index) {
        // An index outside the list throws IndexOutOfBoundsException, and a stored object that is
        // not an AbstractShape throws ClassCastException; the context is reset on every fetch, so
        // a returned element carries this container's part.
        AbstractShape element = (AbstractShape) ObjectStore.getObject(Integer.valueOf(((Integer) this.blockIds.get(index)).intValue()));
        element.setContext(getPart());
        return element;
    }

    @Override
    public final FieldTracker getSettings() {
        return this.container.getSettings();
    }

    @Override
    public final void setSelection(int objectId) {
        // Appends the id without checking for repeats, so getElementCount counts every call.
        this.blockIds.add(Integer.valueOf(objectId));
    }

    @Override
    public final void setSectionProperties(CorePropertiesPart part) {
    }

    @Override
    public final void putStyle(Integer id, NumberingDefinition style) {
        this.container.putStyle(id, style);
    }

    @Override
    public final void putNumbering(Integer id, NumberingInstance numbering) {
        this.container.putNumbering(id, numbering);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.container.setReadOnly(readOnly);
    }

    @Override
    public boolean isFinished() {
        return this.container.isFinished();
    }

    @Override
    public final void setAutoUpdate(boolean doUpdate) {
        this.container.setAutoUpdate(doUpdate);
    }

    @Override
    public Iterator iterator() {
        // Each call makes a fresh iterator over the live list, so ids added before that iterator
        // reaches the end are also visited.
        return new BlockIdIterator(this.blockIds, this);
    }
}
