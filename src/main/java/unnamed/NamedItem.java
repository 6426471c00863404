/*
 * Read-only access to an item's name, position and short flag value.
 */
package unnamed;

public interface NamedItem
{
   int getPosition();

   String getName();

   short getFlags();
}
