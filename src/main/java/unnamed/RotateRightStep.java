/*
 * One right-rotation step: raises the angle of the repeater's dialog by one degree, wrapping 359
 * to 0.
 */
package unnamed;

final class RotateRightStep implements Runnable {
    private RotateRightRepeater rotateRightRepeater;

    RotateRightStep(RotateRightRepeater rotateRightRepeater) {
        this.rotateRightRepeater = rotateRightRepeater;
    }

    public final void run() {
        ResizeImageDlg.incrementAngle(this.rotateRightRepeater.longClickListener.resizeDlg);
    }
}
