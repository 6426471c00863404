/*
 * Tracks list numbering. level chooses which ListCounter is used, one for each distinct level
 * value, and value is the level counted inside that counter.
 */
package unnamed;

import java.util.Hashtable;

public final class ListNumberingState
{
  public int level;
  public int value;

  private Hashtable counters;
  private Hashtable lastValues;

  public ListNumberingState()
  {
    counters = new Hashtable();
    lastValues = new Hashtable();
  }

  public final int nextNumber(boolean restart, int start)
  {
    int endLevel = value;
    int startLevel = level;
    // When value is deeper than on the last call for this level and no restart is asked for, the
    // levels in between are reset through setRange before counting. A restart instead sets value's
    // count so that the result equals start.
    if (lastValues.containsKey(startLevel) && ((Integer)lastValues.get(startLevel)).intValue() < endLevel && !restart)
    {
      for (int sl = ((Integer)lastValues.get(startLevel)).intValue() + 1; sl <= endLevel; sl++)
        getCounter().setRange(((Integer)lastValues.get(startLevel)).intValue(), endLevel);
    }
    else if (restart)
    {
      getCounter().restartAt(endLevel, start);
    }
    lastValues.put(startLevel, endLevel);
    return getCounter().nextNumber(endLevel);
  }

  public final ListCounter getCounter()
  {
    int level = this.level;
    ListCounter counter;
    if (counters.containsKey(level))
      counter = (ListCounter)counters.get(level);
    else
    {
      counter = new ListCounter();
      counters.put(level, counter);
    }
    return counter;
  }
}
