/*
 * Holds a pair of 16-bit coordinates, read from a byte buffer at a given offset and written back
 * as two consecutive shorts, with x first and y two bytes after it.
 */
package unnamed;

public class ShortPoint implements Cloneable {
	private short x;                         
	private short y;                         

	public ShortPoint() {
		
	}

	public ShortPoint(byte[] buffer, int offset) {
		this.x = ByteUtils.readShort(buffer, offset);
		this.y = ByteUtils.readShort(buffer, offset + 2);
	}

	public final int getX() {
		return this.x;
	}

	public final void setY(short y) {
		this.y = y;
	}

	/**
	 * Always writes at offsets 0 and 2, not at the offset used for reading, so the buffer needs at
	 * least four bytes.
	 */
	public final void writeTo(byte[] buffer) {
		ByteUtils.writeShort(buffer, 0, this.x);
		ByteUtils.writeShort(buffer, 2, this.y);
	}

	public final int getY() {
		return this.y;
	}

	public final void setX(short x) {
		this.x = x;
	}
	
	@Override
	public Object clone()  throws CloneNotSupportedException  {
		// A shallow copy is a full copy here, since both fields are primitives.
		return super.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ShortPoint)) {
			return false;
		}
		ShortPoint other = (ShortPoint)o;
		if (this.x != other.x || this.y != other.y) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		assert false : "hashCode not designed";
		return 42; // any arbitrary constant will do 
	}
}
