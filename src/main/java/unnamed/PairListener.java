/*
 * Callback that receives a CharacterFormat pair, from and to, when it changes.
 */
package unnamed;

public interface PairListener
{
    public void onPairChanged(CharacterFormat from, CharacterFormat to);
}
