/*
 * Keeps the one shared VersionLimits instance, which cannot be instantiated from outside.
 */
package unnamed;

public final class VersionLimitsHolder
{
   public static final VersionLimits INSTANCE = new VersionLimits();

   private VersionLimitsHolder() {
   }
}
