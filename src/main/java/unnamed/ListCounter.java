/*
 * Keeps a running count for each list level and returns the next number for a level. A level can
 * also be restarted at a given number, or a range of levels can be reset.
 */
package unnamed;

import java.util.Hashtable;

public final class ListCounter
{
  private static int max = 999999;

  private Hashtable entries;
  private int minLevel;
  private Hashtable levelValues;

  public ListCounter()
  {
    entries = new Hashtable();
    minLevel = max;
    levelValues = new Hashtable();
  }

  private int incrementCount(int level, int start)
  {
    CounterEntry entry;
    if (entries.containsKey(level))
    {
      entry = (CounterEntry)entries.get(level);
    }
    else
    {
      entry = new CounterEntry(this, start);
      entries.put(level, entry);
    }
    entry.count++;
    return entry.count;
  }

  public final int nextNumber(int level)
  {
    int result;
    // After the first number has been issued, a level no greater than the smallest level used so
    // far starts a missing entry at 1 rather than 0. For example, nextNumber(2) gives 1, and then
    // nextNumber(1) gives 2.
    if(minLevel != max && minLevel >= level)
    {
      result = incrementCount(level, 1);
    }
    else
    {
      result = incrementCount(level, 0);
    }
    minLevel = Math.min(minLevel, level);
    return result;
  }

  /**
   * Stores number - 1, so the next nextNumber for this level returns number.
   */
  public final void restartAt(int level, int number)
  {
    if (entries.containsKey(level))
    {
      ((CounterEntry)entries.get(level)).count = number - 1;
    }
    else
    {
      CounterEntry entry = new CounterEntry(this, number - 1);
      entries.put(level, entry);
    }
  }

  public final int currentCount(int level)
  {
    return entries.containsKey(level) ? ((CounterEntry)entries.get(level)).count : 1;
  }

  /**
   * For levels from+1 through to, level to is set to 0 so it next yields 1; the other existing
   * levels are set to 1, and missing ones are created at 0.
   */
  public final void setRange(int from, int to)
  {
    for (; from < to; from++)
      if (entries.containsKey(from + 1))
      {
        ((CounterEntry)entries.get(from + 1)).count = from + 1 >= to ? 0 : 1;
      }
      else
      {
        CounterEntry counterEntry = new CounterEntry(this, 0);
        entries.put(from + 1, counterEntry);
      }
  }
}
