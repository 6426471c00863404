/*
 * A Painter that ignores its arguments and draws nothing.
 */
package unnamed;

public final class NoOpPainter implements Painter {

    @Override
    public void paint(Object model, Object parent, LinkLayout unused) {
        // do nothing
    }
}
