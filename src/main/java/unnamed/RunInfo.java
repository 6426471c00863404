/*
 * Plain holder of a label, flags and a package-visible span count, starting at null and zero.
 */
package unnamed;

public final class RunInfo
{
    private String label = null;
    private int flags    = 0;
    int spanCount        = 0;
}
