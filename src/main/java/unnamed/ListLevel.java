package unnamed;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * This extends Cloneable but declares no clone method, so copying depends on the implementing
 * class.
 */
public interface ListLevel extends Cloneable {

    public abstract int getLevel();

    public abstract String getFormat();

    public abstract ArrayList getSubLevels();

    public abstract XCharacterProperties getCharacterProperties();

    public abstract int getIndent();

    public abstract String getLevelText();

    public abstract int getTabPosition();
}
