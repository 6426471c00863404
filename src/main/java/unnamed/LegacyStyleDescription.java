/*
 * Holds the fields of one style as plain values set one by one; nothing here checks, copies or
 * derives them. Each flag setter takes no argument and can only turn its flag on.
 */
package unnamed;

/**
 * A style of a .doc style sheet (STD): name, type (1 paragraph, 2 character, 3 table, 4 list),
 * base and next style, its flags, property chunks, and its character properties.
 */
public final class LegacyStyleDescription
{
    /**
     * Public and created here, so it is non-null until a caller replaces it.
     */
    public CharacterProperties _props = new CharacterProperties();

    private String name;
    private int type;
    /**
     * Starts at 4095 rather than 0 until setBasedOn is called.
     */
    private int basedOn = 4095;
    private int next;
    private int styleIndex;
    /**
     * Starts as an empty array, so callers can loop over it before any chunks are set.
     */
    private StylePropertyChunk[] styleProperties = new StylePropertyChunk[0];
    private boolean hidden;
    private boolean semiHidden;
    private boolean locked;
    private boolean qFormat;
    private boolean autoRedefine;
    private boolean unhideWhenUsed;

    public String getName() { return name; }
    public void setName( String name ) { this.name = name; }
    public int getType() { return type; }
    public void setType( int type ) { this.type = type; }
    public int getBasedOn() { return basedOn; }
    public void setBasedOn( int basedOn ) { this.basedOn = basedOn; }
    public int getNext() { return next; }
    public void setNext( int next ) { this.next = next; }
    public int getStyleIndex() { return styleIndex; }
    public void setStyleIndex( int styleIndex ) { this.styleIndex = styleIndex; }
    public StylePropertyChunk[] getStyleProperties() { return styleProperties; }
    public void setStyleProperties( StylePropertyChunk[] chunks ) { this.styleProperties = chunks; }
    public boolean isHidden() { return hidden; }
    /**
     * No method clears a flag, so once set it stays set, and only hidden can be read back.
     */
    public void setHidden() { hidden = true; }
    public void setSemiHidden() { semiHidden = true; }
    public void setLocked() { locked = true; }
    public void setQFormat() { qFormat = true; }
    public void setAutoRedefine() { autoRedefine = true; }
    public void setUnhideWhenUsed() { unhideWhenUsed = true; }
}
