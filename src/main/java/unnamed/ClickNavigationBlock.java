/*
 * Navigation block that also keeps the y of a click inside the block.
 */
package unnamed;

public final class ClickNavigationBlock extends NavigationBlock
{

    float clickInBlockY;
}
