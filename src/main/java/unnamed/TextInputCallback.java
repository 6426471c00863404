/*
 * Callback pair for the start and the end of text input.
 */
package unnamed;

public interface TextInputCallback
{
    void onStart2();

    void onEnd();
}
