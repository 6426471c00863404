/*
 * Gives typed access to paragraph properties held in PropertyNode: each getter and setter passes
 * straight to a superclass accessor, so this class keeps no state of its own beyond its two public
 * fields. Getters return boxed values, while setters take primitives.
 */
package unnamed;

/**
 * Holds all properties that are provided by a PAPX.<br>
 */
public final class PapxProperties extends PropertyNode
{
	public TableRowFormat  shapeData;
	
	public Integer                                    picOffset;

	
	public final Byte getIstd() {
		return super.getIstdValue();
	}

	public final void setIstd(final byte istd) {
		super.setIstdValue(istd);
	}

	/**
	 * Reads and assigns the inherited shading field directly, where the other accessors go through
	 * superclass methods.
	 */
	public final ShadingDescriptor getShading() {
		return super.shading;
	}

	public final void setShading(final ShadingDescriptor shading) {
		super.shading = shading;
	}

	public final ShortPoint getPosition() {
		return super.getPositionValue();
	}

	public final ShadingInfo getSubProps() {
		return super.getSubPropsValue();
	}

	public final void setPosition(final ShortPoint position) {
		super.setPositionValue(position);
	}

	public final Integer getFirstLineIndent() {
		return super.getFirstLineIndentValue();
	}

	public final Integer getLeftIndent() {
		return super.getLeftIndentValue();
	}

	public final void setFirstLineIndent(final int fli) {
		super.setFirstLineIndentValue(fli);
	}

	public final void setLeftIndent(final int li) {
		super.setLeftIndentValue(li);
	}

	public final void setRightIndent(final int ria) {
		super.setRightIndentValue(ria);
	}
}
