/*
 * Checked exception that carries only an integer message identifier.
 */
package unnamed;

public final class LocalizedException extends Exception
{
  public int messageID;

  public LocalizedException(int messageID)
  {
    this.messageID = messageID;
  }
}
