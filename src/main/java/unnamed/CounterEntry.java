/*
 * Holds one list level's running count for a ListCounter.
 */
package unnamed;

final class CounterEntry
{
  private ListCounter owner;
  int count;

  public CounterEntry(ListCounter listCounter, int value)
  {
    owner = listCounter;
    count = 0;
    count = value;
  }
}
