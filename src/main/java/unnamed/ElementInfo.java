package unnamed;

/**
 * This declares only getters and has no way to change an element.
 */
public interface ElementInfo {

    public abstract int getIndex();

    public abstract String getLabel();

    public abstract boolean isEnabled();

    public abstract int getLevel();

    public abstract String getTitle();

    public abstract boolean isVisible();

    public abstract int getOrder();

    public abstract String getCaption();

    public abstract boolean isRequired();

    public abstract String getDescription();
}
