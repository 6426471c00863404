/*
 * Creates one Clipboard on first request and returns that same instance afterwards.
 */
package unnamed;

public final class ClipboardHolder
{
  private volatile Clipboard clipboard;

  public final synchronized Clipboard getClipboard()
  {
    if (this.clipboard == null)
      this.clipboard = new Clipboard();
    return this.clipboard;
  }
}
