package unnamed;

public interface PointHitTest {
	/**
	 * Tests if a point hits this cell.
	 * 
	 * @param x x coordinate of the point
	 * @param y y coordinate of the point
	 * @return true if the point hits
	 */
	public boolean hitTest(float x, float y);
}
