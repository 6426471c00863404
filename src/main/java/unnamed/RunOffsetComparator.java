/*
 * Compares a CharacterRun (left) with an Integer offset (right) as start minus offset: start 5
 * against 8 gives -3.
 */
package unnamed;

import java.util.Comparator;

final class RunOffsetComparator implements Comparator {
  private TextLayout owner;

  RunOffsetComparator(TextLayout owner) {
    super();

    this.owner = owner;
  }

  @Override
  public final int compare(Object lhs0, Object rhs0) {
    final CharacterRun  lhs = (CharacterRun)lhs0;
    final Integer       rhs = (Integer)rhs0;

    return lhs.startAt - rhs.intValue();
  }
}
