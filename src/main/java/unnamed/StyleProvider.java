/*
 * Hands out a single StyleSet for callers that need one.
 */
package unnamed;

public interface StyleProvider
{
   StyleSet getStyleSet();
}
