package unnamed;

/**
 * A <b>named command</b> with a menu title that performs some action.
 */
public abstract class NamedAction
{
  String title = "Untitled";

  public NamedAction(String title)
  {
    this.title = title;
  }
  
  /**
   * Titles come back in the same order as the actions. An empty array gives an empty result.
   */
  public static String[] getTitles(NamedAction[] actions)
  {
    String[] sswp = new String[actions.length];
    for(int i=0; i<actions.length; i++)
    {
      NamedAction na = actions[i];
      sswp[i] = na.title;
    }
    return sswp;
  }  
  
  public abstract void execute();
}
