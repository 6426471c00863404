package unnamed;

/**
 * An immutable pair of ints.
 */
public final class IntPair {
  public final int first;
  public final int second;
  
  /**
   * Both fields are final and set only here, so a pair never changes after construction.
   */
  public IntPair(int first, int second) {
    this.first = first;
    this.second = second;
  }
}
