package unnamed;

/**
 * A listener for the complete scroll process.
 */
public interface ScrollProcessListener {
  /**
   * Will be called when the scroll starts, either from a user touch event or
   * programmatically.
   * 
   * @param deviation deviation of the pause point from the start point.
   * 
   * @param reset whether the scroll context have to be reset.
   */
  public void onStartScroll(float deviation, boolean reset);

  /**
   * Will be called during the scroll and indicate the scroll deviation from the
   * start.
   * 
   * @param deviation the current scrolled distance, in pixel.
   */
  public void onScroll(float deviation, boolean reset);
  
  /**
   * Will be called when the scroll stops, either from a user touch event or
   * programmatically.
   * 
   * @param velocity the scroll velocity.
   */
  public void onStopScroll(float velocity);

}
