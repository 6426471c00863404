/*
 * One left-rotation step: lowers the angle of the repeater's dialog by one degree, wrapping 0 to
 * 359.
 */
package unnamed;

final class RotateLeftStep implements Runnable {
    private RotateLeftRepeater rotateLeftRepeater;

    RotateLeftStep(RotateLeftRepeater rotateLeftRepeater) {
        this.rotateLeftRepeater = rotateLeftRepeater;
    }

    public final void run() {
        ResizeImageDlg.decrementAngle(this.rotateLeftRepeater.longClickListener.resizeDlg);
    }
}
